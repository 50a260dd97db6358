/*
 * Registers the screen-off receiver in onCreate and unregisters it in onDestroy, so the receiver
 * lives exactly as long as the service. Each ACTION_SCREEN_OFF broadcast starts
 * LockscreenViewService; a repeated start reaches the same running service. START_STICKY asks the
 * system to recreate the service after it is killed, and recreation registers the receiver again.
 */
package com.prisanex.auto.mover.lockscreen.LockScreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.prisanex.auto.mover.lockscreen.service.LockscreenViewService;

/**
 * Listens for the screen going off, which can only be received by a registered receiver, and
 * shows the lock view each time.
 */
public class LockscreenService extends Service {

    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startService(new Intent(context, LockscreenViewService.class));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered would outlive the
        // service.
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }
}
