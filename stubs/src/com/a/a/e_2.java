// Stand-in for Glide (obfuscated name e_2): b(context) is the request manager for the context's
// app; a(...) and b(...) look up the model loader for a model type, which here exists only for
// Integer drawable resource ids.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.d.c.l;

public class e_2 {

    private static final l RESOURCE_ID_LOADER = new l() {
        @Override
        public void load(Object model, ImageView target) {
            target.setImageResource((Integer) model);
        }
    };

    /** with: the request manager. */
    public static h_2 b(Context context) {
        return new h_2(context.getApplicationContext());
    }

    /** buildStreamModelLoader: the loader for the model type, or null when there is none. */
    public static l a(Class<?> modelClass, Context context) {
        return loaderFor(modelClass);
    }

    /** buildFileDescriptorModelLoader: the loader for the model type, or null when there is none. */
    public static l b(Class<?> modelClass, Context context) {
        return loaderFor(modelClass);
    }

    private static l loaderFor(Class<?> modelClass) {
        return modelClass == Integer.class ? RESOURCE_ID_LOADER : null;
    }
}
