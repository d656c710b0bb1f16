package com.bumptech.glide;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Glide's RequestManager.
 */
public class RequestManager {
    private final Activity activity;

    RequestManager(Activity activity) {
        this.activity = activity;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(activity, url);
    }
}
