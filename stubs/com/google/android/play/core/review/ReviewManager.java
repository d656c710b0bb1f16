package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play's in-app review manager: no review flow is available, so each request fails.
 */
public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forException(new IllegalStateException("no review flow available"));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forException(new IllegalStateException("no review flow available"));
    }
}
