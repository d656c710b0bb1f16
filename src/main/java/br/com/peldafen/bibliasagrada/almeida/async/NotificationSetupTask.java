/*
 * Builds the daily-bread notification and passes it to NotificationScheduler, with today's date
 * set to the saved hour and minute from the activity's settings.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Notification;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.quamera.bibliasagrada.R;

import lib.common.bible.app.notification.NotificationScheduler;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.util.Calendar;

/**
 * Schedules the daily-bread notification, every day at DAILY_BREAD_HOUR:DAILY_BREAD_MINUTES
 * (08:30 unless set).
 */
public class NotificationSetupTask extends AdvancedAsyncTask<String, Void, Void> {
    private final BaseActivity activity;

    public NotificationSetupTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        Notification notification = NotificationScheduler.createNotification(activity,
                activity.getString(R.string.daily_bread_ready), activity.getString(R.string.daily_bread));
        // Starts from the current moment, so only the time of day changes and the date stays
        // today's.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, activity.preferences().getInt("DAILY_BREAD_HOUR", 8));
        time.set(Calendar.MINUTE, activity.preferences().getInt("DAILY_BREAD_MINUTES", 30));
        // Seconds and milliseconds are zeroed, so the time is exactly HH:MM:00.000, for example
        // 08:30:00 when no values are saved.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        NotificationScheduler.schedule(activity, notification, time);
        return null;
    }
}
