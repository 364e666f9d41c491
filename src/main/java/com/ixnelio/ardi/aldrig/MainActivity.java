/*
 * Runs a party-game screen that shows random prompts. A tap on the game layout calls nextNever,
 * which first refreshes the counts through updateNeverNumbers. It may then show the cheers line;
 * otherwise nextString takes a free slot from findNextValidNumber, maps it to a pool, formats it
 * and records it in usedNevers. The owned flags are set by billing updates arriving through
 * UpdateListener, and the temp flags are set by rewarded-ad milestones that onResume checks; the
 * drawer items toggle a pack only while either flag is set. Game state survives recreation through
 * the instance-state bundle, while colours also go to activity preferences and are read back on a
 * fresh start.
 */
package com.ixnelio.ardi.aldrig;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ixnelio.ardi.aldrig.billing.BillingManager;
import com.ixnelio.ardi.aldrig.billing.BillingProvider;
import com.ixnelio.ardi.aldrig.neverhandling.Never;
import com.ixnelio.ardi.aldrig.neverhandling.NeverProvider;
import com.ixnelio.ardi.aldrig.settings.SettingFragment;
import com.ixnelio.ardi.aldrig.skulist.AcquireFragment;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Main game screen. It draws random "never" prompts from up to three pools, tracks purchased and
 * ad-unlocked extras, and persists colours. Draw slots are laid out as standard first, then
 * naughty (only when included), then premium. Premium indices always leave room for the naughty
 * pack, even while it is off, so switching the pack leaves each played index on its own prompt.
 */
public class MainActivity extends AppCompatActivity implements BillingProvider, NavigationView.OnNavigationItemSelectedListener, Observer, RewardedVideoAdListener {
    /**
     * Used both as the log tag and as the fragment tag for the settings and reward dialogs, so
     * onCreate looks up the settings dialog by this value.
     */
    final String TAG = "mainActiityTag";
    final String AdMobID = "ca-app-pub-0000000000000000~0000000000";

    RewardedVideoAd mAd;
    /**
     * Set by onRewardedVideoAdLoaded and cleared just before the ad is shown from the drawer, so
     * one loaded ad is shown at most once.
     */
    boolean videoReady = false;
    /**
     * Counts rewards received; onResume compares it to exact milestone values, and only the
     * instance-state bundle carries it across recreation.
     */
    int adsWatched = 0;


    private DrawerLayout mDrawerLayout;
    private BillingManager mBillingManager;
    private UpdateListener mUpdateListener;
    private AcquireFragment mAcquireFragment;
    ImageButton deleteButton;
    private SettingFragment mSettingFragment;
    Random random;
    /**
     * Draw slot of the prompt on screen: standard slots start at 0, naughty slots follow, and
     * premium slots start at standardPackSize + naughtyPackSize. It is a short because usedNevers
     * and the bundle store shorts.
     */
    short currentStringNumber;
    /**
     * Per-pool draw counts that updateNeverNumbers subtracts from each pool size to get the
     * in-play figure.
     */
    int numberOfNaughtyPlayed, numberOfPremiumPlayed, numberOfNormalPlayed;
    /**
     * Owned flags are set by billing purchases; included and active flags are toggled from the
     * drawer and decide which pools count and whether cheers can appear.
     */
    boolean naughtyOwned, premiumOwned, removeCheersOwned, naughtyIncluded, premiumIncluded, removeCheersActive;
    /**
     * Unlocks granted by ad milestones; they are saved in the bundle and unlock the drawer toggles
     * the same way as the owned flags.
     */
    boolean tempNaughtyOwned, tempPremiumOwned, tempRemoveCheersOwned;
    /**
     * Set by onRewarded and consumed by onResume, so the reward dialog is shown once this activity
     * is back in front.
     */
    boolean adDone;
    TextView gameTextView;
    TextView currentNumberOfNevers;
    /**
     * Every slot drawn so far, standard, naughty and premium alike; findNextValidNumber skips any
     * slot listed here.
     */
    List<Short> usedNevers;
    String[] deletedNevers;
    int currentBackgroundColour;
    int currentForegroundColour;
    int naughtyPackSize;
    int premiumPackSize;
    int standardPackSize;
    /**
     * Both are rewritten by updateNeverNumbers and must be current before nextString draws,
     * because the random start is taken below numberOfNeversInTotal.
     */
    int numberOfNeversInPlay;
    int numberOfNeversInTotal;
    /**
     * Position in the provider's list of the premium prompt last shown; deleteNever uses it to
     * find the entry to remove.
     */
    int currentPremiumNumber;
    private RewardDialogFragment mRewardDialogFragment;
    NeverProvider mNeverProvider;
    /**
     * True only after a restore, so onCreate then keeps the restored prompt instead of drawing a
     * new one.
     */
    boolean started;

    ImageView typeImageView;

    NavigationView navigationView;
    View mScreenWait;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The listener exists before BillingManager is built because the manager is given it and
        // reports setup and purchases back through it.
        mUpdateListener = new UpdateListener();
        mNeverProvider = new NeverProvider(getApplicationContext());
        mBillingManager = new BillingManager(this, mUpdateListener);
        MobileAds.initialize(this, AdMobID);
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached before the first loadAd so the load result reaches
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        mAd.setRewardedVideoAdListener(this);
        typeImageView = this.findViewById(R.id.typeImageView);
        deleteButton = this.findViewById(R.id.removeButton);
        numberOfNaughtyPlayed = 0; //num of naughty nevers played
        numberOfPremiumPlayed = 0; //num of custom nevers played
        numberOfNormalPlayed = 0;//num of normal nevers played
        naughtyOwned = false;
        premiumOwned = false;
        removeCheersOwned = false;
        naughtyIncluded = false;
        premiumIncluded = false;
        removeCheersActive = false;

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mScreenWait = this.findViewById(R.id.screen_wait);
        navigationView = findViewById(R.id.nav_view);

        setNavigationViewListener();

        random = new Random();

        mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());

        View view = this.findViewById(R.id.game_layout);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextNever(view);
            }
        });

        usedNevers = new LinkedList<>();
        // Pool sizes are read once here; premiumPackSize is read again from the provider by
        // updateNeverNumbers and nextString, because premium entries can be deleted.
        naughtyPackSize = getResources().getStringArray(R.array.naughty).length;
        Log.d(TAG, "onCreate: " + naughtyPackSize);
        premiumPackSize = mNeverProvider.getNevers().size();
        standardPackSize = getResources().getStringArray(R.array.nevers).length;
        Log.d(TAG, "onCreate: " + standardPackSize);

        gameTextView = findViewById(R.id.currentTextTextView);
        currentNumberOfNevers = findViewById(R.id.numberOfNevers);
        // Fallback colours, replaced by either the bundle values or loadData below.
        currentBackgroundColour = Color.WHITE;
        currentForegroundColour = Color.parseColor("#3F51B5");
        // A single reward dialog instance is reused for every milestone message, with setMessage
        // called before each show.
        mRewardDialogFragment = new RewardDialogFragment();

        if(savedInstanceState != null){
            // The store dialog is found again under the same tag that nav_store shows it with, so
            // onBillingManagerSetupFinished can hand it this provider.
            mAcquireFragment = (AcquireFragment) getSupportFragmentManager().findFragmentByTag("DIALOG_TAG");
            // The reward dialog is shown under the same tag, so only a settings dialog is taken, and
            // it gets the provider again since the restored fragment is a new instance.
            Fragment settings = getSupportFragmentManager().findFragmentByTag(TAG);
            if (settings instanceof SettingFragment) {
                mSettingFragment = (SettingFragment) settings;
                mSettingFragment.onDatabaseReady(mNeverProvider);
            }
            // A Bundle cannot hold a List<Short>, so the used indices travel as a short[] and are
            // boxed back into the list here.
            short[] temp = savedInstanceState.getShortArray("usedNevers");
            if(temp != null){
                for(short t: temp){
                    usedNevers.add(t);
                }
            }
            // The keys read here must match those written in onSaveInstanceState; a missing key
            // gives 0 or false.
            currentStringNumber = savedInstanceState.getShort("currentString");
            numberOfNaughtyPlayed = savedInstanceState.getInt("naughtyUsed");
            numberOfPremiumPlayed = savedInstanceState.getInt("premiumUsed");
            numberOfNormalPlayed = savedInstanceState.getInt("normalUsed");
            naughtyIncluded = savedInstanceState.getBoolean("naughtyOn");
            removeCheersActive = savedInstanceState.getBoolean("removeCheersOn");
            premiumIncluded = savedInstanceState.getBoolean("premiumOn");
            tempNaughtyOwned = savedInstanceState.getBoolean("tempNaughtyOwned");
            tempRemoveCheersOwned = savedInstanceState.getBoolean("tempRemoveCheersOwned");
            tempPremiumOwned = savedInstanceState.getBoolean("tempPremiumOwned");
            adsWatched = savedInstanceState.getInt("numberOfAddsWatched");
            // The owned flags were reset to false above and only billing updates set them again,
            // so at this point only the temp flags can pick the empty-box icon.
            if (naughtyIncluded) {
                navigationView.getMenu().getItem(2).setIcon(R.drawable.ic_check_box_white);
            } else if (naughtyOwned || tempNaughtyOwned){
                navigationView.getMenu().getItem(2).setIcon(R.drawable.ic_check_box_outline_blank_white);
            }
            if (removeCheersActive) {
                navigationView.getMenu().getItem(3).setIcon(R.drawable.ic_check_box_white);
            } else if (removeCheersOwned || tempRemoveCheersOwned){
                navigationView.getMenu().getItem(3).setIcon(R.drawable.ic_check_box_outline_blank_white);
            }
            if (premiumIncluded){
                navigationView.getMenu().getItem(4).setIcon(R.drawable.ic_check_box_white);
            } else if (premiumOwned || tempPremiumOwned){
                navigationView.getMenu().getItem(4).setIcon(R.drawable.ic_check_box_outline_blank_white);
            }
            // Going through changeBackgroundColour and changeForegroundColour also writes the
            // colours to preferences and passes the background to a restored settings dialog.
            currentBackgroundColour = savedInstanceState.getInt("backgroundColour", Color.WHITE);
            currentForegroundColour = savedInstanceState.getInt("foregroundColour", Color.WHITE);
            changeBackgroundColour(currentBackgroundColour);
            changeForegroundColour(currentForegroundColour);
            // Blocks the draw at the end of onCreate so the restored prompt stays on screen.
            started = true;
            Log.d(TAG, "onCreate: " + currentBackgroundColour);
            Log.d(TAG, "onCreate: " + currentForegroundColour);
            // Rebuilds the text of the restored slot without touching the played counts. Example
            // with 100 standard and 20 naughty prompts: slot 110 is naughty entry 10, and slot 125
            // is premium entry 125 - 120 = 5.
            int j = 0;
            List<Never> ns = mNeverProvider.getNevers();
            String s;
            if (currentStringNumber < standardPackSize) {
                j = 0;
                typeImageView.setImageResource(R.drawable.transparrent_icon);
                deleteButton.setEnabled(false);
                s = getResources().getStringArray(R.array.nevers)[currentStringNumber - j];
            } else if (currentStringNumber >= standardPackSize + naughtyPackSize) {
                // Both branches set the same offset, so any slot at or past standard + naughty is
                // read as premium.
                if(naughtyIncluded && premiumIncluded && (currentStringNumber < standardPackSize + naughtyPackSize + premiumPackSize)){
                    premiumPackSize = ns.size();
                    j = standardPackSize + naughtyPackSize;
                } else {
                    premiumPackSize = ns.size();
                    j = standardPackSize + naughtyPackSize;
                }
                typeImageView.setImageResource(R.drawable.premium_icon);
                deleteButton.setEnabled(true);
                s = ns.get(currentStringNumber - j).getNever();
                currentPremiumNumber = currentStringNumber - j;
            } else {
                j = standardPackSize;
                typeImageView.setImageResource(R.drawable.naughty_icon);
                deleteButton.setEnabled(false);
                s = getResources().getStringArray(R.array.naughty)[currentStringNumber - j];
            }
            // A "*" in the raw prompt selects the shortened prefix, and the marker itself is
            // stripped from the shown text.
            if(s.contains("*")){
                s = getString(R.string.never_prefix_shortened) + " " + s.replace("*", "") + "?";
            } else {
                s = getString(R.string.never_prefix) + " " + s + "?";
            }
            gameTextView.setText(s);
        } else {
            // Fresh start: colours come from preferences and the game counters keep their zero
            // values.
            loadData();
        }

        // Sets the counter text and numberOfNeversInTotal, which the first draw below needs.
        updateNeverNumbers();

        if (!started) {
            // The game layout view is passed to nextNever, which does not read it.
            nextNever(view);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is unboxed into a short[] because a Bundle can store that but not a
        // List<Short>.
        short [] temp = new short[usedNevers.size()];
        for(int i = 0; i < usedNevers.size(); i++){
            temp[i] = usedNevers.get(i);
        }
        Log.d(TAG, "onSaveInstanceState: ");
        outState.putShortArray("usedNevers", temp);
        // The permanent owned flags are not written here; only the included, active and temp flags
        // are.
        outState.putShort("currentString", currentStringNumber);
        outState.putInt("naughtyUsed", numberOfNaughtyPlayed);
        outState.putInt("premiumUsed", numberOfPremiumPlayed);
        outState.putInt("normalUsed", numberOfNormalPlayed);
        outState.putInt("backgroundColour", currentBackgroundColour);
        outState.putInt("foregroundColour", currentForegroundColour);
        outState.putBoolean("naughtyOn", naughtyIncluded);
        outState.putBoolean("removeCheersOn", removeCheersActive);
        outState.putBoolean("premiumOn", premiumIncluded);
        outState.putBoolean("tempNaughtyOwned", tempNaughtyOwned);
        outState.putBoolean("tempRemoveCheersOwned", tempRemoveCheersOwned);
        outState.putBoolean("tempPremiumOwned", tempPremiumOwned);
        outState.putInt("numberOfAddsWatched", adsWatched);
        Log.d(TAG, "onSaveInstanceState: " + naughtyIncluded+removeCheersActive+premiumIncluded);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases are queried only once the billing client has reported OK.
        if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
            mBillingManager.queryPurchases();
        }
        // Milestones are matched exactly, so each one fires on the resume that follows the reward
        // that reaches it. Rewards 1, 3 and 7 grant temp cheers removal, naughty and premium, and
        // 10, 15 and 25 only show a message. Example: the third reward makes adsWatched 3, so the
        // naughty pack is unlocked and its message is shown. Other counts show nothing.
        if(adDone){
            if(adsWatched == 25){
                mRewardDialogFragment.setMessage(getResources().getString(R.string.dummy3));
                mRewardDialogFragment.show(getSupportFragmentManager(), TAG);
            } else if(adsWatched == 15){
                mRewardDialogFragment.setMessage(getResources().getString(R.string.dummy2));
                mRewardDialogFragment.show(getSupportFragmentManager(), TAG);
            } else if(adsWatched == 10){
                mRewardDialogFragment.setMessage(getResources().getString(R.string.dummy1));
                mRewardDialogFragment.show(getSupportFragmentManager(), TAG);
            } else if(adsWatched == 7){
                tempPremiumBought();
                mRewardDialogFragment.setMessage(getResources().getString(R.string.rewardPremium));
                mRewardDialogFragment.show(getSupportFragmentManager(), TAG);
            } else if(adsWatched == 3){
                mRewardDialogFragment.setMessage(getResources().getString(R.string.rewardNaughty));
                tempNaughtyBought();
                mRewardDialogFragment.show(getSupportFragmentManager(), TAG);
            } else if(adsWatched == 1){
                mRewardDialogFragment.setMessage(getResources().getString(R.string.rewardCheers));
                tempRemoveCheersBought();
                mRewardDialogFragment.show(getSupportFragmentManager(), TAG);
            }
            // Cleared for every count, so a count with no milestone produces no dialog later.
            adDone = false;
        }
    }

    /**
     * The picker opens on the current colour; only the positive button applies a choice. The
     * live-selection and cancel listeners are empty, so cancelling leaves the colour as it was.
     */
    public void backgroundColourButton(final View view) {
        ColorPickerDialogBuilder
                .with(view.getContext())
                .setTitle(R.string.colorPicker_title)
                .initialColor(currentBackgroundColour)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(R.string.colorPicker_ok, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        changeBackgroundColour(selectedColor);
                    }
                })
                .setNegativeButton(R.string.colorPicker_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Same flow as backgroundColourButton, for the drawer's colour.
     */
    public void foregroundColourButton(final View view) {
        ColorPickerDialogBuilder
                .with(view.getContext())
                .setTitle(R.string.colorPicker_title)
                .initialColor(currentForegroundColour)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(R.string.colorPicker_ok, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        changeForegroundColour(selectedColor);
                    }
                })
                .setNegativeButton(R.string.colorPicker_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Unlike setBackgroundColour, this also passes the colour to the settings dialog once one
     * exists; both versions write preferences.
     */
    private void changeBackgroundColour(int colour) {
        currentBackgroundColour = colour;
        mDrawerLayout.setBackgroundColor(colour);
        if(mSettingFragment != null) {
            mSettingFragment.setBackgroundColour(colour);
        }
        saveColour();
    }

    private void changeForegroundColour(int colour) {
        currentForegroundColour = colour;
        navigationView.setBackgroundColor(colour);
        saveColour();
    }

    /**
     * Used by loadData, which runs before any settings dialog exists, so nothing is passed on. It
     * also writes back the values just read.
     */
    private void setBackgroundColour(int colour) {
        currentBackgroundColour = colour;
        mDrawerLayout.setBackgroundColor(colour);
        saveColour();
    }

    private void setForegroundColour(int colour) {
        currentForegroundColour = colour;
        navigationView.setBackgroundColor(colour);
        saveColour();
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d(TAG, "onRewardedVideoAdLoaded: ");
        videoReady = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened: ");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d(TAG, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed: ");
    }

    /**
     * Only counts the reward; the milestone handling waits for onResume.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        adsWatched++;
        Log.d(TAG, "onRewarded: " + adsWatched);
        adDone = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d(TAG, "onRewardedVideoAdLeftApplication: ");

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Each failure starts a new load straight away, with no delay or retry limit.
        mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
        Log.d(TAG, "onRewardedVideoAdFailedToLoad: ");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d(TAG, "onRewardedVideoCompleted: ");
    }

    @Override
    public void update(Observable o, Object arg) {
        // Observer callback that only logs.
        Log.d(TAG, "ppppppppppppppppppp");
    }

    /**
     * Handler to billing updates
     */
    private class UpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onBillingClientSetupFinished() {
            onBillingManagerSetupFinished();
        }

        @Override
        public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {

        }

        /**
         * Each purchase is matched by SKU string: "001" calls premiumBought, "010" calls
         * naughtyBought and "020" calls removeCheersBought. Other SKUs are ignored, and the screen
         * is refreshed once after the loop.
         */
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            for (Purchase purchase : purchases) {
                switch (purchase.getSku()) {
                    case "001":
                        Log.d(TAG, "You are Premium! Congratulations!!!");
                        premiumBought();
                        break;
                    case "010":
                        Log.d(TAG, "You are naughty! Congratulations!!!");
                        naughtyBought();
                        break;
                    case "020":
                        Log.d(TAG, "You can remove cheers! Congratulations!!!");
                        removeCheersBought();
                        break;
                }
            }
            showRefreshedUi();
        }
    }

    private void saveColour() {
        // getPreferences is private to this activity, and apply writes asynchronously, so a read
        // right after may still see old values.
        android.content.SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("backgroundColour", currentBackgroundColour);
        editor.putInt("foregroundColour", currentForegroundColour);
        editor.apply();
        Log.d(TAG, "Saved data: colour = " + currentBackgroundColour + " and " + currentForegroundColour);
    }

    private void loadData() {
        android.content.SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);

        // Both keys default to white when nothing has been saved yet.
        currentBackgroundColour = preferences.getInt("backgroundColour", Color.WHITE);
        currentForegroundColour = preferences.getInt("foregroundColour", Color.WHITE);
        setBackgroundColour(currentBackgroundColour);
        setForegroundColour(currentForegroundColour);
    }

    /**
     * Show a dialog
     *
     * @param messageId string resource id
     */
    @UiThread
    void alert(@StringRes int messageId) {
        alert(messageId, null);
    }

    /**
     * Show a dialog
     *
     * @param messageId string resource id
     * @param formatArg argument for formating message
     */
    @UiThread
    void alert(@StringRes int messageId, @Nullable Object formatArg) {
        // Throws when called from any thread other than the main looper's thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("Dialog could be shown only from the main thread");
        }
        final AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setNeutralButton("OK", null);
        // Without a format argument the resource is shown as it is; otherwise it is formatted with
        // the one argument.
        if (formatArg == null) {
            bld.setMessage(messageId);
        } else {
            bld.setMessage(getResources().getString(messageId, formatArg));
        }
        bld.create().show();
    }


    /**
     * Notifies that the purchases has been bought
     */
    public void naughtyBought() {
        // Drawer item 2 is the naughty pack, 3 is cheers removal and 4 is premium. The lock-open
        // icon replaces the icon only while the pack is off, so a checked box stays when a
        // purchase arrives while the pack is on.
        if (!naughtyIncluded) {
            navigationView.getMenu().getItem(2).setIcon(R.mipmap.ic_lock_open_black_48dp);
        }
        this.naughtyOwned = true;
    }

    /**
     * Same as naughtyBought, but it sets the temp flag that the ad milestones grant.
     */
    public void tempNaughtyBought() {
        if (!naughtyIncluded) {
            navigationView.getMenu().getItem(2).setIcon(R.mipmap.ic_lock_open_black_48dp);
        }

        this.tempNaughtyOwned = true;
    }

    public void removeCheersBought() {
        if (!removeCheersActive) {
            navigationView.getMenu().getItem(3).setIcon(R.mipmap.ic_lock_open_black_48dp);
        }
        this.removeCheersOwned = true;
    }

    public void tempRemoveCheersBought() {

        if (!removeCheersActive) {
            navigationView.getMenu().getItem(3).setIcon(R.mipmap.ic_lock_open_black_48dp);
        }
        this.tempRemoveCheersOwned = true;
    }

    public void premiumBought() {
        if (!premiumIncluded) {
            navigationView.getMenu().getItem(4).setIcon(R.mipmap.ic_lock_open_black_48dp);
        }

        this.premiumOwned = true;
    }

    public void tempPremiumBought() {
        if (!premiumIncluded) {
            navigationView.getMenu().getItem(4).setIcon(R.mipmap.ic_lock_open_black_48dp);
        }
        this.tempPremiumOwned = true;
    }

    /**
     * Will be invoked when the billing manager has been initialized.
     */
    void onBillingManagerSetupFinished() {
        Log.d(TAG, "Billing Manager setup finnished");
        // Only a store dialog restored in onCreate needs the provider here; a new one receives it
        // when nav_store creates it.
        if (mAcquireFragment != null) {
            Log.d(TAG, "i did it (Fragment Still Here");
            mAcquireFragment.onManagerReady(this);
        }
    }

    public void switchNaughtyState() {
        // usedNevers and numberOfNaughtyPlayed are kept, so switching the pack off and on again
        // leaves played naughty prompts excluded and the counts unchanged.
        naughtyIncluded = !naughtyIncluded;
        updateNeverNumbers();
        if (naughtyIncluded) {
            navigationView.getMenu().getItem(2).setIcon(R.drawable.ic_check_box_white);
        } else {
            navigationView.getMenu().getItem(2).setIcon(R.drawable.ic_check_box_outline_blank_white);
        }
    }

    public void switchRemoveCheersState() {
        // No recount is needed, because cheers lines are never counted as prompts.
        removeCheersActive = !removeCheersActive;
        if (removeCheersActive) {
            navigationView.getMenu().getItem(3).setIcon(R.drawable.ic_check_box_white);
        } else {
            navigationView.getMenu().getItem(3).setIcon(R.drawable.ic_check_box_outline_blank_white);
        }
    }

    public void switchPremiumState() {
        premiumIncluded = !premiumIncluded;
        updateNeverNumbers();
        if (premiumIncluded) {
            navigationView.getMenu().getItem(4).setIcon(R.drawable.ic_check_box_white);
        } else {
            navigationView.getMenu().getItem(4).setIcon(R.drawable.ic_check_box_outline_blank_white);
        }
    }


    private void setNavigationViewListener() {
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Total counts every pool that is switched on. In-play subtracts what has already been played
     * from each one. Example: standard 100 with 10 played, naughty 20 with 4 played and switched
     * on gives "106/120". The premium size is the provider's list, which the settings dialog and
     * deleteNever change.
     */
    public void updateNeverNumbers() {
        // Re-read here so that deletions made through deleteNever or the settings dialog change
        // the counter on the next call.
        premiumPackSize = mNeverProvider.getSize();
        numberOfNeversInTotal = standardPackSize;
        numberOfNeversInPlay = standardPackSize - numberOfNormalPlayed;
        if (naughtyIncluded) {
            numberOfNeversInTotal += naughtyPackSize;
            numberOfNeversInPlay += naughtyPackSize;
            numberOfNeversInPlay -= numberOfNaughtyPlayed;
        }
        if (premiumIncluded) {
            numberOfNeversInTotal += premiumPackSize;
            numberOfNeversInPlay += premiumPackSize;
            numberOfNeversInPlay -= numberOfPremiumPlayed;
        }
        currentNumberOfNevers.setText(numberOfNeversInPlay + "/" + numberOfNeversInTotal);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_custom:
                // Taps on a locked pack are ignored; either the purchased or the ad-granted flag
                // unlocks it.
                if (premiumOwned || tempPremiumOwned) {
                    switchPremiumState();
                }
                break;
            case R.id.nav_naughty_pack:
                if (naughtyOwned || tempNaughtyOwned) {
                    switchNaughtyState();
                }
                break;
            case R.id.nav_removeCheers:
                if (removeCheersOwned || tempRemoveCheersOwned) {
                    switchRemoveCheersState();
                }
                break;
            case R.id.nav_store:
                // The store dialog is created once and reused; the visibility check stops a second
                // show while it is open.
                if (mAcquireFragment == null) {
                    mAcquireFragment = new AcquireFragment();
                    mAcquireFragment.onManagerReady(this);
                }
                if (!isAcquireFragmentShown()) {
                    mAcquireFragment.show(getSupportFragmentManager(), "DIALOG_TAG");
                    Log.d("TAG", "onNavigationItemSelected: " + mAcquireFragment.getTag());
                }
                break;

            case R.id.nav_settings:
                // The settings dialog is created lazily and given the provider before its first
                // show.
                if (mSettingFragment == null) {
                    mSettingFragment = new SettingFragment();
                    mSettingFragment.onDatabaseReady(mNeverProvider);
                }
                if (!isSettingFragmentShown()) {
                    mSettingFragment.show(getSupportFragmentManager(), TAG);
                    Log.d(TAG, "onNavigationItemSelected: " + mSettingFragment.getTag());
                }
                break;
            case R.id.nav_watchAdds:
                // The ad is shown only when both the load callback has fired and the ad reports
                // itself loaded. A new load is requested after every tap of this item.
                if(videoReady) {
                    if(mAd.isLoaded()){
                        videoReady = false;
                        mAd.show();
                    }
                }
                mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
                break;
        }
        // Returning true marks every item, including unhandled ones, as handled.
        return true;
    }

    /**
     * Updates UI to reflect model
     */
    public void showRefreshedUi() {
        // Hides the wait screen and refreshes the store dialog only while it is visible.
        setWaitScreen(false);
        updateUi();
        if (isAcquireFragmentShown()) {
            mAcquireFragment.refreshUI();
        }
    }

    /**
     * Update UI to reflect model data
     */
    @UiThread
    private void updateUi() {
        Log.d(TAG, "Updating the UI. Thread: " + Thread.currentThread().getName());
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    @Override
    public boolean isPremiumPurchased() {
        return premiumOwned;
    }

    @Override
    public boolean isNaughtyPurchased() {
        return naughtyOwned;
    }

    @Override
    public boolean isRemoveCheersPurchased() {
        return removeCheersOwned;
    }


    public void nextNever(View view) {
        updateNeverNumbers();
        // nextInt(35) returns 0 to 34, so the cheers line appears with a chance of 1 in 35 per tap
        // while cheers are not removed. It is not added to usedNevers and changes no count.
        if (!removeCheersActive && 34 == random.nextInt(35)) {
            gameTextView.setText(R.string.cheers);
        } else if (numberOfNeversInPlay > 0) {
            gameTextView.setText(nextString());
            // Recorded only after nextString returns, so the slot is excluded from later draws.
            usedNevers.add(currentStringNumber);
        }
    }

    public String nextString() {
        // The random start lies in [0, numberOfNeversInTotal), which updateNeverNumbers in
        // nextNever has just set; findNextValidNumber then moves past used slots.
        currentStringNumber = findNextValidNumber(random.nextInt(numberOfNeversInTotal));
        int j = 0;
        List<Never> ns = mNeverProvider.getNevers();
        String s = null;
        // The slot range picks the pool. Below standardPackSize it is standard; with the naughty
        // pack off, or at or past standard + naughty, it is premium; otherwise it is naughty.
        // Example with 100 standard, 20 naughty and 5 premium prompts and naughty off: a start of
        // 102 becomes slot 122, which is premium entry 2.
        if (currentStringNumber < standardPackSize) {
            j = 0;
            // The played count rises here so that the recount at the end of this method already
            // reflects this draw.
            numberOfNormalPlayed++;
            typeImageView.setImageResource(R.drawable.transparrent_icon);
            deleteButton.setEnabled(false);
            s = getResources().getStringArray(R.array.nevers)[currentStringNumber + j];
        } else if (!naughtyIncluded || currentStringNumber >= standardPackSize + naughtyPackSize) {
            if(naughtyIncluded && premiumIncluded && (currentStringNumber < standardPackSize + naughtyPackSize + premiumPackSize)){
                numberOfPremiumPlayed++;
                j = standardPackSize + naughtyPackSize;
                typeImageView.setImageResource(R.drawable.premium_icon);
                deleteButton.setEnabled(true);
                // The premium size is refreshed from the provider's current list before indexing
                // into it.
                premiumPackSize = ns.size();
                s = ns.get(currentStringNumber - j).getNever();
                currentPremiumNumber = currentStringNumber - j;
            } else {
                numberOfPremiumPlayed++;
                premiumPackSize = ns.size();
                j = standardPackSize + naughtyPackSize;
                typeImageView.setImageResource(R.drawable.premium_icon);
                deleteButton.setEnabled(true);
                s = ns.get(currentStringNumber - j).getNever();
                currentPremiumNumber = currentStringNumber - j;
            }
        } else {
            // Naughty prompts are stored in slots starting at standardPackSize, so subtracting it
            // gives the array index.
            numberOfNaughtyPlayed++;
            j = standardPackSize;
            typeImageView.setImageResource(R.drawable.naughty_icon);
            deleteButton.setEnabled(false);
            s = getResources().getStringArray(R.array.naughty)[currentStringNumber - j];
        }
        if(s.contains("*")){
            s = getString(R.string.never_prefix_shortened) + " " + s.replace("*", "") + getString(R.string.never_suffix);
        } else {
            s = getString(R.string.never_prefix) + " " + s + getString(R.string.never_suffix);
        }
        // Recounts after the increment so the counter shows the draw just made.
        updateNeverNumbers();
        return s;
    }

    /**
     * Walks the draw slots from start, wrapping to 0 at numberOfNeversInTotal, and returns the
     * index of the first one that is not in usedNevers. With the naughty pack off, a slot past the
     * standard pack is premium and its index skips the naughty pack. Example with total 5, start 3
     * and {3, 4} used: it checks 3, then 4, wraps to 0 and returns 0. The loop only ends when some
     * index is free, so callers check numberOfNeversInPlay > 0 first.
     */
    public short findNextValidNumber(int start) {
        int i = start;
        while (true) {
            // With the naughty pack off, positions at or past the standard pack are shifted by
            // naughtyPackSize into premium slots. Example with 100 standard and 20 naughty
            // prompts: position 103 becomes slot 123.
            short slot = (short) (!naughtyIncluded && i >= standardPackSize ? i + naughtyPackSize : i);
            if (!usedNevers.contains(slot)) {
                return slot;
            } else {
                i++;
            }
            // The wrap is checked after the increment, so the walk continues from 0 when it passes
            // the last position.
            if (i >= numberOfNeversInTotal) {
                i %= numberOfNeversInTotal;
            }
        }
    }

    public void openSidebar(View view) {
        // Opens the drawer from the end side, matching the gravity the layout gives it.
        mDrawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Deletes the premium entry last drawn. The delete button is enabled only while a premium
     * prompt that is still in the pack is showing.
     */
    public void deleteNever(View view) {
        // Removes the entry through the provider using currentPremiumNumber. Only the tapped view
        // is disabled, and the counter changes on the next updateNeverNumbers call.
        mNeverProvider.deleteNever(mNeverProvider.getNever(currentPremiumNumber));
        view.setEnabled(false);
    }

    private void setWaitScreen(boolean set) {
        // Exactly one of the game drawer and the wait view is visible at a time.
        mDrawerLayout.setVisibility(set ? View.GONE : View.VISIBLE);
        mScreenWait.setVisibility(set ? View.VISIBLE : View.GONE);
    }

    /**
     * true if the DialogFragment is already shown
     */
    public boolean isAcquireFragmentShown() {
        // isVisible is false until the dialog is attached and showing, so a created but unshown
        // dialog counts as not shown.
        return mAcquireFragment != null && mAcquireFragment.isVisible();
    }

    public boolean isSettingFragmentShown() {
        return mSettingFragment != null && mSettingFragment.isVisible();
    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: is run");
        // Releases the billing connection and the rewarded ad, which holds this activity as its
        // listener, before the activity goes away.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        mAd.destroy(this);
        super.onDestroy();
    }
}
