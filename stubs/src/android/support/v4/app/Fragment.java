// Stand-in for the support library's Fragment: a plain object (not android.app.Fragment) whose
// host, attach, create and view calls are made by the stand-in ViewPager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /** The host; null until the fragment is added. */
    public FragmentHostCallback mHost;

    /** The fragment's view, or null for none. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onAttach(Activity activity) {
    }

    /** The host's activity, or null when not attached. */
    public Activity getActivity() {
        return mHost == null ? null : mHost.getActivity();
    }

    public Resources getResources() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return activity.getResources();
    }

    /** Starts the activity through the host; a fragment not attached can start none. */
    public void startActivity(Intent intent) {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mHost.onStartActivityFromFragment(this, intent, -1);
    }
}
