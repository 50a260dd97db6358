/*
 * Robolectric tests of the launcher's most-viewed list, plus helpers that other tests use to read
 * a view count from it. Each read builds a fresh MainActivity, so the rows show the server's
 * counts at that moment. Rows are identified by tapping them and reading the image URL from the
 * intent each one starts.
 */
package com.prisanex.auto.mover.lockscreen.Activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.MainActivity;
import com.prisanex.auto.mover.lockscreen.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wallpaperserver.WallpaperServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MostViewedTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** The launcher's most-viewed rows, once loaded. */
    static RecyclerView rows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.mostViewed);
        // Waits until the list has an adapter, the sign used here that the rows have loaded.
        Host.waitFor("the most viewed", () -> rows.getAdapter() != null);
        return rows;
    }

    /** Taps the row at the position and returns the intent that it starts. */
    static Intent tap(RecyclerView rows, int position) {
        // Scrolling brings the row into view, and idling the main looper lets layout bind it.
        // Without this, findViewHolderForAdapterPosition returns null for rows that are not laid
        // out.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageWallpaper).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view count that the launcher shows for the image, waiting until it reaches the expected one. */
    static String countOf(String image, String expected) {
        // A one-element array lets the lambda record the last count read, and the method returns
        // it.
        String[] count = new String[1];
        Host.waitFor(image + " counted " + expected, () -> {
            // A new launcher on each poll, so each attempt loads the counts afresh.
            RecyclerView rows = rows();
            for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
                // Every row is tapped to learn its image, since the intent's img extra is the only
                // place the URL is read. An image missing from the rows makes the poll return
                // false, so the wait goes on.
                if (tap(rows, position).getStringExtra("img").equals(image)) {
                    count[0] = ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.count)).getText().toString();
                    return count[0].equals(expected);
                }
            }
            return false;
        });
        return count[0];
    }

    @Test
    public void theMostViewedComesFirstAndOpensWithItsCategory() {
        String image = WallpaperServer.fileUrl("Oceans", "1.png");
        // Opening the screen twice with a named category adds two views.
        for (int view = 0; view < 2; view++) {
            Robolectric.buildActivity(image_set_all.class, new Intent(RuntimeEnvironment.getApplication(), image_set_all.class)
                    .putExtra("img", image).putExtra("category", "Oceans wallpaper")).setup();
        }
        countOf(image, "2");
        RecyclerView rows = rows();
        // Row 0 holds the image with the most views, here this one at 2.
        Intent intent = tap(rows, 0);
        assertEquals(image_set_all.class.getName(), intent.getComponent().getClassName());
        assertEquals(image, intent.getStringExtra("img"));
        assertEquals("Oceans wallpaper", intent.getStringExtra("category"));
        assertEquals("2", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.count)).getText().toString());
    }
}
