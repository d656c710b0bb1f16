/*
 * Reads the saved colour afresh on every call and paints it as the action bar background, so each
 * screen must call this again to pick up a newly chosen colour.
 */
package lib.common.bible.app.util;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import br.com.quamera.bibliasagrada.R;

import common.app.base.util.PreferenceStore;

/**
 * Dresses a screen in the user's colour: its action bar takes THEME_COLOR, or R.color.theme until
 * one is picked.
 */
public class ScreenSetup {

    public static void apply(Activity activity) {
        ActionBar bar = activity.getActionBar();
        // Activities without an action bar are left untouched.
        if (bar != null) {
            int color = new PreferenceStore(activity).getInt("THEME_COLOR", activity.getColor(R.color.theme));
            bar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
