/*
 * Shows a warning dialog whose title bar is a custom view tinted with the caller's colour, for
 * either a missing internet connection or disabled location services. Both public methods only
 * pick the message string and pass everything to show, which builds, shows and tints the dialog.
 */
package lib.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.R;

/**
 * Warnings shown when something a feature needs is missing.
 */
public class AlertHelper {

    public static void showNoInternetDialog(Activity activity, int color, String title, boolean cancelable) {
        show(activity, color, title, activity.getString(R.string.no_internet_connection), cancelable);
    }

    public static void showLocationDisabledDialog(Activity activity, int color, String title, boolean cancelable) {
        show(activity, color, title, activity.getString(R.string.location_disabled), cancelable);
    }

    private static void show(Activity activity, int color, String title, String message, boolean cancelable) {
        View customTitle = View.inflate(activity, R.layout.custom_dialog_title, null);
        customTitle.findViewById(R.id.dialogTitleBackground).setBackgroundColor(color);
        ((TextView) customTitle.findViewById(R.id.dialogTitle)).setText(title);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(customTitle)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok, null)
                .show();
        // getButton returns the button only once the dialog is shown, so this tint must follow the
        // show() call that ends the builder chain above.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }
}
