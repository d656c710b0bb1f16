package com.bumptech.glide.request.target;

/**
 * Stand-in for Glide's Target: what a loaded image is for.
 */
public interface Target<R> {
}
