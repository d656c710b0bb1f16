package com.bumptech.glide.request.target;

/**
 * Stand-in for Glide's Target: where a loaded image goes; the listener only receives it.
 */
public interface Target<R> {
}
