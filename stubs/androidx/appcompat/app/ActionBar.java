package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for AppCompat's ActionBar: the called members, handed on to the platform action bar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setTitle */
    public void z0(CharSequence title) {
        bar.setTitle(title);
    }

    /** setBackgroundDrawable */
    public void S(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    /** setDisplayHomeAsUpEnabled */
    public void b0(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setDisplayShowTitleEnabled */
    public void X(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    /** setHomeButtonEnabled */
    public void l0(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}
