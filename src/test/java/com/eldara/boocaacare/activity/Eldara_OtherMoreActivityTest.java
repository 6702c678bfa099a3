/*
 * Shows a family member's other-status history on a pull-to-refresh list, with records put
 * straight into the stub server's measures. The first test checks that each record's tags are
 * named in Chinese and followed by the customer's own label. The second test checks that an empty
 * history shows one empty view, and that repeated pull refreshes do not add another.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

/** The other-status history names the picked tags and adds the own label; an empty one shows one empty view. */
public class Eldara_OtherMoreActivityTest extends ServerTestBase {

    @Test
    public void namesTheTagsOfEachRecord() throws Exception {
        CustomerModel me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000101", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
        Map<String, String> form = new HashMap<>();
        form.put("custId", me.getId());
        form.put("ownerId", "7001");
        form.put("measurementType", "4");
        // Two tags plus an own label; the row shows the tags named and joined with "、", with the
        // label appended directly: "头痛、咳嗽牙疼".
        form.put("otherValue", "headache,cough");
        form.put("otherCustomizeValue", "牙疼");
        server.measures.add(form, System.currentTimeMillis());
        // Member id 7001 matches the ownerId of the record, so the screen asks for that member's
        // history.
        AppGlobal.mInstance.setFamilyCircleModel(server.gson.fromJson("{\"id\":\"7001\"}", FamilyCircleModel.class));
        Eldara_OtherMoreActivity screen = Robolectric.buildActivity(Eldara_OtherMoreActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.eldara_otherlistview);
        // The pull header sits at position 0, so the one record is read at position 1.
        waitFor(() -> list.getCount() == 3);
        TextView value = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.other_morevalue);
        assertEquals("头痛、咳嗽牙疼", value.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.text_norms), value.getCurrentTextColor());
    }

    @Test
    public void showsOneEmptyViewHoweverOftenItRefreshes() throws Exception {
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(
                server.gson.toJson(server.accounts.register("13800000102", "x")), CustomerModel.class));
        AppGlobal.mInstance.setFamilyCircleModel(server.gson.fromJson("{\"id\":\"7002\"}", FamilyCircleModel.class));
        Eldara_OtherMoreActivity screen = Robolectric.buildActivity(Eldara_OtherMoreActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.eldara_otherlistview);
        // The header's outer view collapses to height 0 once a refresh ends, so its height marks a
        // refresh as done.
        View header = (View) list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_content).getParent();
        waitFor(() -> list.getEmptyView() != null && header.getLayoutParams().height == 0);
        ViewGroup parent = (ViewGroup) list.getParent();
        int children = parent.getChildCount();
        for (int i = 0; i < 2; i++) {
            // A 400-pixel drag down and release starts a refresh; doing it twice shows the empty
            // view is not attached again.
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
            waitFor(() -> header.getLayoutParams().height == 0);
        }
        // An equal child count means no second empty view was added to the list's parent.
        assertEquals(children, parent.getChildCount());
    }
}
