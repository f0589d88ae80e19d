// Stand-in for Glide's ModelLoader (obfuscated name l): puts the image a model names into an
// ImageView.
package com.a.a.d.c;

import android.widget.ImageView;

public interface l {

    void load(Object model, ImageView target);
}
