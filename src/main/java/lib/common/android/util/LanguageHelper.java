/*
 * Gives the language code of the system's first locale, ignoring any locale the app sets on its
 * own contexts.
 */
package lib.common.android.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * The language the device is set to.
 */
public class LanguageHelper {

    public static String getDeviceLanguage(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }
}
