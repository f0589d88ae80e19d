// Stand-in for GoogleAnalytics (obfuscated name d): a(context) is the instance for the context's
// application, c() makes a new tracker.
package com.google.android.gms.analytics;

import android.content.Context;

public class d {

    private static d instance;

    private final Context appContext;

    private d(Context appContext) {
        this.appContext = appContext;
    }

    /** getInstance */
    public static synchronized d a(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new d(appContext);
        }
        return instance;
    }

    /** newTracker */
    public h c() {
        return new h();
    }
}
