package lib.common.bible.app.model;

/**
 * A grid icon picked by the user.
 */
public class SelectedItem {
}
