// Stand-in for Glide's RequestManager (obfuscated name h_2): what a request builder is made from,
// in public fields a to e.
package com.a.a;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class h_2 {

    /** The application context. */
    public final Context a;
    /** The application's resources. */
    public final Resources b;
    /** The models that requests of this manager have put into views, oldest first. */
    public final List<Object> c = Collections.synchronizedList(new ArrayList<>());
    /** The main thread, where images are put into views. */
    public final Handler d = new Handler(Looper.getMainLooper());
    /** The app's version signature, the default for its requests. */
    public final com.a.a.i.a_2 e;

    h_2(Context appContext) {
        this.a = appContext;
        this.b = appContext.getResources();
        this.e = com.a.a.i.a_2.a(appContext);
    }
}
