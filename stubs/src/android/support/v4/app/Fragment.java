// Stand-in for the support library's Fragment: a plain object (not android.app.Fragment) whose
// host, attach, create and view calls are made by the stand-in ViewPager.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /** The host; null until the fragment is added. */
    public FragmentHostCallback C;

    /** onCreateView: the fragment's view, or null for none. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onCreate */
    public void c(Bundle savedInstanceState) {
    }

    public void onAttach(Activity activity) {
    }

    /** getActivity: the host's activity, or null when not attached. */
    public Activity j() {
        return C == null ? null : C.getActivity();
    }

    /** getResources */
    public Resources k() {
        Activity activity = j();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return activity.getResources();
    }
}
