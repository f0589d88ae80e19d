// Stand-in for GoogleAnalytics: newTracker() makes a new tracker. The stand-in keeps no state of
// its own, so any instance serves.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker() {
        return new Tracker();
    }
}
