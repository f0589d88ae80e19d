// Stand-in for Glide's request builder (obfuscated name b_2): it takes a model and puts the
// model's image into an ImageView through the first model loader there is.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.d.c.l;

public class b_2<T> {

    private final l loader;
    private Object model;

    public b_2(Class<T> modelClass, l primaryLoader, l secondaryLoader, Context context,
            Object glide, Object requestTracker, Object lifecycle, Object optionsApplier) {
        this.loader = primaryLoader != null ? primaryLoader : secondaryLoader;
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
    public void a(ImageView view) {
        loader.load(model, view);
    }
}
