package com.google.android.play.core.review;

/**
 * Stand-in for Play's in-app review ticket. The stand-in manager never hands one out.
 */
public class ReviewInfo {
}
