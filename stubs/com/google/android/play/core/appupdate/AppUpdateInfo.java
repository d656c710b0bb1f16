package com.google.android.play.core.appupdate;

/**
 * Stand-in for the Play Store's answer about the app's newest version.
 */
public class AppUpdateInfo {
    private final int availableVersionCode;

    AppUpdateInfo(int availableVersionCode) {
        this.availableVersionCode = availableVersionCode;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }
}
