// Stand-in for Glide's request builder: into(view) puts the model's image into the ImageView; the
// only model here is a drawable resource id.
package com.bumptech.glide;

import android.widget.ImageView;

public class DrawableTypeRequest<ModelType> {

    private final int resourceId;

    DrawableTypeRequest(int resourceId) {
        this.resourceId = resourceId;
    }

    public void into(ImageView view) {
        view.setImageResource(resourceId);
    }
}
