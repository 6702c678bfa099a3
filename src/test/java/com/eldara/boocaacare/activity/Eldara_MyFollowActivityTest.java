/*
 * Checks the follow screen. It shows the follows already stored for the customer and refuses a
 * fifth choice with a toast. On save it writes the chosen names back to both the stub server's
 * record and the global customer model. The stored ids are set through the stub's modifyMyFollow
 * handler before the screen opens. Rows are then built from the unwrapped adapter, so positions
 * index the nine choices directly.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** My follows; the customer's choices shown, at most four stored. */
public class Eldara_MyFollowActivityTest extends ServerTestBase {

    @Test
    public void choosesUpToFourFollows() throws Exception {
        Map<String, Object> record = server.accounts.register("13800000131", "e14fcd72fc01736928c70c08a0328de5");
        Map<String, String> form = new HashMap<>();
        form.put("custId", (String) record.get("id"));
        // The two stored ids show up as the selected rows 0 and 4 below.
        form.put("chronicId", "c01,c05");
        server.ops.get("modifyMyFollow").handle(form);
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        Eldara_MyFollowActivity follow = Robolectric.buildActivity(Eldara_MyFollowActivity.class).setup().get();
        ListView list = (ListView) follow.findViewById(R.id.eldara_followlistview);
        // The list wraps its adapter for header views. The inner adapter is taken so that position
        // 0 is the first choice.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 9);
        assertEquals(View.VISIBLE, row(adapter, list, 0).findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, row(adapter, list, 0).findViewById(R.id.alpha).getVisibility());
        assertEquals(View.INVISIBLE, row(adapter, list, 1).findViewById(R.id.image).getVisibility());
        // Row 0 shows the view with id alpha and row 1 hides it with GONE. Selection is read from
        // the image view, VISIBLE when chosen and INVISIBLE when not.
        assertEquals(View.GONE, row(adapter, list, 1).findViewById(R.id.alpha).getVisibility());
        assertEquals(View.VISIBLE, row(adapter, list, 4).findViewById(R.id.image).getVisibility());

        row(adapter, list, 1).findViewById(R.id.name).performClick();
        row(adapter, list, 2).findViewById(R.id.name).performClick();
        // Rows 1 and 2 bring the count to four, so this click on row 3 is refused and row 3 stays
        // unselected.
        row(adapter, list, 3).findViewById(R.id.name).performClick();
        assertEquals("最多只能选择四项", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, row(adapter, list, 3).findViewById(R.id.image).getVisibility());
        assertEquals("保存", follow.getRightTv().getText().toString());
        follow.getRightTv().performClick();
        waitFor(follow::isFinishing);
        // The saved names are rows 0, 1, 2 and 4 joined by commas with no spaces. The stub's
        // account map itself holds the new value.
        assertEquals("高血压,糖尿病,冠心病,骨质疏松", record.get("follow"));
        assertEquals("高血压,糖尿病,冠心病,骨质疏松", AppGlobal.mInstance.getCustomerModel().getFollow());
    }

    /**
     * A fresh view is built on every call, so each assertion reads the adapter's current state.
     */
    private static View row(BaseAdapter adapter, ListView list, int position) {
        return adapter.getView(position, null, list);
    }
}
