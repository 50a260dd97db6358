package com.prisanex.auto.mover.lockscreen;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import wallpaperserver.WallpaperServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the tests: starts the stand-in server, runs the main looper until the
 * app's network answers have come in, and shows the system's wallpaper.
 */
public final class Host {
    private Host() {
    }

    public static void startServer() {
        try {
            WallpaperServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bitmap that the system holds as its home screen wallpaper. */
    public static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** Runs the main looper until the condition holds, for twenty seconds at the most. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                looper.idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("timed out waiting for " + what);
    }
}
