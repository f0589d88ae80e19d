// Stand-in for the support library's AppCompatActivity: a framework Activity that hands out the
// action-bar delegate e() and the fragment manager d() that the app's screens call.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    private AppCompatDelegate delegate;
    private FragmentManager fragmentManager;

    /** The delegate that reaches this activity's action bar. */
    public AppCompatDelegate e() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }

    /** The fragment manager of this activity. */
    public FragmentManager d() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
