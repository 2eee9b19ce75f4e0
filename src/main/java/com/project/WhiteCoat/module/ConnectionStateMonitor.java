/*
 * Reports connectivity as LiveData. When observed, it first sets a value from the active network,
 * then tracks a set of networks the system reports as having internet capability. onAvailable adds
 * to the set and posts true. onLost removes the network and posts whether any remain, so losing
 * Wi-Fi while mobile data stays up still posts true. Going inactive unregisters the callback and
 * empties the set, so the next onActive starts again from the current state.
 */
package com.project.WhiteCoat.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;

import java.util.HashSet;
import java.util.Set;

/**
 * Emits true while the device has a network with internet access and false when the last one is
 * lost. The system callback is registered only while the LiveData has an active observer.
 */
public class ConnectionStateMonitor extends LiveData<Boolean> {

    private final ConnectivityManager connectivityManager;
    /**
     * The lock and postValue are used because the network callbacks may run off the main thread
     * while onInactive clears the set on it.
     */
    private final Set<Network> availableNetworks = new HashSet<>();

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            synchronized (availableNetworks) {
                availableNetworks.add(network);
            }
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            boolean anyLeft;
            synchronized (availableNetworks) {
                availableNetworks.remove(network);
                anyLeft = !availableNetworks.isEmpty();
            }
            postValue(anyLeft);
        }
    };

    public ConnectionStateMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (connectivityManager == null) {
            return;
        }
        // setValue is allowed because onActive runs on the main thread. It gives observers a value
        // at once, since the set starts empty and no callback has fired yet.
        setValue(isConnectedNow());
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (connectivityManager == null) {
            return;
        }
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
        synchronized (availableNetworks) {
            availableNetworks.clear();
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isConnectedNow() {
        // The deprecated NetworkInfo serves only this first snapshot; later changes arrive through
        // the callback.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
