/*
 * Robolectric tests for image_set_activity opened from a tile in the launcher's wallpapers row.
 * Each of the three set buttons is checked by comparing a corner pixel of the system wallpaper or
 * the stored lock screen image with the bundled drawable. A created but unstarted screen is
 * checked to set nothing.
 */
package com.prisanex.auto.mover.lockscreen.Activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.MainActivity;
import com.prisanex.auto.mover.lockscreen.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSetActivityTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the tile at the zero-based index and starts image_set_activity with the intent that
     * click produced. It returns once the preview shows a bitmap; index 2 holds b3.
     */
    private image_set_activity openFromLauncher(int index) {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) launcher.findViewById(R.id.wallpapers)).getChildAt(index).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        image_set_activity activity = Robolectric.buildActivity(image_set_activity.class, intent).setup().get();
        Host.waitFor("the preview", () -> ((ImageView) activity.findViewById(R.id.displayImg)).getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    @Test
    public void theThreeButtonsSetTheBundledWallpaper() {
        image_set_activity activity = openFromLauncher(2);
        activity.findViewById(R.id.btAsWallpaperset).performClick();
        assertEquals(Host.colourOf(R.drawable.b3), Host.wallpaper().getPixel(0, 0));
        // The wallpaper is scaled to the screen width.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, Host.wallpaper().getWidth());

        activity = openFromLauncher(4);
        // Marks a background mode so the check below can see the lock screen button remove it.
        app.getSharedPreferences("SharedB", 0).edit().putString("checked", "CheckedB").commit();
        activity.findViewById(R.id.btAsLockScreenset).performClick();
        assertEquals(Host.colourOf(R.drawable.b5), ImageSetAllTest.lockScreenImage().getPixel(0, 0));
        assertNull(app.getSharedPreferences("SharedB", 0).getString("checked", null));
        // The lock screen button alone leaves the wallpaper set from b3 in the first step.
        assertEquals(Host.colourOf(R.drawable.b3), Host.wallpaper().getPixel(0, 0));

        activity = openFromLauncher(6);
        activity.findViewById(R.id.btForBothset).performClick();
        assertEquals(Host.colourOf(R.drawable.b7), ImageSetAllTest.lockScreenImage().getPixel(0, 0));
        assertEquals(Host.colourOf(R.drawable.b7), Host.wallpaper().getPixel(0, 0));
    }

    /** Glide holds its loads until the screen starts, so a created screen shows no image yet. */
    @Test
    public void lockScreenAndBothSetNothingBeforeThePreviewHasLoaded() {
        // The image extra is the drawable id written as a string, and only create() runs.
        Intent intent = new Intent(app, image_set_activity.class).putExtra("img", String.valueOf(R.drawable.b8));
        ImageSetAllTest.assertNothingSetBeforeTheImage(Robolectric.buildActivity(image_set_activity.class, intent).create().get());
    }
}
