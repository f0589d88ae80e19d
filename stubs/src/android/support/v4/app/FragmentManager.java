// Stand-in for the support library's FragmentManager: it only knows its activity, which hosts the
// fragments a pager adapter built on it shows.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {

    private final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
