/*
 * Shows an update notice whose positive button opens the store page of the package given at
 * construction, through PlayStoreHelper, and whose negative button just closes it.
 */
package lib.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.quamera.bibliasagrada.R;

/**
 * Tells that a newer version is out and offers its store page.
 */
public class AppUpdateDialog {
    private final String packageName;

    public AppUpdateDialog(Activity activity, String packageName) {
        this.packageName = packageName;
    }

    public void show(final Activity activity, int color) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.attention)
                .setMessage(R.string.app_update_available)
                .setPositiveButton(R.string.update_now,
                        (d, which) -> PlayStoreHelper.openAppPage(activity, packageName))
                .setNegativeButton(R.string.download_later, null)
                .show();
        // Both buttons exist only after show(), so they are tinted here rather than in the
        // builder.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
    }
}
