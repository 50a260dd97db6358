package com.prisanex.auto.mover.lockscreen;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import wallpaperserver.WallpaperServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the tests: starts the stand-in server, runs the main looper until the
 * app's network answers have come in, and shows what the system holds: the wallpaper, the bundled
 * wallpapers' colours and the services that the app asked to start.
 */
public final class Host {
    /**
     * Only static helpers; never instantiated.
     */
    private Host() {
    }

    public static void startServer() {
        try {
            WallpaperServer.start();
        } catch (Exception e) {
            // Rethrown unchecked so that callers need not declare the server's exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The bitmap that the system holds as its home screen wallpaper. */
    public static Bitmap wallpaper() {
        // FLAG_SYSTEM is the home screen; the lock screen's wallpaper is held apart.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** The colour of a bundled wallpaper. */
    public static int colourOf(int drawable) {
        // Tests tell the bundled wallpapers apart by this top-left pixel alone.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    /** The last of the services that the app has asked to start since this was last called. */
    public static Intent lastStartedService() {
        Intent started = null;
        // Each getNextStartedService call takes one start off the queue, so this drains it; null
        // when nothing was started.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started = next;
        }
        return started;
    }

    /** The threads of the Volley request queues that run now and did not run before. */
    public static Set<Thread> volleyThreadsSince(Set<Thread> before) {
        Set<Thread> threads = new HashSet<>();
        // Volley's dispatchers are Thread subclasses, so the live threads can be picked out by
        // type.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof CacheDispatcher || thread instanceof NetworkDispatcher) threads.add(thread);
        }
        // Passing an empty set returns every dispatcher running now.
        threads.removeAll(before);
        return threads;
    }

    /** Waits until each of the threads has ended, as a stopped request queue's do. */
    public static void waitForEnd(final Set<Thread> threads) {
        waitFor("the threads to end", new Callable<Boolean>() {
            public Boolean call() {
                for (Thread thread : threads) {
                    if (thread.isAlive()) return false;
                }
                return true;
            }
        });
    }

    /** Runs the main looper until the condition holds, for twenty seconds at the most. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling first lets main-thread callbacks posted by network threads run before the
                // condition is checked.
                looper.idle();
                if (condition.call()) return;
                // Gives the background threads time to make progress between rounds.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, ends the wait at once.
            throw new IllegalStateException(e);
        }
        // Reached only once the twenty seconds have passed without the condition holding.
        fail("timed out waiting for " + what);
    }
}
