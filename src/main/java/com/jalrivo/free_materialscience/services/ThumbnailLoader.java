/*
 * Loads an image from a URL on a new background thread and posts the decoded bitmap to the
 * thumbnail view's UI thread. Network and decode failures are ignored, and a null bitmap leaves
 * the view unchanged.
 */
package com.jalrivo.free_materialscience.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.youtube.player.YouTubeThumbnailView;

import java.io.InputStream;
import java.net.URL;

public final class ThumbnailLoader {

    public static void loadThumbnail(final  String url, final YouTubeThumbnailView thumbnailView) {

        new Thread(new Runnable() {
            @Override
            public final void run() {

                // try-with-resources closes the stream even when decoding fails.
                try (InputStream stream = (InputStream) new URL(url).getContent()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);

                    thumbnailView.post(new Runnable() {
                        @Override
                        public final void run() {

                            if(bitmap != null)
                                thumbnailView.setImageBitmap(bitmap);
                        }

                    });

                } catch (Exception e) {


                }
            }
        }).start();

    }


}
