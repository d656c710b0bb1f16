package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for Play's in-app review factory.
 */
public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
