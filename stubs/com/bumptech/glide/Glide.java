package com.bumptech.glide;

import android.app.Activity;

/**
 * Stand-in for the Glide image loader: loads an image from an address into an ImageView.
 */
public class Glide {
    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }
}
