// Stand-in for Fabric: there is no crash reporting here, so with() does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
