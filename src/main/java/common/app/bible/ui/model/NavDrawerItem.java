/*
 * An immutable title and drawable resource id for one drawer row, shown by NavDrawerListAdapter.
 */
package common.app.bible.ui.model;

/**
 * An entry of a screen's side drawer.
 */
public class NavDrawerItem {
    private final String title;
    private final int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
