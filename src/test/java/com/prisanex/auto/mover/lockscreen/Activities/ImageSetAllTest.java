/*
 * Robolectric tests for image_set_all, opened with an image URL from the test wallpaper server and
 * a category name. They cover view counting as the launcher's most-viewed list shows it, and
 * setting the wallpaper and the stored lock screen image. They also cover the storage permission
 * and file naming for downloads, the paid layout, and the lifetime of the screen's request queue.
 * Colours are compared with a tolerance against the served files on disk.
 */
package com.prisanex.auto.mover.lockscreen.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.LegacyStorageRequest;
import com.prisanex.auto.mover.lockscreen.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import wallpaperserver.WallpaperServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix a screen 360dp wide and 1200dp tall; the wallpaper tests read its pixel size
 * back through the display metrics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp", shadows = LegacyStorageRequest.class)
public class ImageSetAllTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Starts the screen through resume and returns once the preview holds a bitmap, so the set
     * buttons have an image to work with.
     */
    private image_set_all open(String folder, String name, String category) {
        Intent intent = new Intent(app, image_set_all.class)
                .putExtra("img", WallpaperServer.fileUrl(folder, name)).putExtra("category", category);
        final image_set_all activity = Robolectric.buildActivity(image_set_all.class, intent).setup().get();
        Host.waitFor("the preview", () -> ((ImageView) activity.findViewById(R.id.displayImg)).getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    private static int colourOf(String folder, String name) {
        // Reads the top-left pixel of the served file, from its folder under the stub.data system
        // property.
        return BitmapFactory.decodeFile(new File(System.getProperty("stub.data"), folder + "/" + name).getPath()).getPixel(0, 0);
    }

    /** Glide decodes as RGB 565, so a colour comes back within a few steps of its file's. */
    private static void assertColour(int expected, int actual) {
        // Shifts 0, 8 and 16 pick blue, green and red, and alpha is not compared. Each channel may
        // differ by up to 8, so 0x99 against 0x98 passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 8);
        }
    }

    /** The image that the lock screen is to show, as the set buttons stored it. */
    static Bitmap lockScreenImage() {
        // Flag 0 is Base64.DEFAULT. The string must already be stored, as a set button writes it.
        byte[] png = Base64.decode(RuntimeEnvironment.getApplication().getSharedPreferences("Offline", 0).getString("Offline", null), 0);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private void markBackgroundModes() {
        // Sets the two checked flags that setting a lock screen image is expected to clear.
        app.getSharedPreferences("Back", 0).edit().putString("checked", "Back").commit();
        app.getSharedPreferences("SharedB", 0).edit().putString("checked", "CheckedB").commit();
    }

    private void assertBackgroundModesCleared() {
        assertNull(app.getSharedPreferences("Back", 0).getString("checked", null));
        assertNull(app.getSharedPreferences("SharedB", 0).getString("checked", null));
    }

    @Test
    public void namedCategoryCountsTheViewAndSetsTheWallpaper() {
        image_set_all activity = open("Abstract", "3.png", "Abstract wallpaper");
        // A named category counts the view. countOf waits until the launcher's most-viewed row
        // shows 1.
        MostViewedTest.countOf(WallpaperServer.fileUrl("Abstract", "3.png"), "1");

        activity.findViewById(R.id.btAsWallpaperset).performClick();
        // The wallpaper is set asynchronously, so the test waits for it instead of reading it at
        // once.
        Host.waitFor("the wallpaper", () -> Host.wallpaper() != null);
        int[] screen = {app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels};
        assertArrayEquals(screen, new int[]{Host.wallpaper().getWidth(), Host.wallpaper().getHeight()});
        assertColour(colourOf("Abstract", "3.png"), Host.wallpaper().getPixel(5, 5));
    }

    @Test
    public void leavingTheScreenStopsTheViewCountsQueue() {
        // Volley threads already running before this test, so only the threads this screen starts
        // are counted.
        Set<Thread> before = Host.volleyThreadsSince(Collections.<Thread>emptySet());
        Intent intent = new Intent(app, image_set_all.class)
                .putExtra("img", WallpaperServer.fileUrl("Abstract", "9.png")).putExtra("category", "Abstract wallpaper");
        ActivityController<image_set_all> controller = Robolectric.buildActivity(image_set_all.class, intent).setup();
        Set<Thread> queue = Host.volleyThreadsSince(before);
        // A Volley queue starts one cache thread and four network threads by default, so five new
        // threads make one queue.
        assertEquals(5, queue.size());
        controller.pause().stop().destroy();
        // Passes only if every thread of the queue ends, which shows that leaving the screen stops
        // the queue.
        Host.waitForEnd(queue);
    }

    /** Taps lock screen and both on a screen whose image has not loaded yet: nothing is set. */
    static void assertNothingSetBeforeTheImage(Activity activity) {
        // Both taps come before the image exists, and the toast checked is the one from the later
        // tap.
        activity.findViewById(R.id.btAsLockScreenset).performClick();
        activity.findViewById(R.id.btForBothset).performClick();
        assertEquals("Please Select an Image", ShadowToast.getTextOfLatestToast());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Offline", 0).getString("Offline", null));
        assertNull(Host.wallpaper());
    }

    /** Glide holds its loads until the screen starts, so a created screen shows no image yet. */
    @Test
    public void lockScreenAndBothSetNothingBeforeTheImageHasLoaded() {
        Intent intent = new Intent(app, image_set_all.class)
                .putExtra("img", WallpaperServer.fileUrl("Abstract", "10.png")).putExtra("category", "");
        // This run uses an empty category and a screen that has only been created.
        assertNothingSetBeforeTheImage(Robolectric.buildActivity(image_set_all.class, intent).create().get());
    }

    @Test
    public void lockScreenStoresTheImageAndBothAlsoSetsTheWallpaper() {
        image_set_all activity = open("Abstract", "4.png", "Abstract wallpaper");
        markBackgroundModes();
        activity.findViewById(R.id.btAsLockScreenset).performClick();
        assertColour(colourOf("Abstract", "4.png"), lockScreenImage().getPixel(0, 0));
        assertBackgroundModesCleared();
        // The lock screen button alone leaves the system wallpaper unset.
        assertNull(Host.wallpaper());

        activity = open("Abstract", "5.png", "Abstract wallpaper");
        markBackgroundModes();
        activity.findViewById(R.id.btForBothset).performClick();
        assertColour(colourOf("Abstract", "5.png"), lockScreenImage().getPixel(0, 0));
        assertBackgroundModesCleared();
        // The both button stores the lock screen image at once, but its wallpaper arrives
        // asynchronously.
        Host.waitFor("the wallpaper", () -> Host.wallpaper() != null);
        assertColour(colourOf("Abstract", "5.png"), Host.wallpaper().getPixel(0, 0));
    }

    @Test
    public void downloadNeedsTheStoragePermissionAndNamesFilesByOpening() {
        image_set_all activity = open("Abstract", "6.png", "");
        // Without the permission, the click only requests it and starts no download.
        activity.findViewById(R.id.img_Download).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The screen is opened again after the grant. The screen counts openings in the Name
        // preferences, so this second opening gives 2.
        activity = open("Abstract", "6.png", "");
        assertEquals("2", app.getSharedPreferences("Name", Context.MODE_PRIVATE).getString("name", null));
        activity.findViewById(R.id.img_Download).performClick();
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first download, since the first click only asked for the permission.
        DownloadManager.Request download = shadowOf(downloadManager).getRequest(0);
        assertEquals(WallpaperServer.fileUrl("Abstract", "6.png"), shadowOf(download).getUri().toString());
        File expected = new File(Environment.getExternalStorageDirectory(), "DCIM/HD Wallpapers/2.jpg");
        // The file takes the opening count, 2, as its name, with a .jpg suffix, in DCIM/HD
        // Wallpapers on external storage.
        assertEquals(expected.getPath(), shadowOf(download).getDestination().getPath());
    }

    @Test
    public void paidShowsTheBuyRowAndRecordsTheItemInsteadOfDownloading() {
        // The permission is granted first, so the missing download below comes from the image
        // being paid, not from the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        image_set_all activity = open("paid", "1.png", "paid");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btAsWallpaperset).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llbuy).getVisibility());

        activity.findViewById(R.id.img_Download).performClick();
        SharedPreferences buy = app.getSharedPreferences("BuyItem", Context.MODE_PRIVATE);
        // The paid image's URL is stored as the item to buy.
        assertEquals(WallpaperServer.fileUrl("paid", "1.png"), buy.getString("item", null));
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloadManager).getRequestCount());
    }

    @Test
    public void freePaidAndUnnamedViewsAreNotCounted() {
        open("free", "1.png", "free");
        open("paid", "1.png", "paid");
        open("Abstract", "7.png", "");
        open("Abstract", "8.png", "Abstract wallpaper");
        // The named view is awaited first. The three uncounted images must still appear in the
        // most-viewed rows, with count 0.
        MostViewedTest.countOf(WallpaperServer.fileUrl("Abstract", "8.png"), "1");
        MostViewedTest.countOf(WallpaperServer.fileUrl("free", "1.png"), "0");
        MostViewedTest.countOf(WallpaperServer.fileUrl("paid", "1.png"), "0");
        MostViewedTest.countOf(WallpaperServer.fileUrl("Abstract", "7.png"), "0");
    }
}
