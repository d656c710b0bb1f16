/*
 * Feeds the home screen's grid with cells built from a list of DashboardIcon that the caller owns
 * and this adapter reorders in place. Each cell is one TextView whose top compound drawable is the
 * icon, and both a colour change and a reorder redraw the grid through notifyDataSetChanged.
 */
package lib.common.bible.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lib.common.bible.app.model.DashboardIcon;

import java.util.List;

/**
 * The home screen's grid cells: each feature's icon above its title, in the text colour given.
 */
public class DashboardGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself is kept, so reorder changes it for its owner too.
     */
    private final List<DashboardIcon> icons;
    private int textColor;

    public DashboardGridAdapter(Context context, List<DashboardIcon> icons, int columns, int textColor) {
        this.context = context;
        this.icons = icons;
        this.textColor = textColor;
    }

    /**
     * Shows the titles in another colour.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    /**
     * Moves the icon at one position to another, shifting those between.
     */
    public void reorder(int from, int to) {
        // Removing first shifts later items left: moving 0 to 2 in [A,B,C,D] gives [B,C,A,D].
        icons.add(to, icons.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public DashboardIcon getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return icons.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView is reused as a cell; any other recycled view is replaced by a new one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        DashboardIcon icon = icons.get(position);
        cell.setText(icon.getTitle());
        cell.setTextColor(textColor);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(8, 16, 8, 16);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, icon.getDrawableId(), 0, 0);
        return cell;
    }
}
