package com.prisanex.auto.mover.lockscreen.LockScreen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock flags such as "ISLOCK", kept in one preferences file; init must run before the first use.
 */
public class SharedPreferencesUtil {
    /**
     * Null until init runs; setBoolean and get throw a NullPointerException before then.
     */
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        // The application context is kept, so no activity is held by the static field.
        mPreferences = context.getApplicationContext().getSharedPreferences("LockScreen", Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value) {
        // commit writes to disk before returning.
        mPreferences.edit().putBoolean(key, value).commit();
    }

    /** False when the key was never set. */
    public static boolean get(String key) {
        return mPreferences.getBoolean(key, false);
    }
}
