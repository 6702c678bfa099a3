/*
 * Covers the evaluation screen and the 待评价 tab of the order list. The first test finishes an order
 * and finds it on the sixth tab. It rates the staff member and hits each refusal before a full
 * submission. It then checks the staff record in the order map and that the tab empties. The
 * second test drives CommendAdapter directly, reusing one row view for another staff member to
 * check that recycling leaves the first member's scores alone.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.adapter.CommendAdapter;
import com.eldara.boocaacare.adapter.PagersAdapter;
import com.eldara.boocaacare.model.OrderPersonnelModel;
import com.eldara.boocaacare.model.SubOrderResp;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Orders;

/** Rate each staff member, satisfaction, anonymous; refused inputs; the order leaves the 待评价 tab. */
public class Eldara_CommendActivityTest extends ServerTestBase {

    /**
     * The logged-in account; it owns the order the evaluation is for.
     */
    private String custId;

    @Test
    public void evaluationIsStoredAndTheOrderLeavesTheTab() throws Exception {
        custId = logIn("13800000431");
        // The order is moved to DONE so that it is listed under the 待评价 tab.
        Map<String, Object> order = server.orders.moveTo(addOrder(custId), Orders.DONE);
        EldaRa_OrderListActivity orders = Robolectric.buildActivity(EldaRa_OrderListActivity.class).setup().get();
        // The tab strip's first child holds the tab views; clicking child 5 selects the sixth tab,
        // matching pages.getItem(5).
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.psts_orderListHead)).getChildAt(0);
        tabs.getChildAt(5).performClick();
        PagersAdapter pages = (PagersAdapter) ((ViewPager) orders.findViewById(R.id.pager)).getAdapter();
        // The tab's fragment builds its view asynchronously, so the test waits before looking for
        // the list.
        waitFor(() -> pages.getItem(5).getView() != null);
        RecyclerView toEvaluate = (RecyclerView) pages.getItem(5).getView().findViewById(R.id.crv_orderList);
        waitFor(() -> toEvaluate.getAdapter().getItemCount() == 1);

        // The server's order map is converted to SubOrderResp through a JSON round trip and passed
        // as intent_flag.
        Eldara_CommendActivity activity = Robolectric.buildActivity(Eldara_CommendActivity.class,
                new Intent().putExtra("intent_flag", server.gson.fromJson(server.gson.toJson(order), SubOrderResp.class))).setup().get();
        ListView staff = (ListView) activity.findViewById(R.id.eLv_commend);
        View row = staff.getAdapter().getView(0, null, staff);
        assertEquals("王秀兰", ((TextView) row.findViewById(R.id.tv_serviceName)).getText().toString());
        ((RatingBar) row.findViewById(R.id.commend_rating1)).setRating(4);
        activity.findViewById(R.id.tv_submit).performClick();
        // Submission first requires the text and then a satisfaction choice, each refused with its
        // own toast.
        assertEquals("请输入您的评价", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.eldara_commend_txtservicedesc)).setText("护理员很细心");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择服务评价", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.eldara_commend_zan).performClick();
        // Picking 一般 after 赞 deselects 赞, so only one satisfaction choice is kept.
        activity.findViewById(R.id.eldara_commend_yiban).performClick();
        assertFalse(activity.findViewById(R.id.eldara_commend_zan).isSelected());
        activity.findViewById(R.id.cb_unName).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);

        // The order map is the server's own record, so the submission is seen in it directly as a
        // non-empty commendId.
        assertFalse("".equals(order.get("commendId")));
        Map<?, ?> person = (Map<?, ?>) ((Map<?, ?>) ((java.util.List<?>) order.get("orderPerItem")).get(0)).get("perModel");
        assertEquals(1, person.get("evaluationCount"));
        // After one evaluation with a rating of 4, the staff record shows evaluationCount 1 and
        // totalStars 4.5.
        assertEquals(4.5, person.get("totalStars"));
        waitFor(() -> toEvaluate.getAdapter().getItemCount() == 0);
        // With the order gone, the tab shows its no-data view.
        assertTrue(pages.getItem(5).getView().findViewById(R.id.tv_oderNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecycledRowKeepsTheScoresOfItsFormerStaff() {
        List<OrderPersonnelModel> staff = server.gson.fromJson("[{\"perModel\":{\"name\":\"王秀兰\"},\"specialtyNum\":4,\"serviceNum\":4},"
                + "{\"perModel\":{\"name\":\"李春梅\"},\"specialtyNum\":2,\"serviceNum\":1}]", new TypeToken<List<OrderPersonnelModel>>() {}.getType());
        CommendAdapter adapter = new CommendAdapter(RuntimeEnvironment.getApplication(), staff);
        adapter.getView(1, adapter.getView(0, null, (ViewGroup) null), (ViewGroup) null);
        assertEquals(4, staff.get(0).getSpecialtyNum());
        assertEquals(4, staff.get(0).getServiceNum());
    }
}
