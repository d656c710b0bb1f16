/*
 * Builds a notification on the "daily" channel, hands it to a repeating daily alarm inside a
 * broadcast intent, and posts it from Receiver each time the alarm fires. createNotification must
 * come first, since it registers the channel the notification is posted on.
 */
package lib.common.bible.app.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.quamera.bibliasagrada.R;

import java.util.Calendar;

/**
 * A daily notification: an alarm that repeats every day from a given time (tomorrow's, when today's
 * has passed), and the receiver that posts the notification when it goes off.
 */
public class NotificationScheduler {
    private static final String CHANNEL = "daily";
    private static final String EXTRA_NOTIFICATION = "notification";

    public static Notification createNotification(Context context, String title, String text) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel takes the notification's title as its visible name.
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build();
    }

    public static void schedule(Context context, Notification notification, Calendar time) {
        // Moves a passed time to the next day: 08:00 asked for at 20:00 first fires at 08:00
        // tomorrow. The caller's Calendar is changed in place.
        if (time.getTimeInMillis() < System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, Receiver.class).putExtra(EXTRA_NOTIFICATION, notification);
        // Request code 0 and the same Receiver intent make every call reuse one PendingIntent, so
        // a new schedule replaces the previous alarm, and FLAG_UPDATE_CURRENT gives it the newest
        // notification.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP,
                time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm);
    }

    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION, Notification.class);
            // Id 1 means each day's notification replaces the previous one if it is still shown.
            context.getSystemService(NotificationManager.class).notify(1, notification);
        }
    }
}
