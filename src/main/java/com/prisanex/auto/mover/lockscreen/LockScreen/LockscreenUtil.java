package com.prisanex.auto.mover.lockscreen.LockScreen;

import android.app.KeyguardManager;
import android.content.Context;

import rx.subjects.PublishSubject;

/**
 * Keyguard state, status bar height, and the subject that carries the overlay permission's answer
 * from PermissionActivity to the lock screen service.
 */
public class LockscreenUtil {
    /**
     * Static, so every instance hands out the same subject. A PublishSubject gives only later
     * values to a subscriber, who must subscribe before the answer comes.
     */
    private static final PublishSubject<Boolean> sPermissionCheckSubject = PublishSubject.create();
    private final Context mContext;

    private LockscreenUtil(Context context) {
        mContext = context;
    }

    public static LockscreenUtil getInstance(Context context) {
        return new LockscreenUtil(context);
    }

    /** True when the system keyguard is secured by a PIN, pattern or password. */
    public boolean isStandardKeyguardState() {
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    public PublishSubject<Boolean> getPermissionCheckSubject() {
        return sPermissionCheckSubject;
    }

    public int getStatusBarHeight() {
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found; the height then reads as 0.
        return resourceId > 0 ? mContext.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
