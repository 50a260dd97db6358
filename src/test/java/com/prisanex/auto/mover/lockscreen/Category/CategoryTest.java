package com.prisanex.auto.mover.lockscreen.Category;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.prisanex.auto.mover.lockscreen.Activities.image_set_all;
import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    private static ActivityCategoryMain open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCategoryMain.class).putExtra("fragName", name);
        return Robolectric.buildActivity(ActivityCategoryMain.class, intent).setup().get();
    }

    private static RecyclerView grid(ActivityCategoryMain activity, final int items) {
        final RecyclerView recyclerView = activity.findViewById(R.id.RecyclerAbstract);
        Host.waitFor(items + " wallpapers", new Callable<Boolean>() {
            public Boolean call() {
                return recyclerView.getAdapter().getItemCount() >= items;
            }
        });
        return recyclerView;
    }

    /** Clicks the wallpaper at the position and returns the intent that it starts. */
    private static Intent tap(ActivityCategoryMain activity, RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageWallpaper).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void abstractShowsItsFirstPageThenTheNextOnScrolling() {
        ActivityCategoryMain activity = open("Abstract");
        RecyclerView recyclerView = grid(activity, 12);
        assertEquals("page 1 and its loading row", 13, recyclerView.getAdapter().getItemCount());

        Intent intent = tap(activity, recyclerView, 0);
        assertEquals(image_set_all.class.getName(), intent.getComponent().getClassName());
        assertEquals(WallpaperServer.fileUrl("Abstract", "1.png"), intent.getStringExtra("img"));
        assertEquals("Abstract wallpaper", intent.getStringExtra("category"));

        recyclerView.scrollBy(0, 100000);
        grid(activity, 14);
        intent = tap(activity, recyclerView, 13);
        assertEquals(WallpaperServer.fileUrl("Abstract", "14.png"), intent.getStringExtra("img"));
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
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        ActivityCategoryMain activity = open("Nature");
        assertEquals("Please Connect to Internet for more Wallpapers", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.RecyclerAbstract)).getAdapter().getItemCount());
    }
}
