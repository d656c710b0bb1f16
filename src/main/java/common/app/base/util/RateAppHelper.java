/*
 * Counts calls to showRateDialog in the settings file and shows a rating dialog on every step-th
 * call; the count is kept across runs.
 */
package common.app.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks for a rating of the app every few times it is asked to.
 */
public class RateAppHelper {
    private final PreferenceStore store;
    private final String counterKey;

    public RateAppHelper(Activity activity, String appName) {
        store = new PreferenceStore(activity);
        // Each app name gets its own counter, so apps sharing the file count separately.
        counterKey = "RATE_APP_COUNTER_" + appName;
    }

    public void showRateDialog(final Activity activity, int iconResId, String title, String message,
                               final String appUrl, String rateNow, String rateLater, int step) {
        // The count is saved before the check, so calls that show nothing still count.
        int counter = store.getInt(counterKey, 0) + 1;
        store.putInt(counterKey, counter);
        // The dialog shows on multiples of step: with step 5 it appears on calls 5, 10 and 15. A
        // step of 0 throws ArithmeticException.
        if (counter % step != 0) {
            return;
        }
        // "Rate now" opens appUrl in whatever app can view it, while "later" only closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setIcon(iconResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(rateNow, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))))
                .setNegativeButton(rateLater, null)
                .show();
    }
}
