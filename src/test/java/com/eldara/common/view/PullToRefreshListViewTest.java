/*
 * Drives one PullToRefreshListView of three rows inside a Robolectric activity with synthetic
 * touch gestures and counts the listener callbacks it gets. The single test works in one order: a
 * short pull down first, then long pulls down around stopRefresh, then pulls up before and after
 * setPullLoadEnable(true) around stopLoadMore, checking the counts after each step.
 */
package com.eldara.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list under the feeds and histories: a long pull down refreshes once, a pull up at the end loads more. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /**
     * Slot 0 counts onRefresh calls and slot 1 counts onLoadMore calls; the listener writes them
     * and the asserts read them.
     */
    private final int[] calls = new int[2];
    private PullToRefreshListView list;

    @Test
    public void pullsStartRefreshAndLoadMoreOnlyWhenAllowed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(host);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        list.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {
            public void onRefresh() {
                calls[0]++;
            }

            public void onLoadMore() {
                calls[1]++;
            }

            public void onScrollChanged(float x, float y, float oldx, float oldy) {
            }
        });
        host.setContentView(list);
        // Runs pending main-looper work so the list is attached and laid out before the first
        // gesture.
        shadowOf(Looper.getMainLooper()).idle();

        pull(100, 110);
        assertEquals(0, calls[0]);
        pull(100, 700);
        // This second long pull comes before stopRefresh, so the count must stay at 1.
        pull(100, 700);
        assertEquals(1, calls[0]);
        list.stopRefresh();
        pull(100, 700);
        assertEquals(2, calls[0]);
        list.stopRefresh();

        // Load more is not yet enabled here, so this pull up must not call onLoadMore.
        pull(700, 100);
        assertEquals(0, calls[1]);
        list.setPullLoadEnable(true);
        pull(700, 100);
        pull(700, 100);
        assertEquals(1, calls[1]);
        list.stopLoadMore();
        pull(700, 100);
        assertEquals(2, calls[1]);
    }

    /**
     * A vertical drag at x 10: down at from, ten moves of a tenth of the distance each (pull(100,
     * 700) steps 60 px: 160, 220 … 700), then up at to, after which the looper runs any posted
     * callbacks.
     */
    private void pull(float from, float to) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int step = 1; step <= 10; step++) {
            list.onTouchEvent(MotionEvent.obtain(0, step, MotionEvent.ACTION_MOVE, 10, from + (to - from) * step / 10, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, 10, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
