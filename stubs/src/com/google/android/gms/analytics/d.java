// Stand-in for GoogleAnalytics (obfuscated name d): a(context) is getInstance, c() makes a new
// tracker. The stand-in keeps no state of its own, so any instance serves.
package com.google.android.gms.analytics;

import android.content.Context;

public class d {

    /** getInstance */
    public static d a(Context context) {
        return new d();
    }

    /** newTracker */
    public h c() {
        return new h();
    }
}
