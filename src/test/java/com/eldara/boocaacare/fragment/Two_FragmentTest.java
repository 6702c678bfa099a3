/*
 * Seeds 16 consult items dated 2017-03-11 to 2017-03-26 and hosts Two_Fragment. It checks that 15
 * show at first and that a pull-down puts the newest item, 2017-03-26, first. Tapping the last
 * adapter row then loads the 16th item. rows counts data rows by subtracting header and footer
 * views; cell reads a row through the adapter, whose position 0 is the pull header.
 */
package com.eldara.boocaacare.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.common.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Two_Fragment, when hosted, lists consult items: a pull refreshes them from the server, pages of 15. */
public class Two_FragmentTest extends ServerTestBase {

    @Test
    public void pullRefreshesTheConsultItemsAndLoadsTheNextPage() throws Exception {
        // i = 1 gives 2017-03-11 with 101 and i = 16 gives 2017-03-26 with 116, the item that must
        // sit at position 1 after the refresh.
        for (int i = 1; i <= 16; i++) {
            server.measures.addConsult("2017-03-" + (10 + i), i, 0, 0, 100 + i);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Two_Fragment two = new Two_Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, two).commitNow();
        PullToRefreshListView list = (PullToRefreshListView) two.getView().findViewById(R.id.list_cooljoke);
        // Fifteen rows are checked without waiting, right after commitNow.
        assertEquals(15, rows(list));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
        waitFor(() -> "2017-03-26".equals(cell(list, 1, R.id.pressure_date)));
        assertEquals("116", cell(list, 1, R.id.pressure_wcbefore));
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer row; clicking it asks for the next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list) == 16);
        // The oldest item, 2017-03-11, lands at position 16: the header at 0 plus 16 rows.
        assertEquals("2017-03-11", cell(list, 16, R.id.pressure_date));
    }

    private static int rows(PullToRefreshListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String cell(PullToRefreshListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
