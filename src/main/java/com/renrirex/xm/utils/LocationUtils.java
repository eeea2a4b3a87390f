/*
 * Gives the app one location listener on the system LocationManager. register picks a provider,
 * drops any earlier registration, and forwards fixes to the caller's callback on the main looper.
 * unregister removes the listener. Both share sListener and take no lock. isLocationEnabled and
 * openGpsSettings let a caller check the providers, and send the user to turn them on, before
 * registering.
 */
package com.renrirex.xm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * One location listener at a time on the device's GPS or network provider.
 */
public class LocationUtils {

    public interface OnLocationChangeListener {
        void onLocationChanged(Location location);
    }

    /**
     * The listener currently registered with the system; null when none is.
     */
    private static LocationListener sListener;

    private static LocationManager manager() {
        return (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
    }

    public static boolean isLocationEnabled() {
        LocationManager lm = manager();
        // Either GPS or network being enabled counts as location on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is required because the settings screen is started from the application context
        // rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    /**
     * Starts updates (the last known fix first, when there is one) on the main looper, replacing
     * an earlier registration. False when no provider is enabled or the permission is missing.
     */
    @SuppressLint("MissingPermission")
    public static boolean register(long minTime, long minDistance, OnLocationChangeListener listener) {
        LocationManager lm = manager();
        if (lm == null || listener == null) return false;
        // GPS is preferred; network is used only when GPS is off.
        String provider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) return false;
        // The old listener is removed from the system before sListener is overwritten; otherwise
        // it would keep receiving updates with no reference left to remove it.
        unregister();
        sListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        try {
            // The cached fix is read before updates start and is passed to the callback only after
            // requestLocationUpdates succeeds, so the caller gets a position at once when one
            // exists.
            Location last = lm.getLastKnownLocation(provider);
            lm.requestLocationUpdates(provider, minTime, minDistance, sListener, Looper.getMainLooper());
            if (last != null) listener.onLocationChanged(last);
            return true;
        } catch (SecurityException e) {
            // Clearing the field keeps a later unregister from removing a listener that was never
            // registered.
            sListener = null;
            return false;
        }
    }

    public static void unregister() {
        if (sListener != null) {
            manager().removeUpdates(sListener);
            // Nulling the field makes a second unregister a no-op.
            sListener = null;
        }
    }
}
