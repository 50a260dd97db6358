/*
 * Walks every entry on the launcher. Each category row and the 26th bundled wallpaper must open
 * their screens with the right extra, and the settings button must open settings.
 */
package com.prisanex.auto.mover.lockscreen;

import android.content.Intent;
import android.widget.LinearLayout;

import com.prisanex.auto.mover.lockscreen.Activities.SettingActivity;
import com.prisanex.auto.mover.lockscreen.Activities.image_set_activity;
import com.prisanex.auto.mover.lockscreen.Category.ActivityCategoryMain;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started once for the class, before any launcher is built.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Clicks the child at the given index, checks which activity was started and returns the
     * intent so the caller can read its extras.
     */
    private static Intent tap(MainActivity launcher, int container, int index, Class<?> screen) {
        ((LinearLayout) launcher.findViewById(container)).getChildAt(index).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void everyCategoryAndBundledWallpaperAndTheSettingsOpenTheirScreens() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] names = launcher.getResources().getStringArray(R.array.categories);
        // Category k must send names[k] as fragName. With 25 names, the indexes run from 0 to 24.
        assertEquals(25, names.length);
        for (int k = 0; k < names.length; k++) {
            assertEquals(names[k], tap(launcher, R.id.categories, k, ActivityCategoryMain.class).getStringExtra("fragName"));
        }
        // Child 25 is the 26th wallpaper. Its extra is the resource id of b26 written as a decimal
        // string.
        assertEquals(String.valueOf(R.drawable.b26), tap(launcher, R.id.wallpapers, 25, image_set_activity.class).getStringExtra("img"));

        launcher.findViewById(R.id.btSettings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
