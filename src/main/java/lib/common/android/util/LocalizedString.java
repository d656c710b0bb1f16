/*
 * Looks up one string resource, either in the context's own language when the code is null or, for
 * a code such as "es", through a new context set to that locale.
 */
package lib.common.android.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A string in a given language, or in the context's own when none is given.
 */
public class LocalizedString {

    public static String get(Context context, int resId, String localeCode) {
        if (localeCode == null) {
            return context.getString(resId);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(localeCode));
        return context.createConfigurationContext(configuration).getString(resId);
    }
}
