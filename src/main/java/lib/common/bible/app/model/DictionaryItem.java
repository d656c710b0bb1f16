/*
 * Holds one study or hymnal as read from a catalog entry: its display name, the name of its table
 * and downloaded file, its icon, and flags that tell its screens what to show. Values come from
 * the JSON constructor; the empty constructor and the two setters build an item by hand, leaving
 * every flag false and newTitle null.
 */
package lib.common.bible.app.model;

import org.json.JSONObject;

/**
 * A study or hymnal of the catalog, and how its screen shows it.
 */
public class DictionaryItem {
    private String name;
    /**
     * Also names the downloaded file, dataDir/mp3/<table>.mp3, and the table inside it.
     */
    private String tableName;
    /**
     * Chosen by kind in DictionaryCatalog, not read from the entry.
     */
    private int iconResourceId;
    /**
     * Null when the entry has no "newTitle".
     */
    private String newTitle;
    private boolean share;
    private boolean showTitleNumbers;
    private boolean showAddToFavorite;
    private boolean showTitleInDetail;
    private boolean allowMultiLevel;
    private boolean hideDirectionalButtons;
    private boolean centerHorizontal;
    private boolean replaceTitle;
    private boolean showPagination;

    public DictionaryItem() {
    }

    /**
     * An entry of the catalog: its "name" and "table", and the optional display flags under their
     * own names.
     */
    public DictionaryItem(JSONObject entry, int iconResourceId) {
        // optString gives an empty string, not null, for a missing "name" or "table".
        name = entry.optString("name");
        tableName = entry.optString("table");
        this.iconResourceId = iconResourceId;
        // The null fallback keeps an absent newTitle apart from an empty one.
        newTitle = entry.optString("newTitle", null);
        // Every flag missing from the entry reads as false, so an entry needs to list only the
        // ones it turns on.
        share = entry.optBoolean("share");
        showTitleNumbers = entry.optBoolean("showTitleNumbers");
        showAddToFavorite = entry.optBoolean("showAddToFavorite");
        showTitleInDetail = entry.optBoolean("showTitleInDetail");
        allowMultiLevel = entry.optBoolean("allowMultiLevel");
        hideDirectionalButtons = entry.optBoolean("hideDirectionalButtons");
        centerHorizontal = entry.optBoolean("centerHorizontal");
        replaceTitle = entry.optBoolean("replaceTitle");
        showPagination = entry.optBoolean("showPagination");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public boolean isShare() {
        return share;
    }

    public boolean isShowTitleNumbers() {
        return showTitleNumbers;
    }

    public boolean isShowAddToFavorite() {
        return showAddToFavorite;
    }

    public boolean isShowTitleInDetail() {
        return showTitleInDetail;
    }

    public boolean isAllowMultiLevel() {
        return allowMultiLevel;
    }

    public boolean isHideDirectionalButtons() {
        return hideDirectionalButtons;
    }

    public boolean isCenterHorizontal() {
        return centerHorizontal;
    }

    public boolean isReplaceTitle() {
        return replaceTitle;
    }

    public boolean isShowPagination() {
        return showPagination;
    }
}
