// Stand-in for the support library's FragmentHostCallback: the activity hosting a fragment, which
// starts activities for it.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class FragmentHostCallback {

    private final Activity activity;

    public FragmentHostCallback(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The app asks for no result (request code -1). */
    public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        activity.startActivity(intent);
    }
}
