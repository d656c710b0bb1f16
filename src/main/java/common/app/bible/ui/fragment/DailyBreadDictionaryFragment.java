/*
 * Picks a table name with a language suffix for DictionaryFragment, which then loads and shows
 * that table as usual.
 */
package common.app.bible.ui.fragment;

import common.app.base.util.PreferenceStore;

import lib.common.android.util.LanguageHelper;

/**
 * The daily bread's entries, listed and shown as a study's are, from the file of the user's
 * language: &lt;table&gt; in Portuguese, &lt;table&gt;_es in Spanish, &lt;table&gt;_en otherwise.
 */
public class DailyBreadDictionaryFragment extends DictionaryFragment {

    @Override
    protected String tableName(PreferenceStore settings) {
        // The language saved by setUserLanguage takes priority; when none is saved, the device
        // language decides.
        String language = settings.getString("userlanguage", LanguageHelper.getDeviceLanguage(getActivity()));
        // Any other value, for example "fr", gives "_en".
        String suffix = "pt".equals(language) ? "" : "es".equals(language) ? "_es" : "_en";
        return super.tableName(settings) + suffix;
    }
}
