/*
 * Downloads and decodes an image off the main thread, then puts it in the dialog's ImageView if
 * the dialog is still open when the task ends.
 */
package lib.common.bible.app.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a promoted app's image from its address into the dialog's icon, while the dialog shows.
 */
public class CampaignImageTask extends AdvancedAsyncTask<String, Void, Bitmap> {
    private final ImageView icon;
    private final AlertDialog dialog;
    private final String imageUrl;

    public CampaignImageTask(Activity activity, ImageView icon, AlertDialog dialog, String imageUrl, int color) {
        this.icon = icon;
        this.dialog = dialog;
        this.imageUrl = imageUrl;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Uses the address given at construction; the execute arguments are ignored.
        try (InputStream in = new URL(imageUrl).openStream()) {
            // decodeStream returns null for data it can't decode, which onPostExecute treats like
            // a failed download.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image != null && dialog.isShowing()) {
            icon.setImageBitmap(image);
        }
    }
}
