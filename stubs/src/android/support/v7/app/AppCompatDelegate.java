// Stand-in for the support library's AppCompatDelegate, as returned by AppCompatActivity.e():
// a() is the activity's action bar (or null), a(Toolbar) makes a toolbar the action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatDelegate {

    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** The activity's action bar, wrapped, or null when the activity has none. */
    public ActionBar a() {
        android.app.ActionBar bar = activity.getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** Makes the toolbar the activity's action bar. */
    public void a(android.support.v7.widget.Toolbar toolbar) {
        try {
            activity.setActionBar(toolbar);
        } catch (IllegalStateException windowHasActionBar) {
            // The theme already gives the window an action bar, which the framework will not
            // replace; that bar stays, and the toolbar stays an ordinary view of the layout.
        }
    }
}
