// Stand-in for Fabric (obfuscated name c): a(context, kits...) is Fabric.with; there is no crash
// reporting here, so it does nothing.
package a.a.a.a;

import android.content.Context;

public class c {

    /** with */
    public static void a(Context context, Object... kits) {
    }
}
