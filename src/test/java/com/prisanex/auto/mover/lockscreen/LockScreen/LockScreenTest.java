/*
 * Drives the lock screen from start to finish. Each test saves a lock choice into a shared
 * preferences file, creates LockscreenService, broadcasts screen-off, and then runs the
 * LockscreenViewService that the first service asked to start. It then works on the last view
 * added to the window manager. A test counts a lock as undone when that view turns GONE. Before
 * each test, the lock switch is turned on and the overlay permission is granted, and the
 * permission test takes that grant back.
 */
package com.prisanex.auto.mover.lockscreen.LockScreen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.R;
import com.prisanex.auto.mover.lockscreen.Touch;
import com.prisanex.auto.mover.lockscreen.service.LockscreenViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give bitmaps real pixels, which the background test reads with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lockOn() {
        SharedPreferencesUtil.init(app);
        SharedPreferencesUtil.setBoolean("ISLOCK", true);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Takes keys and values in turns, for example ("pin", "1234"). An odd count reads past the end
     * of the array and throws. commit writes at once, so the services read the values.
     */
    private void save(String file, String... pairs) {
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (int k = 0; k < pairs.length; k += 2) editor.putString(pairs[k], pairs[k + 1]);
        editor.commit();
    }

    /**
     * Holds the views added through the window manager, in the order they were added.
     */
    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    /** Runs the lock service, turns the screen off and returns the last view shown over the screen. */
    private View screenOff() {
        // The lock service is created before the broadcast is sent, and idling delivers the
        // broadcast. The test then checks that the service asked for LockscreenViewService and
        // runs it with that same intent. When no window is added, this returns null, which the
        // permission test relies on. Calling it twice adds a second window and returns the newer
        // one.
        Robolectric.buildService(LockscreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenViewService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(LockscreenViewService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return windows().isEmpty() ? null : windows().get(windows().size() - 1);
    }

    /**
     * Finds each key by resource name, so '4' clicks the view with id text4.
     */
    private static void type(View lock, String digits) {
        for (char digit : digits.toCharArray()) {
            lock.findViewById(lock.getResources().getIdentifier("text" + digit, "id", lock.getContext().getPackageName())).performClick();
        }
    }

    @Test
    public void theRightPinUnlocksAndAWrongOneIsCleared() {
        // The checked value names the file that holds the chosen lock.
        save("SharedP", "pin", "1234", "checked", "SharedP");
        View lock = screenOff();
        assertTrue((((WindowManager.LayoutParams) lock.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.pinLockLayout).getVisibility());
        // The PIN pad starts hidden, and a 300 px swipe to the right over the background reveals
        // it.
        Touch.swipe(lock.findViewById(R.id.backImage), 300);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.pinLockLayout).getVisibility());

        // Four wrong digits clear the field and leave the lock showing.
        type(lock, "9999");
        assertEquals("", ((EditText) lock.findViewById(R.id.etPin)).getText().toString());
        assertEquals(View.VISIBLE, lock.getVisibility());
        type(lock, "1234");
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void theSavedPatternUnlocksAndAnotherIsRefused() {
        // The pattern is saved both in preferences and in the Paper book. With dots numbered row
        // by row, 0125 is the top row and then the middle of the right column.
        save("SharedPat", "pat", "0125", "checked", "SharedPat");
        Paper.init(app);
        Paper.book().write("pat", "0125");
        View lock = screenOff();
        Touch.swipe(lock.findViewById(R.id.backImage), 300);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.pattern_layout).getVisibility());

        // 0, 3, 6 is the left column, which is not the saved pattern.
        Touch.drawPattern(lock.findViewById(R.id.lock_Pattern), 0, 3, 6);
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        Touch.drawPattern(lock.findViewById(R.id.lock_Pattern), 0, 1, 2, 5);
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void aFingerprintUnlocksAndAFailureBringsTheFingerprintPin() {
        save("SharedFinger", "checked", "SharedFinger");
        // The fingerprint lock keeps its fallback PIN in a separate file.
        save("SharedFinPin", "pin", "4321");
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        View lock = screenOff();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.finger_layout).getVisibility());
        sensor.authenticationSucceeds();
        assertEquals(View.GONE, lock.getVisibility());

        // A new screen-off gives a fresh lock window for the failure path.
        lock = screenOff();
        sensor.authenticationFails();
        // A failed fingerprint hides the fingerprint panel and shows the PIN pad, which takes the
        // fallback PIN.
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.finger_layout).getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.pinLockLayout).getVisibility());
        type(lock, "4321");
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void aSwipeLeftShowsTheNextBundledBackgroundAndKeepsIt() {
        View lock = screenOff();
        ImageView background = lock.findViewById(R.id.backImage);
        int b1 = Host.colourOf(R.drawable.b1);
        int b2 = Host.colourOf(R.drawable.b2);
        // The first pixel stands for the whole image. The default background is b1.
        assertEquals(b1, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));

        // A swipe of 300 px to the left moves to the next bundled image, b2.
        Touch.swipe(background, -300);
        assertEquals(b2, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals("Back", app.getSharedPreferences("Back", 0).getString("checked", null));
        // The chosen index, 1 for b2, is saved with a checked marker, so a later lock starts from
        // b2, as the next line confirms.
        assertEquals(1, app.getSharedPreferences("Back", 0).getInt("j", -1));
        assertEquals(b2, ((BitmapDrawable) ((ImageView) screenOff().findViewById(R.id.backImage)).getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void withoutTheOverlayPermissionTheLockWaitsForIt() {
        // Without the permission no window is added, so screenOff returns null. The app starts an
        // activity instead.
        ShadowSettings.setCanDrawOverlays(false);
        assertNull(screenOff());
        Intent ask = shadowOf(app).getNextStartedActivity();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The permission screen opens the system overlay settings and waits for a result.
        Intent settings = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before the result comes. The activity then finishes and a lock
        // window carrying the background appears.
        shadowOf(permission).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        assertTrue(permission.isFinishing());
        assertNotNull(windows().get(windows().size() - 1).findViewById(R.id.backImage));
    }
}
