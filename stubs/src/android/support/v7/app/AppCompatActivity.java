// Stand-in for the support library's AppCompatActivity, written for this project: a plain
// framework Activity whose support fragment manager is the framework's.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
