/*
 * Exercises the lock toggles on the settings screen. Turning on a PIN, pattern or fingerprint lock
 * finishes settings and opens that lock's setup screen. Saving there writes the code to its own
 * preferences file, clears the other locks, sets ISLOCK and starts LockscreenService. Turning a
 * toggle off on a fresh settings screen removes the checked marker, clears ISLOCK and stops the
 * service. The swipe lock switches on in place, without a setup screen.
 */
package com.prisanex.auto.mover.lockscreen.LockScreen;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.prisanex.auto.mover.lockscreen.Activities.SettingActivity;
import com.prisanex.auto.mover.lockscreen.LockActivity.FingerPinLock;
import com.prisanex.auto.mover.lockscreen.LockActivity.PatternActivity;
import com.prisanex.auto.mover.lockscreen.LockActivity.PinLockActivity;
import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.R;
import com.prisanex.auto.mover.lockscreen.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A fresh activity each time, so the toggles reflect whatever was saved before.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Turns the settings toggle on and opens the screen that it starts in place of settings. */
    private static <T extends Activity> T toggleOn(int toggle, Class<T> screen) {
        // The setup screen is built from the exact intent that settings started, so any extras it
        // carries reach that screen.
        SettingActivity settings = settings();
        settings.findViewById(toggle).performClick();
        assertTrue(settings.isFinishing());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the next queued service start, so it must run before anything else queues a start.
     */
    private void assertLockServiceStarted() {
        assertTrue(SharedPreferencesUtil.get("ISLOCK"));
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * The toggle must already read as checked from the saved state. One click must then undo every
     * effect of turning the lock on.
     */
    private void assertTurnsOff(int toggle, String file) {
        SettingActivity settings = settings();
        ToggleButton button = settings.findViewById(toggle);
        assertTrue(button.isChecked());
        button.performClick();
        assertNull(prefs(file).getString("checked", null));
        assertFalse(SharedPreferencesUtil.get("ISLOCK"));
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aPinBecomesTheOnlyLockAndTurnsOff() {
        // A pattern and a fingerprint lock are set up first to show that the PIN replaces both.
        prefs("SharedPat").edit().putString("checked", "SharedPat").putString("pat", "012").commit();
        prefs("SharedFinger").edit().putString("checked", "SharedFinger").commit();
        PinLockActivity pin = toggleOn(R.id.switch_pin, PinLockActivity.class);

        // With the field empty, the screen shows a toast and saves nothing.
        pin.findViewById(R.id.ButtonPIN).performClick();
        assertEquals("Please Enter PIN 4 Digit Code", ShadowToast.getTextOfLatestToast());
        assertNull(prefs("SharedP").getString("pin", null));

        ((EditText) pin.findViewById(R.id.editTextPIN)).setText("1234");
        pin.findViewById(R.id.ButtonPIN).performClick();
        assertEquals("1234", prefs("SharedP").getString("pin", null));
        assertEquals("SharedP", prefs("SharedP").getString("checked", null));
        assertNull(prefs("SharedPat").getString("pat", null));
        assertNull(prefs("SharedFinger").getString("checked", null));
        assertLockServiceStarted();
        // After saving, the screen goes back to settings.
        assertEquals(SettingActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());

        assertTurnsOff(R.id.switch_pin, "SharedP");
        // Turning the PIN lock off also deletes the stored PIN.
        assertNull(prefs("SharedP").getString("pin", null));
    }

    @Test
    public void aDrawnPatternBecomesTheLock() {
        // The PIN is set first to show that refusing an empty pattern leaves the PIN in place.
        prefs("SharedP").edit().putString("checked", "SharedP").putString("pin", "1234").commit();
        PatternActivity pattern = toggleOn(R.id.switch_pattern, PatternActivity.class);
        pattern.findViewById(R.id.btPattern).performClick();
        assertEquals("Please Draw a Pattern", ShadowToast.getTextOfLatestToast());
        assertNull(prefs("SharedPat").getString("checked", null));
        assertEquals("1234", prefs("SharedP").getString("pin", null));

        // The dots 0, 1, 2, 5 are stored as the digit string "0125", both in preferences and in
        // Paper.
        Touch.drawPattern(pattern.findViewById(R.id.pattern_lock), 0, 1, 2, 5);
        pattern.findViewById(R.id.btPattern).performClick();
        assertEquals("0125", prefs("SharedPat").getString("pat", null));
        assertEquals("0125", Paper.book().read("pat"));
        assertNull(prefs("SharedP").getString("pin", null));
        assertLockServiceStarted();

        assertTurnsOff(R.id.switch_pattern, "SharedPat");
    }

    @Test
    public void aFingerprintNeedsAnEnrolledSensorThenAPin() {
        // With the permission granted and the hardware present but no prints enrolled, the toggle
        // shows a toast and opens the security settings instead of the setup screen.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        SettingActivity settings = settings();
        settings.findViewById(R.id.switch_fingerPrint).performClick();
        assertEquals("Not enrolled", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        // Once prints are enrolled, the same toggle opens the fingerprint PIN screen.
        sensor.setHasEnrolledFingerprints(true);
        FingerPinLock pin = toggleOn(R.id.switch_fingerPrint, FingerPinLock.class);
        ((EditText) pin.findViewById(R.id.editTextFingerPIN)).setText("4321");
        pin.findViewById(R.id.ButtonFingerPIN).performClick();
        assertEquals("4321", prefs("SharedFinPin").getString("pin", null));
        assertEquals("SharedFinger", prefs("SharedFinger").getString("checked", null));
        assertLockServiceStarted();

        assertTurnsOff(R.id.switch_fingerPrint, "SharedFinger");
        // Turning off the fingerprint lock also removes its PIN.
        assertNull(prefs("SharedFinPin").getString("pin", null));
    }

    @Test
    public void theSwipeLockReplacesPinAndPatternAndTurnsOff() {
        // The swipe lock turns on where it is. It writes CheckedSL, deletes the saved PIN and
        // unchecks the PIN toggle on the same screen.
        prefs("SharedP").edit().putString("checked", "SharedP").putString("pin", "1234").commit();
        SettingActivity settings = settings();
        settings.findViewById(R.id.switch_locksetting).performClick();
        assertEquals("CheckedSL", prefs("SharedSL").getString("checked", null));
        assertNull(prefs("SharedP").getString("pin", null));
        assertFalse(((ToggleButton) settings.findViewById(R.id.switch_pin)).isChecked());
        assertTrue(SharedPreferencesUtil.get("ISLOCK"));
        // Takes the last start request in the queue, so earlier queued starts do not change the
        // result.
        assertEquals(LockscreenService.class.getName(), Host.lastStartedService().getComponent().getClassName());

        // A second click turns the swipe lock off.
        settings.findViewById(R.id.switch_locksetting).performClick();
        assertNull(prefs("SharedSL").getString("checked", null));
    }
}
