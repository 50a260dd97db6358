/*
 * A runnable start-up rather than a check. It starts WallpaperServer and launches MainActivity. It
 * then runs the main looper until the first most-viewed item has an image, prints every visible
 * text in tree order and draws the decor view into a PNG file.
 */
package com.prisanex.auto.mover.lockscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start command (see the README): starts the stand-in server, launches the launcher activity
 * under Robolectric, prints the texts on its screen and writes a screenshot of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView mostViewed = activity.findViewById(R.id.mostViewed);
        // Waits until the first item's image is set, which shows that the network answers have
        // arrived. The wait gives up after twenty seconds.
        Host.waitFor("the most viewed wallpapers", new Callable<Boolean>() {
            public Boolean call() {
                return mostViewed.getChildCount() > 0
                        && ((ImageView) mostViewed.getChildAt(0).findViewById(R.id.imageWallpaper)).getDrawable() != null;
            }
        });
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // The bitmap takes the decor view's size after layout, at the width and height set by the
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The shot system property picks the path, with target/launcher.png as the default. Making
        // it absolute means the printed path is complete.
        File shot = new File(System.getProperty("shot", "target/launcher.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot);
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree. Any TextView subclass
     * with text, such as a button, is printed, parents before their children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
