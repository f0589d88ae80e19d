// Stand-in for the support library's ContextCompat (obfuscated name b): c(context, id) is
// getColor, handed on to Context.getColor.
package android.support.v4.a;

import android.content.Context;

public class b {

    /** getColor */
    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
