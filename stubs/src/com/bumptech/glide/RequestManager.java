// Stand-in for Glide's RequestManager: the app loads only drawable resource ids.
package com.bumptech.glide;

public class RequestManager {

    RequestManager() {
    }

    public DrawableTypeRequest<Integer> load(Integer resourceId) {
        return new DrawableTypeRequest<>(resourceId);
    }
}
