// Stand-in for Glide's RequestManager (obfuscated name h_2): the parts that a request builder is
// made from, in public fields a to e. The stand-in builder needs only the context; Glide's engine,
// request tracker, lifecycle and options (b to e) don't exist here.
package com.a.a;

import android.content.Context;

public class h_2 {

    /** The application context. */
    public final Context a;
    public final Object b = null;
    public final Object c = null;
    public final Object d = null;
    public final Object e = null;

    h_2(Context appContext) {
        this.a = appContext;
    }
}
