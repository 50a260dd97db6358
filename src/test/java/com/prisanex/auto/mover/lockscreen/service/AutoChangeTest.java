/*
 * Robolectric tests of the automatic wallpaper change: picking an interval in MainActivity stores
 * it as a "checked" flag in that interval's own preferences file and swaps the running interval
 * service, a boot broadcast restarts the chosen one, and the settings switch takes over and stops
 * it. Each interval service is driven on the main looper's simulated clock and must set a new
 * wallpaper only once its whole period has passed, stepping through drawables b1 to b26 and then
 * wrapping. firstChange brings a service to its first change, and destroyThenWait then shows that
 * destroying the service stops its timer.
 */
package com.prisanex.auto.mover.lockscreen.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.prisanex.auto.mover.lockscreen.Activities.SettingActivity;
import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.MainActivity;
import com.prisanex.auto.mover.lockscreen.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give decoded drawables and the wallpaper bitmap real pixels, so getPixel can
 * compare colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoChangeTest {

    /**
     * Runs once before any test of the class, so every test shares the one started host.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the interval flag of one preferences file, or null when that file holds no "checked"
     * key.
     */
    private String flag(String file) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString("checked", null);
    }

    /**
     * Moves the main looper's clock forward by the duration and runs every task that falls due in
     * that span.
     */
    private static void after(Duration uptime) {
        shadowOf(Looper.getMainLooper()).idleFor(uptime);
    }

    @Test
    public void theChosenIntervalRotatesTheWallpaperFromBootUntilTheBackgroundModeTakesOver() {
        // commit writes at once, so the activity built on the next line already sees the hour
        // flag.
        app.getSharedPreferences("SharedH", Context.MODE_PRIVATE).edit().putString("checked", "CheckedH").commit();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((RadioButton) launcher.findViewById(R.id.hour)).isChecked());
        // Choosing day must move the flag to SharedD and clear the other three files, so only one
        // interval is ever recorded.
        launcher.findViewById(R.id.day).performClick();
        assertEquals("CheckedD", flag("SharedD"));
        assertNull(flag("SharedH"));
        assertNull(flag("SharedW"));
        assertNull(flag("SharedM"));
        // The old hour service is stopped before the day service is started.
        assertEquals(Hour_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The intent MainActivity started is reused below, so the day service runs just as the app
        // launched it.
        Intent day = Host.lastStartedService();
        assertEquals(Day_service.class.getName(), day.getComponent().getClassName());
        // A fresh activity checks day from the stored flag alone, which shows the choice survives
        // the activity.
        assertTrue(((RadioButton) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.day)).isChecked());

        // The day service with flags 0 and start id 1: 23 hours give no wallpaper, and the 24th
        // hour brings b1.
        ServiceController<Day_service> service = Robolectric.buildService(Day_service.class, day).create().startCommand(0, 1);
        after(Duration.ofHours(23));
        assertNull(Host.wallpaper());
        after(Duration.ofHours(1));
        assertEquals(Host.colourOf(R.drawable.b1), Host.wallpaper().getPixel(0, 0));
        // One more day brings b2, so each change takes the next drawable.
        after(Duration.ofDays(1));
        assertEquals(Host.colourOf(R.drawable.b2), Host.wallpaper().getPixel(0, 0));
        // Destroyed here so that its timer cannot fire during the later steps.
        service.destroy();

        // The broadcast only runs its receivers once the main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Day_service.class.getName(), Host.lastStartedService().getComponent().getClassName());

        // Turning on the switch sets SharedB and clears SharedD, so the background mode replaces
        // the interval.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switch_ChangeBack).performClick();
        assertEquals("CheckedB", flag("SharedB"));
        assertNull(flag("SharedD"));
        boolean dayStopped = false;
        // Drains every stopped service, since more than one may be stopped and their order is not
        // fixed.
        for (Intent next; (next = shadowOf(app).getNextStoppedService()) != null; ) {
            dayStopped |= next.getComponent().getClassName().equals(Day_service.class.getName());
        }
        assertTrue(dayStopped);
    }

    /**
     * Runs the service until its first change, which must come at the period's end, deep sleep
     * counted, and not a minute before.
     */
    private <T extends Service> ServiceController<T> firstChange(Class<T> type, Duration period) {
        ServiceController<T> service = Robolectric.buildService(type).create();
        // Deep sleep moves elapsed real time but not uptime, so the service must count sleep. For
        // an hour: 58 minutes of sleep plus 1 minute idled is 59 minutes with no wallpaper, and
        // the next minute reaches 60 and brings b1.
        ShadowSystemClock.simulateDeepSleep(period.minusMinutes(2));
        after(Duration.ofMinutes(1));
        assertNull(Host.wallpaper());
        after(Duration.ofMinutes(1));
        assertEquals(Host.colourOf(R.drawable.b1), Host.wallpaper().getPixel(0, 0));
        return service;
    }

    @Test
    public void eachWholeHourBringsTheNextWallpaperAndTheLastWrapsToTheFirst() {
        ServiceController<Hour_service> service = firstChange(Hour_service.class, Duration.ofHours(1));
        // The wallpaper is sized to the display's width.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, Host.wallpaper().getWidth());
        // 25 more hours after b1 give 25 changes and land on b26, and one hour more wraps round to
        // b1.
        after(Duration.ofHours(25));
        assertEquals(Host.colourOf(R.drawable.b26), Host.wallpaper().getPixel(0, 0));
        after(Duration.ofHours(1));
        assertEquals(Host.colourOf(R.drawable.b1), Host.wallpaper().getPixel(0, 0));
        service.destroy();
    }

    /** Destroys the service; its timer stops with it, so a further period changes nothing. */
    private static void destroyThenWait(ServiceController<?> service, Duration period) {
        // If the timer outlived the service, a whole further period would replace b1.
        service.destroy();
        after(period);
        assertEquals(Host.colourOf(R.drawable.b1), Host.wallpaper().getPixel(0, 0));
    }

    @Test
    public void aWeekBringsTheFirstChangeAndTheTimerStopsWithTheService() {
        destroyThenWait(firstChange(Week_service.class, Duration.ofDays(7)), Duration.ofDays(7));
    }

    @Test
    public void aMonthBringsTheFirstChangeAndTheTimerStopsWithTheService() {
        destroyThenWait(firstChange(Month_service.class, Duration.ofDays(30)), Duration.ofDays(30));
    }
}
