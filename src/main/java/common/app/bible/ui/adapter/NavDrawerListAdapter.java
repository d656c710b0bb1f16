/*
 * Turns NavDrawerItem entries into plain text rows built in code, with each item's icon at the
 * start side and its title beside it.
 */
package common.app.bible.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.app.bible.ui.model.NavDrawerItem;

import java.util.List;

/**
 * The drawer's rows: each item's icon beside its title.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    private final Context context;
    private final List<NavDrawerItem> items;

    public NavDrawerListAdapter(Context context, List<NavDrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a TextView; every property below is set again because
        // a reused row still holds the previous item's text and icon.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        NavDrawerItem item = items.get(position);
        row.setText(item.getTitle());
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is given in pixels.
        row.setPadding(24, 24, 24, 24);
        row.setCompoundDrawablePadding(24);
        // The start side is the left in left-to-right layouts and the right in right-to-left ones;
        // an icon id of 0 shows no image.
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        return row;
    }
}
