package com.android.volley.toolbox;

import android.graphics.Bitmap;

import e.b.a.t;

/**
 * Stand-in for Volley's ImageLoader (its obfuscated name): holds its queue and bitmap cache.
 */
public class q {
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    private final t queue;
    private final ImageCache cache;

    public q(t queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }
}
