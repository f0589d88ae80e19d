// Stand-in for Glide's request builder (obfuscated name b_2): it takes a model and puts the
// model's image into an ImageView, on the main thread, through the first model loader there is.
package com.a.a;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.d.c.l;

import java.util.List;

public class b_2<T> {

    private final l loader;
    private final Handler mainThread;
    private final List<Object> shownModels;
    private Object model;

    public b_2(Class<T> modelClass, l primaryLoader, l secondaryLoader, Context context,
            Handler mainThread, List<Object> shownModels, Resources resources,
            com.a.a.i.a_2 defaultSignature) {
        this.loader = primaryLoader != null ? primaryLoader : secondaryLoader;
        this.mainThread = mainThread;
        this.shownModels = shownModels;
    }

    /** signature: only tells cached images apart, and this stand-in caches nothing. */
    public b_2<T> a(com.a.a.i.a_2 signature) {
        return this;
    }

    /** load: the model whose image is wanted. */
    public b_2<T> a(Object model) {
        this.model = model;
        return this;
    }

    /** into: puts the model's image into the view. */
    public void a(final ImageView view) {
        if (loader == null || model == null || view == null) {
            return;
        }
        final Object shown = model;
        Runnable put = () -> {
            loader.load(shown, view);
            shownModels.add(shown);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            put.run();
        } else {
            mainThread.post(put);
        }
    }
}
