/*
 * Wraps the system LocationManager. canGetLocation reports whether either provider is on.
 * getLocation registers this object for updates from each enabled provider and returns the
 * freshest cached reading. Later readings arrive through onLocationChanged and replace
 * AppController's location, so readers of that value see newer positions without calling
 * getLocation again.
 */
package com.obvato.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.obvato.AppController;

/**
 * Follows the GPS and network providers. Every fix received also becomes AppController's current
 * location.
 */
public class GPSTracker implements LocationListener {

    public static final String TAG = "--Wosul-- " + GPSTracker.class.getSimpleName();

    /**
     * At most one update every 10,000 ms, and only after a move of 10 metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 10000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns the newest last-known fix of the enabled providers, or null when there is none.
     */
    public Location getLocation() {
        Location location = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Registering the same listener again for a provider replaces its earlier
                    // request rather than adding one.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Location lastKnown = locationManager.getLastKnownLocation(provider);
                    // Example: a GPS reading at 10:00 and a network reading at 10:05 give the
                    // network one. Equal times keep the GPS reading, because the comparison is
                    // strict.
                    if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
                        location = lastKnown;
                    }
                }
            }
        } catch (SecurityException e) {
            Log.d(TAG, "No location permission : " + e.getMessage());
        }
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Delivered on the looper of the thread that called getLocation.
        AppController.getInstance().setCurrentLocation(location);
    }

    /**
     * Provider changes are ignored here; canGetLocation reads the provider state afresh on each
     * call.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
