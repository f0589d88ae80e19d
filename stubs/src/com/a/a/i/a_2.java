// Stand-in for Glide's application-version signature (obfuscated name a_2), which tells one app
// version's cached images from another's; the stand-in caches nothing, so it carries nothing.
package com.a.a.i;

import android.content.Context;

public final class a_2 {

    /** obtain */
    public static a_2 a(Context context) {
        return new a_2();
    }
}
