package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Stand-in for the Play Store's in-app update factory.
 */
public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
