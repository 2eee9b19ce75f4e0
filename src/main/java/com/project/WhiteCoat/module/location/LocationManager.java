package com.project.WhiteCoat.module.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

/**
 * Finds the device's current position with the platform location service and turns it into a
 * PlaceModel through the geocoder. Results are always delivered on the main thread.
 */
public class LocationManager {

    /**
     * How long a fresh fix is waited for when the device has no recent position.
     */
    private static final long LOCATION_TIMEOUT_MS = 15000L;

    private static LocationManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocationManager(Context context) {
        this.context = context;
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context.getApplicationContext());
        }
        return instance;
    }

    public interface OnLocationListener {

        /**
         * The resolved place. When the geocoder finds no address, only the coordinates are set.
         */
        void onPlaceDetail(PlaceModel placeModel);

        /**
         * No position can be had: the location permission is not granted, or no location provider
         * is enabled or none answered in time.
         */
        default void onDenied() {
        }
    }

    /**
     * Uses the newest last-known position of the enabled providers, or else waits for one fresh
     * fix.
     */
    @SuppressLint("MissingPermission")
    public void getCurrentLocation(OnLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (!hasLocationPermission()) {
            mainHandler.post(listener::onDenied);
            return;
        }

        android.location.LocationManager systemManager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (systemManager == null) {
            mainHandler.post(listener::onDenied);
            return;
        }

        Location best = null;
        List<String> providers = systemManager.getProviders(true);
        for (String provider : providers) {
            Location location = systemManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            resolvePlace(best, listener);
            return;
        }

        String provider = null;
        if (systemManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            provider = android.location.LocationManager.NETWORK_PROVIDER;
        } else if (systemManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            provider = android.location.LocationManager.GPS_PROVIDER;
        }
        if (provider == null) {
            mainHandler.post(listener::onDenied);
            return;
        }

        SingleFixListener fixListener = new SingleFixListener(systemManager, listener);
        systemManager.requestLocationUpdates(provider, 0L, 0f, fixListener, Looper.getMainLooper());
        mainHandler.postDelayed(fixListener.timeout, LOCATION_TIMEOUT_MS);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The geocoder blocks on the network, so it runs off the main thread.
     */
    private void resolvePlace(Location location, OnLocationListener listener) {
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        new Thread(() -> {
            PlaceModel place = null;
            try {
                place = Utility.getPlaceModel(context, new LatLng(latitude, longitude));
            } catch (Exception ignored) {
            }
            if (place == null) {
                place = new PlaceModel();
                place.setLatitude(latitude + "");
                place.setLongitude(longitude + "");
            }
            final PlaceModel result = place;
            mainHandler.post(() -> listener.onPlaceDetail(result));
        }).start();
    }

    /**
     * Takes the first fix and stops listening; gives up after LOCATION_TIMEOUT_MS.
     */
    private class SingleFixListener implements LocationListener {
        private final android.location.LocationManager systemManager;
        private final OnLocationListener listener;
        private boolean done = false;

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    listener.onDenied();
                }
            }
        };

        SingleFixListener(android.location.LocationManager systemManager, OnLocationListener listener) {
            this.systemManager = systemManager;
            this.listener = listener;
        }

        private boolean finish() {
            if (done) {
                return false;
            }
            done = true;
            systemManager.removeUpdates(this);
            mainHandler.removeCallbacks(timeout);
            return true;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (finish()) {
                resolvePlace(location, listener);
            }
        }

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
}
