/*
 * Static helpers that start screens from an activity: by class, with string extras, back to an
 * existing instance, or to view a URL.
 */
package lib.common.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Hashtable;
import java.util.Map;

/**
 * Opens screens and addresses.
 */
public class ActivityHelper {

    public static void start(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    public static void startAndFinish(Activity activity, Class<?> screen) {
        // Starts the new screen first and then finishes this one, so it comes up while the current
        // screen leaves the back stack.
        start(activity, screen);
        activity.finish();
    }

    /**
     * Opens the screen with each entry of the table as a string extra.
     */
    public static void startWithExtras(Activity activity, Class<?> screen, Hashtable<String, String> extras) {
        Intent intent = new Intent(activity, screen);
        // Hashtable allows no null keys or values, so every extra is a non-null string.
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        activity.startActivity(intent);
    }

    /**
     * Brings back the screen if it is already open below the current one.
     */
    public static void returnToActivity(Activity activity, Class<?> screen) {
        // If an instance of the screen is already in the task, every screen above it closes and it
        // comes to the front; otherwise a new one starts.
        activity.startActivity(new Intent(activity, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void openUrl(Activity activity, String url) {
        // Throws ActivityNotFoundException when no app on the device can view the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
