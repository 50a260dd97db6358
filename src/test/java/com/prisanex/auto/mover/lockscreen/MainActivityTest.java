package com.prisanex.auto.mover.lockscreen;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.prisanex.auto.mover.lockscreen.Activities.image_set_activity;
import com.prisanex.auto.mover.lockscreen.Category.ActivityCategoryMain;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Test
    public void waysIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout categories = activity.findViewById(R.id.categories);
        assertEquals(25, categories.getChildCount());
        categories.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCategoryMain.class.getName(), intent.getComponent().getClassName());
        assertEquals("Animal", intent.getStringExtra("fragName"));

        LinearLayout wallpapers = activity.findViewById(R.id.wallpapers);
        wallpapers.getChildAt(2).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(image_set_activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(R.drawable.b3), intent.getStringExtra("img"));

        final RecyclerView mostViewed = activity.findViewById(R.id.mostViewed);
        Host.waitFor("most viewed", new Callable<Boolean>() {
            public Boolean call() {
                return mostViewed.getAdapter() != null && mostViewed.getAdapter().getItemCount() > 0;
            }
        });
    }
}
