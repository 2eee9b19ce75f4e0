package com.project.WhiteCoat.presentation.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.project.WhiteCoat.module.SocketManager;

/**
 * Background service started by the splash screen. It owns the one booking websocket manager the
 * booking status screen subscribes through (getSm), for as long as the app process lives.
 */
public class AppServices extends Service {

    private static SocketManager sm;

    /**
     * Null until the service has been created.
     */
    public static SocketManager getSm() {
        return sm;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (sm == null) {
            sm = new SocketManager();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The app was swiped away: drop the booking socket with it.
        if (sm != null) {
            sm.unSubscription();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        if (sm != null) {
            sm.unSubscription();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
