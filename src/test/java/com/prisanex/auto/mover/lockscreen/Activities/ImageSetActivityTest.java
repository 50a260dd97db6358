package com.prisanex.auto.mover.lockscreen.Activities;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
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

    private image_set_activity openFromLauncher(int index) {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) launcher.findViewById(R.id.wallpapers)).getChildAt(index).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        image_set_activity activity = Robolectric.buildActivity(image_set_activity.class, intent).setup().get();
        Host.waitFor("the preview", () -> ((ImageView) activity.findViewById(R.id.displayImg)).getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private int lockScreenColour() {
        byte[] png = Base64.decode(app.getSharedPreferences("Offline", 0).getString("Offline", null), 0);
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
    }

    private int colourOf(int drawable) {
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void theThreeButtonsSetTheBundledWallpaper() {
        image_set_activity activity = openFromLauncher(2);
        activity.findViewById(R.id.btAsWallpaperset).performClick();
        assertEquals(colourOf(R.drawable.b3), wallpaper().getPixel(0, 0));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, wallpaper().getWidth());

        activity = openFromLauncher(4);
        app.getSharedPreferences("SharedB", 0).edit().putString("checked", "CheckedB").commit();
        activity.findViewById(R.id.btAsLockScreenset).performClick();
        assertEquals(colourOf(R.drawable.b5), lockScreenColour());
        assertNull(app.getSharedPreferences("SharedB", 0).getString("checked", null));
        assertEquals(colourOf(R.drawable.b3), wallpaper().getPixel(0, 0));

        activity = openFromLauncher(6);
        activity.findViewById(R.id.btForBothset).performClick();
        assertEquals(colourOf(R.drawable.b7), lockScreenColour());
        assertEquals(colourOf(R.drawable.b7), wallpaper().getPixel(0, 0));
    }
}
