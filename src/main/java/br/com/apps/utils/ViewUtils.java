/*
 * Gives a text view a solid background in the given colour with white text on top.
 */
package br.com.apps.utils;

import android.graphics.Color;
import android.widget.TextView;

public class ViewUtils {

    /**
     * A button in the given colour, with white text.
     */
    public static void applyColor(TextView view, int color) {
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
    }
}
