// Stand-in for Google Mobile Ads, written for this project.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
