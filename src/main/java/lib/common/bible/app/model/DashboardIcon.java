/*
 * Holds a home-screen feature's id, icon drawable and title, fixed once built; the id is what the
 * grid adapter reports as the item id.
 */
package lib.common.bible.app.model;

/**
 * A feature on the home screen's grid.
 */
public class DashboardIcon {
    private final int id;
    private final int drawableId;
    private final String title;

    public DashboardIcon(int id, int drawableId, String title, boolean selected, int badge) {
        this.id = id;
        this.drawableId = drawableId;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getTitle() {
        return title;
    }
}
