package com.google.firebase.inappmessaging;

import android.util.Log;

/**
 * Plain stand-in for Firebase In-App Messaging (a Google service): a triggered event is only
 * logged.
 */
public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
        Log.i("FirebaseInAppMessaging", "triggerEvent " + eventName);
    }
}
