/*
 * Volley image cache kept in an LruCache sized in kilobytes. The default size is one eighth of the
 * heap limit; for example, 64 MB gives 65,536 / 8 = 8,192 KB, so sizeOf must stay in KB to match.
 */
package com.jalrivo.free_materialscience.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {

        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }


    private BitmapLruCache(int cacheSize) {
        super(cacheSize);
    }

    @Override
    public final Bitmap getBitmap(String url) {

        return get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {

        put(url, bitmap);
    }

    @Override
    protected final int sizeOf(String key, Bitmap bitmap) {

        // A 100×100 ARGB_8888 bitmap counts as 400 × 100 / 1024 = 39 KB; anything under 1 KB
        // counts as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}
