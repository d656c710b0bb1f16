/*
 * Stops itself as soon as it is started and allows no binding.
 */
package br.com.quamera.bibliasagrada.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when a study screen checks the app's last run; it has nothing further to do and stops.
 */
public class CheckRecentRunService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops only if startId is the latest start request, and the returned flag means the
        // service is not restarted after being killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
