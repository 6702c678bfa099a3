/*
 * Checks that the heart rate history for family member 7001 puts the newest reading first and
 * labels each row with the Chinese name of its stored type. The test puts two readings in the stub
 * server with the same ownerId, sets that member as the current family circle, and opens the
 * screen. It waits for the list to fill and then builds row views straight from the adapter.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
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

/** The heart rate history, one row per reading, newest first, with the slot's name. */
public class Eldara_HeartMoreActivityTest extends ServerTestBase {

    @Test
    public void listsTheReadingsNewestFirst() throws Exception {
        // The registered account is turned into JSON and back so the stub server's record becomes
        // the CustomerModel the app reads.
        CustomerModel me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000091", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
        Map<String, String> form = new HashMap<>();
        form.put("custId", me.getId());
        form.put("ownerId", "7001");
        form.put("measurementType", "3");
        form.put("heartRateValue", "64");
        form.put("type", "restingHeartRate");
        // The form map is reused, so this first reading is stored before its value and type are
        // overwritten for the second one. Its time is one minute earlier, which makes it the older
        // row.
        server.measures.add(form, System.currentTimeMillis() - 60000);
        form.put("heartRateValue", "118");
        form.put("type", "afterExercise");
        server.measures.add(form, System.currentTimeMillis());
        // The id 7001 matches the ownerId of both readings, so both belong to the member being
        // shown.
        AppGlobal.mInstance.setFamilyCircleModel(server.gson.fromJson("{\"id\":\"7001\"}", FamilyCircleModel.class));
        Eldara_HeartMoreActivity screen = Robolectric.buildActivity(Eldara_HeartMoreActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.eldara_otherlistview);
        // A count of four covers the two readings and two other positions. Position 0 is not a
        // reading, which is why the newest row is read at 1 and the older at 2.
        waitFor(() -> list.getCount() == 4);
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("118", ((TextView) newest.findViewById(R.id.heart_morevalue)).getText().toString());
        assertEquals("运动后", ((TextView) newest.findViewById(R.id.heart_content)).getText().toString());
        View older = list.getAdapter().getView(2, null, list);
        assertEquals("静息心率", ((TextView) older.findViewById(R.id.heart_content)).getText().toString());
    }
}
