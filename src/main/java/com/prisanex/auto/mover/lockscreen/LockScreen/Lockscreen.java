/*
 * Each getInstance call wraps the given context in a new object, so no instance is shared.
 * Starting LockscreenService alone arms the lock. Stopping it also stops LockscreenViewService,
 * the service it starts on each screen-off.
 */
package com.prisanex.auto.mover.lockscreen.LockScreen;

import android.content.Context;
import android.content.Intent;

import com.prisanex.auto.mover.lockscreen.service.LockscreenViewService;

/**
 * Turns the lock screen on and off: while LockscreenService runs, every screen-off shows the lock.
 */
public class Lockscreen {
    private final Context mContext;

    private Lockscreen(Context context) {
        mContext = context;
    }

    public static Lockscreen getInstance(Context context) {
        return new Lockscreen(context);
    }

    public void startLockscreenService() {
        mContext.startService(new Intent(mContext, LockscreenService.class));
    }

    public void stopLockscreenService() {
        mContext.stopService(new Intent(mContext, LockscreenService.class));
        mContext.stopService(new Intent(mContext, LockscreenViewService.class));
    }
}
