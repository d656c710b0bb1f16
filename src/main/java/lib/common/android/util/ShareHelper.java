/*
 * Shares plain text: the app's name as subject, and the name above the store address as body.
 */
package lib.common.android.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app's store address through the apps the user picks.
 */
public class ShareHelper {

    public static void shareApp(Activity activity, String appName, String packageName, String storeUrl,
                                String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // storeUrl is joined directly to packageName, so it must already end with the id
        // parameter, such as "?id=".
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\n" + storeUrl + packageName);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
