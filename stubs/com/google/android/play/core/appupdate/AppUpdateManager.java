package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;

/**
 * Plain stand-in for the Play Store's in-app update service: it knows of no newer version unless
 * a test sets one with setAvailableVersionCode.
 */
public class AppUpdateManager {
    private static int availableVersionCode;

    public static void setAvailableVersionCode(int versionCode) {
        availableVersionCode = versionCode;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.forResult(new AppUpdateInfo(availableVersionCode));
    }
}
