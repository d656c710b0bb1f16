/*
 * Compares the version code installed on the device with the one the store's update service
 * reports, and stores true in HAS_APP_UPDATE when the store's is higher. The lookup is
 * asynchronous: checkForUpdates returns at once and the setting is written later, only when the
 * query succeeds, so a failed query leaves the last stored answer in place.
 */
package lib.common.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import common.app.base.util.PreferenceStore;

/**
 * Asks the app store whether a newer version of the app is out and records the answer in
 * HAS_APP_UPDATE, which the home screen reads.
 */
public class AppUpdateChecker {

    public AppUpdateChecker(Activity activity, AppUpdateDialog dialog) {
    }

    public void checkForUpdates(final Context context, String packageName) {
        final long installed = installedVersionCode(context, packageName);
        AppUpdateManagerFactory.create(context).getAppUpdateInfo().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                new PreferenceStore(context).putBoolean("HAS_APP_UPDATE",
                        task.getResult().availableVersionCode() > installed);
            }
        });
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return packageName != null && installedVersionCode(context, packageName) >= 0;
    }

    private static long installedVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package isn't installed; -1 is below every real
            // version code.
            return -1;
        }
    }
}
