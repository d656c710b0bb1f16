/*
 * Tells whether location services are on and finds the most recent fix that any enabled provider
 * has cached, without asking for a new one.
 */
package lib.common.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's location services.
 */
public class LocationHelper {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as disabled.
        return manager != null && manager.isLocationEnabled();
    }

    /**
     * The newest location that an enabled provider knows, or null.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest time: with gps at 10:00 and network at 10:05, the
                // network fix wins.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // Reading fixes without location permission throws SecurityException; that case
            // returns null, like having no fix at all.
            return null;
        }
        return newest;
    }
}
