/*
 * Checks two paging rules. The first is that the adapter's loading footer counts as one extra row
 * of its own view type and is dropped when the next page is added. The second is that the grid
 * scroll listener asks for more items only when the grid is scrolled to its end, nothing is
 * loading, and the last page has not come. The first test uses the adapter alone. The second lays
 * the adapter out in a real RecyclerView so the layout manager can report which positions are
 * visible.
 */
package com.prisanex.auto.mover.lockscreen.Category;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prisanex.auto.mover.lockscreen.Adapter.AdapterAll2mainpagination;
import com.prisanex.auto.mover.lockscreen.MOdels.Model;
import com.prisanex.auto.mover.lockscreen.Pagination.PaginationScrollListenerGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagingRulesTest {
    /**
     * Gives the adapter and the RecyclerView a context. JUnit builds a new instance for each test,
     * so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Builds a page of the given size where every model has the same title. A size of 0 gives an
     * empty list, which the first test uses to show that an empty page changes nothing.
     */
    private static List<Model> page(int size) {
        List<Model> models = new ArrayList<>();
        for (int i = 0; i < size; i++) models.add(new Model("", "Abstract wallpaper"));
        return models;
    }

    @Test
    public void theLoadingRowFollowsAPageUntilTheNextPageTakesItsPlace() {
        AdapterAll2mainpagination adapter = new AdapterAll2mainpagination(activity);
        adapter.addAll(page(2));
        assertEquals(2, adapter.getItemCount());
        adapter.addLoadingFooter();
        assertEquals(3, adapter.getItemCount());
        // The footer's view type differs from an item's, which is how the adapter tells the footer
        // apart from an item.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));

        // Trace: 2 items plus the footer make 3 rows, and adding 1 item still leaves 3. So the
        // footer was removed before the item went in, and position 2 now holds an item.
        adapter.addAll(page(1));
        assertEquals(3, adapter.getItemCount());
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        adapter.addAll(page(0));
        assertEquals(3, adapter.getItemCount());
    }

    /**
     * Lets the test steer the base class's decision by flipping the two flags between calls. The
     * loads field counts how many times the base class asked for more.
     */
    private static class Listener extends PaginationScrollListenerGrid {
        boolean loading, lastPage;
        int loads;

        Listener(GridLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        protected void loadMoreItems() {
            loads++;
        }

        @Override
        public int getTotalPageCount() {
            return 0;
        }

        @Override
        public boolean isLastPage() {
            return lastPage;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }
    }

    @Test
    public void moreLoadsOnlyAtTheEndWhileNoneIsLoadingAndTheLastPageHasNotCome() {
        // Three columns over 60 items make 20 rows, which is far more than fit on the screen. This
        // keeps the last position out of view at the start.
        RecyclerView recyclerView = new RecyclerView(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        AdapterAll2mainpagination adapter = new AdapterAll2mainpagination(activity);
        adapter.addAll(page(60));
        recyclerView.setAdapter(adapter);
        // Attaching the view and idling the main looper runs the layout pass, so the layout
        // manager has visible positions to report.
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is never added to the RecyclerView. Each onScrolled call below runs its
        // check exactly once, with no scroll distance.
        Listener listener = new Listener(layoutManager);

        listener.onScrolled(recyclerView, 0, 0);
        assertEquals("not at the end", 0, listener.loads);

        // Idling after scrollToPosition lays the list out again, so position 59 is visible before
        // the next checks.
        recyclerView.scrollToPosition(59);
        shadowOf(Looper.getMainLooper()).idle();
        // Two calls at the end, each with exactly one blocker set: first loading, then the last
        // page. Neither may load.
        listener.loading = true;
        listener.onScrolled(recyclerView, 0, 0);
        listener.loading = false;
        listener.lastPage = true;
        listener.onScrolled(recyclerView, 0, 0);
        assertEquals("loading, then the last page", 0, listener.loads);

        listener.lastPage = false;
        // With both blockers clear at the end, exactly one load follows.
        listener.onScrolled(recyclerView, 0, 0);
        assertEquals(1, listener.loads);
    }
}
