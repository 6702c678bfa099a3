/*
 * Shows a family member's blood pressure history, grouping one day's readings into one row and
 * loading pages of 15. Readings are put straight into the stub server's measures with chosen
 * timestamps. rows counts only data rows, leaving out the header and footer that
 * PullToRefreshListView adds.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.eldara.common.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The blood pressure history of a member, a row per day, pages of 15, and the empty view. */
public class Eldara_PressureMoreActivityTest extends ServerTestBase {

    @Test
    public void rowsPerDayPagePastFifteenAndEmptyHistory() throws Exception {
        CustomerModel me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000071", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
        long now = System.currentTimeMillis();
        // Sixteen mornings, one per day back from now, with systolic 120 plus the day offset:
        // today 120, day 15 is 135.
        for (int day = 0; day < 16; day++) {
            reading(me.getId(), "bpMorning", String.valueOf(120 + day), now - day * 86400000L);
        }
        // A noon reading on the same day as the first, so today's row holds two readings.
        reading(me.getId(), "bpNoon", "150", now);
        AppGlobal.mInstance.setFamilyCircleModel(server.gson.fromJson("{\"id\":\"7001\"}", FamilyCircleModel.class));
        Eldara_PressureMoreActivity screen = Robolectric.buildActivity(Eldara_PressureMoreActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_pressure);
        // The first page stops at 15 days, leaving one for the next page.
        waitFor(() -> rows(list) == 15);
        View first = list.getAdapter().getView(1, null, list);
        // Position 1 follows the header and is today's row: morning 120/80, noon 150/80, afternoon
        // empty.
        assertEquals("120/80", cell(first, R.id.pressure_shangwu));
        assertEquals("150/80", cell(first, R.id.pressure_zhongwu));
        assertEquals("", cell(first, R.id.pressure_xiawu));
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer; clicking it loads the next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list) == 16);
        // The 16th data row, day 15, sits at position 16 after the header and reads 135/80.
        assertEquals("135/80", cell(list.getAdapter().getView(16, null, list), R.id.pressure_shangwu));

        // Member 7002 has no readings, so the list shows its empty view and no data rows.
        AppGlobal.mInstance.setFamilyCircleModel(server.gson.fromJson("{\"id\":\"7002\"}", FamilyCircleModel.class));
        Eldara_PressureMoreActivity empty = Robolectric.buildActivity(Eldara_PressureMoreActivity.class).setup().get();
        PullToRefreshListView none = (PullToRefreshListView) empty.findViewById(R.id.list_pressure);
        waitFor(() -> none.getEmptyView() != null);
        assertEquals(0, rows(none));
    }

    private void reading(String recorder, String key, String systolic, long time) {
        Map<String, String> form = new HashMap<>();
        form.put("custId", recorder);
        form.put("ownerId", "7001");
        form.put("measurementType", "1");
        form.put("systolicValue", systolic);
        form.put("diastolicValue", "80");
        form.put("bloodPressureKey", key);
        server.measures.add(form, time);
    }

    private static int rows(PullToRefreshListView list) {
        // Takes the header and footer from the count so only data rows remain.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
