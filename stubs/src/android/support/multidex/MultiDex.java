// Stand-in for the MultiDex support library: nothing to install on this host, so install is a
// no-op.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
