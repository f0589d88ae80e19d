/*
 * Application subclass holding a process-wide Volley RequestQueue and ImageLoader, both created on
 * first request. getInstance returns null until onCreate has run.
 */
package com.jalrivo.free_materialscience.utils;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public static final String TAG = "b";
    private static AppController instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public final ImageLoader getImageLoader() {
        // Makes sure requestQueue is set before the ImageLoader is built on it; the loader caches
        // bitmaps in a BitmapLruCache.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue,
                    new BitmapLruCache());
        }
        return this.imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;



    }

}
