package common.app.bible.ui.fragment;

/**
 * The daily bread's entries, listed and shown as a study's are.
 */
public class DailyBreadDictionaryFragment extends DictionaryFragment {
}
