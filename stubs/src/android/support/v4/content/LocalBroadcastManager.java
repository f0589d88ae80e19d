// Stand-in for the support library's LocalBroadcastManager: a broadcast sent through it goes out
// by the application context, limited to the app's own package so it stays in the app.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private final Context appContext;

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /** The manager of the context's application. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new LocalBroadcastManager(appContext);
        }
        return instance;
    }

    /** Sends a copy of the intent, addressed to this app's package only. */
    public boolean sendBroadcast(Intent intent) {
        Intent local = new Intent(intent).setPackage(appContext.getPackageName());
        appContext.sendBroadcast(local);
        return true;
    }
}
