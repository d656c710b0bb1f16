/*
 * Parses an int from a string resource after trimming spaces, so " 12 " gives 12; text that is not
 * a number throws NumberFormatException.
 */
package common.app.base.util;

import android.content.Context;

public class ResourceUtils {

    /**
     * A number kept as a string resource.
     */
    public static int getInt(Context context, int stringResId) {
        return Integer.parseInt(context.getString(stringResId).trim());
    }
}
