// Stand-in for the support library's LocalBroadcastManager: a broadcast sent through it goes out
// by the application context, limited to the app's own package so it stays in the app.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class LocalBroadcastManager {

    private final Context appContext;

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /** The manager of the context's application; it keeps nothing but that context. */
    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context.getApplicationContext());
    }

    /** Sends a copy of the intent, addressed to this app's package only. */
    public boolean sendBroadcast(Intent intent) {
        Intent local = new Intent(intent).setPackage(appContext.getPackageName());
        appContext.sendBroadcast(local);
        return true;
    }
}
