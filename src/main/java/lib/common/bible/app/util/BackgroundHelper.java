/*
 * Picks the background colour from the SCREEN_MODE setting and paints a view with it.
 */
package lib.common.bible.app.util;

import android.graphics.Color;
import android.view.View;

import common.app.base.util.PreferenceStore;

/**
 * The screens' background: black in dark mode (SCREEN_MODE 0), white otherwise.
 */
public class BackgroundHelper {

    public static int getBackground(PreferenceStore settings) {
        // A missing setting defaults to 1, so the background starts white.
        return settings.getInt("SCREEN_MODE", 1) == 0 ? Color.BLACK : Color.WHITE;
    }

    public static void apply(int background, View view) {
        if (view != null) {
            view.setBackgroundColor(background);
        }
    }
}
