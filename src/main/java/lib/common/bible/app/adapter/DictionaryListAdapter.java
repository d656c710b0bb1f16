/*
 * Renders each DictionaryItem row from a caller-given layout, setting its name and a download mark
 * picked by whether the item's file exists on disk. The path checked is the one FileDownloadTask
 * fills only after a complete download, so a half-finished download still shows as not downloaded.
 */
package lib.common.bible.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.R;

import lib.common.bible.app.model.DictionaryItem;

import java.io.File;
import java.util.List;

/**
 * A row per study or hymnal: its name, and a mark of whether its file, dataDir/mp3/&lt;table&gt;.mp3,
 * has been downloaded; the topics row has no mark.
 */
public class DictionaryListAdapter extends ArrayAdapter<DictionaryItem> {
    private final int textViewResourceId;
    private final int layoutResource;

    public DictionaryListAdapter(Context context, int textViewResourceId, int layoutResource,
                                 List<DictionaryItem> items) {
        // The ids are handed to ArrayAdapter as well, though getView inflates and fills the rows
        // itself.
        super(context, layoutResource, textViewResourceId, items);
        this.textViewResourceId = textViewResourceId;
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the layout must contain both the text view and
        // download_status.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        DictionaryItem item = getItem(position);
        ((TextView) row.findViewById(textViewResourceId)).setText(item.getName());
        File file = new File(getContext().getApplicationInfo().dataDir + "/mp3/" + item.getTableName() + ".mp3");
        // The topics entry (table "showTopics") has no file, so its row gets no mark.
        int mark = "showTopics".equals(item.getTableName()) ? 0
                : file.exists() ? R.drawable.downloaded : R.drawable.download;
        row.findViewById(R.id.download_status).setBackgroundResource(mark);
        return row;
    }
}
