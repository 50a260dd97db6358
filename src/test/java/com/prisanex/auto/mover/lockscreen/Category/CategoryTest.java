/*
 * Robolectric tests for ActivityCategoryMain, whose grid lists one category's wallpapers from the
 * test server page by page. They check the page sizes and the URL and category each tile opens
 * with. They check that reaching the end asks for exactly one next page at a time until the last
 * page. They also check that recreation keeps a single category view, and that an offline device
 * shows a toast and an empty grid.
 */
package com.prisanex.auto.mover.lockscreen.Category;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.prisanex.auto.mover.lockscreen.Activities.image_set_all;
import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import wallpaperserver.WallpaperServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    private static ActivityController<ActivityCategoryMain> build(String name) {
        // fragName selects the category. The tiles report that category as the name followed by "
        // wallpaper".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCategoryMain.class).putExtra("fragName", name);
        return Robolectric.buildActivity(ActivityCategoryMain.class, intent).setup();
    }

    private static ActivityCategoryMain open(String name) {
        return build(name).get();
    }

    private static RecyclerView grid(ActivityCategoryMain activity, final int items) {
        final RecyclerView recyclerView = activity.findViewById(R.id.RecyclerAbstract);
        Host.waitFor(items + " wallpapers", new Callable<Boolean>() {
            public Boolean call() {
                // The check is "at least" rather than an exact count, since a later page may
                // already have arrived.
                return recyclerView.getAdapter().getItemCount() >= items;
            }
        });
        return recyclerView;
    }

    /** Clicks the wallpaper at the position and returns the intent that it starts. */
    private static Intent tap(ActivityCategoryMain activity, RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        // Idling the main looper runs layout after the scroll, so the holder at the position is
        // bound before it is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageWallpaper).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void abstractShowsItsFirstPageThenTheNextOnScrolling() {
        ActivityCategoryMain activity = open("Abstract");
        RecyclerView recyclerView = grid(activity, 12);
        // Page 1 holds 12 wallpapers, and the loading row adds one more item.
        assertEquals("page 1 and its loading row", 13, recyclerView.getAdapter().getItemCount());

        Intent intent = tap(activity, recyclerView, 0);
        assertEquals(image_set_all.class.getName(), intent.getComponent().getClassName());
        assertEquals(WallpaperServer.fileUrl("Abstract", "1.png"), intent.getStringExtra("img"));
        assertEquals("Abstract wallpaper", intent.getStringExtra("category"));

        // Scrolling far past the end reaches the last item, which asks for page 2.
        recyclerView.scrollBy(0, 100000);
        grid(activity, 14);
        intent = tap(activity, recyclerView, 13);
        // Position 13 holds 14.png, so page 2's images follow page 1's twelve, and the loading row
        // has moved after them.
        assertEquals(WallpaperServer.fileUrl("Abstract", "14.png"), intent.getStringExtra("img"));
    }

    /** The pages that the grid has asked for, as its log names them. */
    private static List<String> pagesAskedFor() {
        List<String> pages = new ArrayList<>();
        // Entries logged under the tag "more", one per page request, with spaces trimmed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("more")) pages.add(item.msg.trim());
        return pages;
    }

    @Test
    public void scrollingAtTheEndAsksForOnePageAtATimeUntilTheLastOnOneQueue() {
        // Volley threads that already exist, so only this screen's threads are counted.
        Set<Thread> before = Host.volleyThreadsSince(Collections.<Thread>emptySet());
        ActivityController<ActivityCategoryMain> controller = build("Abstract");
        final RecyclerView recyclerView = grid(controller.get(), 13);
        for (int k = 0; k < 3; k++) {
            recyclerView.scrollBy(0, 100000);
            // Stepping back 10 pixels lets the next scroll to the end move the list again. A
            // scroll at the very end moves nothing and reports no scroll.
            recyclerView.scrollBy(0, -10);
        }
        // Three scrolls to the end while page 2 is loading ask for page 2 only once.
        assertEquals("while page 2 loads", Arrays.asList("2"), pagesAskedFor());

        // Pages 3 to 5 are empty and keep the loading row; page 6 is the last and ends it.
        Host.waitFor("the last page", new Callable<Boolean>() {
            public Boolean call() {
                recyclerView.scrollBy(0, 100000);
                recyclerView.scrollBy(0, -10);
                // Each poll scrolls again, so every empty page leads to the next request. A count
                // of 14 means 14 wallpapers with no loading row.
                return recyclerView.getAdapter().getItemCount() == 14;
            }
        });
        recyclerView.scrollBy(0, 100000);
        // One more scroll at the end, after the loading row is gone, must ask for nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("2", "3", "4", "5", "6"), pagesAskedFor());

        Set<Thread> queue = Host.volleyThreadsSince(before);
        // Five threads make a single Volley queue (one cache thread and four network threads), so
        // every page went through the same queue.
        assertEquals("one queue for every page", 5, queue.size());
        controller.destroy();
        // Destroying the screen must end those threads.
        Host.waitForEnd(queue);
    }

    @Test
    public void recreatingTheScreenKeepsOneCategory() {
        ActivityController<ActivityCategoryMain> controller = build("City");
        grid(controller.get(), 1);
        controller.recreate();
        // One child here shows that the category view is not added a second time when the screen
        // is recreated.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.llContainer)).getChildCount());
    }

    @Test
    public void anotherCategoryShowsItsOwnWallpapers() {
        ActivityCategoryMain activity = open("City");
        RecyclerView recyclerView = grid(activity, 1);
        Intent intent = tap(activity, recyclerView, 0);
        assertEquals(WallpaperServer.fileUrl("City", "1.png"), intent.getStringExtra("img"));
        assertEquals("City wallpaper", intent.getStringExtra("category"));
    }

    @Test
    public void offlineShowsTheToastAndNoWallpapers() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, so the device reads as offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        ActivityCategoryMain activity = open("Nature");
        assertEquals("Please Connect to Internet for more Wallpapers", ShadowToast.getTextOfLatestToast());
        // The adapter is set but stays empty.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.RecyclerAbstract)).getAdapter().getItemCount());
    }
}
