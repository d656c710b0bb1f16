/*
 * Reads the two boolean resources that fix which edition is built: whether the Bible uses the
 * Catholic canon and whether the default colour applies. Each call reads the resource again.
 */
package edition;

import android.content.Context;

import br.com.quamera.bibliasagrada.R;

/**
 * The edition the app is built as, from its boolean resources.
 */
public class EditionUtils {

    /**
     * Whether the Bible has the Catholic canon (46 books in the Old Testament).
     */
    public static boolean isCatholic(Context context) {
        return context.getResources().getBoolean(R.bool.is_catholic);
    }

    /**
     * Whether the edition wears the default colour (R.color.theme) rather than R.color.theme_female.
     */
    public static boolean isDefaultTheme(Context context) {
        return context.getResources().getBoolean(R.bool.is_default_theme);
    }
}
