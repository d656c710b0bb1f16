/*
 * Opens store pages by address through ActivityHelper.openUrl: an app's page by package name, or a
 * publisher page with a fallback to this app's own page.
 */
package lib.common.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;

/**
 * Pages of the app store.
 */
public class PlayStoreHelper {

    public static void openAppPage(Activity activity, String packageName) {
        ActivityHelper.openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Opens the publisher's page, or the app's own store page when nothing can show the first.
     */
    public static void openPublisherPage(Activity activity, String publisherUrl, String appStoreUrl) {
        try {
            ActivityHelper.openUrl(activity, publisherUrl);
        } catch (ActivityNotFoundException e) {
            // appStoreUrl must end where a package id goes, since this app's package name is
            // appended straight to it.
            ActivityHelper.openUrl(activity, appStoreUrl + activity.getPackageName());
        }
    }
}
