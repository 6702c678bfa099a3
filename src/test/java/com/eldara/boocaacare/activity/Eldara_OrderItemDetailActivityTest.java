/*
 * Opens the order detail screen on orders created on the stub server and moved into a given
 * status. Each order is read back from the orderList handler as a SubOrderResp and passed in the
 * intent under "intent_flag". The first test checks an order in progress: its staff and
 * certificate cards, the service items popup, and the staff's place on the map. The second test
 * cancels an unpaid order, sends one to pay again, and opens the evaluation for a finished one.
 * custId must be set by logIn before addOrderIn or order is used.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.model.SubOrderResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.Orders;

/** The order with its staff and certificates, service items, where the staff is; cancel, pay again, evaluate. */
public class Eldara_OrderItemDetailActivityTest extends ServerTestBase {

    private String custId;

    @Test
    public void servedOrderShowsStaffItemsAndWhereTheStaffIs() throws Exception {
        custId = logIn("13800000411");
        // An order in progress shows no cancel or right-hand button.
        SubOrderResp order = order(addOrderIn(Orders.IN_PROGRESS));
        Eldara_OrderItemDetailActivity activity = detail(order);
        assertEquals("进行中", activity.getTitleTv().getText().toString());
        assertEquals("王秀兰", text(activity, R.id.eldara_lblname));
        assertEquals("女 46颐家护理站", text(activity, R.id.eldara_lblsex));
        assertEquals("居家失能护理:居家失能日间照护", text(activity, R.id.eldara_order_service_name));
        assertEquals(View.GONE, activity.findViewById(R.id.eldara_order_cancel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.eldara_order_Right).getVisibility());
        LinearLayout cards = (LinearLayout) activity.findViewById(R.id.eldara_order_imgpic_linearLayout);
        // Two certificate cards; tapping one opens a preview dialog that closes when the image is
        // tapped.
        assertEquals(2, cards.getChildCount());
        cards.getChildAt(0).findViewById(R.id.eldara_txtcard).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.image_preview).performClick();
        assertFalse(preview.isShowing());

        activity.findViewById(R.id.eldara_order_service_name).performClick();
        PopupWindow items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) items.getContentView().findViewById(R.id.lv_serviceDetails);
        // The popup's item list fills asynchronously, so wait for all three items before reading
        // the first.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(items.isShowing());
        assertEquals("助浴", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        activity.findViewById(R.id.eldara_lblAddress).performClick();
        // Tapping the address starts ServiceAddressActivity; it is built from that same intent.
        ServiceAddressActivity map = Robolectric.buildActivity(ServiceAddressActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv_serviceAddress)).getMap();
        // BaiduMap gives no overlay count here, so the private mOverlays list is read by
        // reflection until it holds one overlay.
        Field overlays = BaiduMap.class.getDeclaredField("mOverlays");
        overlays.setAccessible(true);
        waitFor(() -> ((List<?>) overlays.get(baiduMap)).size() == 1);
    }

    @Test
    public void unpaidOrderIsCancelledOrPaidAgainAndADoneOneEvaluated() throws Exception {
        custId = logIn("13800000411");
        // A null status leaves the order as added, unpaid, with no staff layout shown.
        SubOrderResp unpaid = order(addOrderIn(null));
        Eldara_OrderItemDetailActivity activity = detail(unpaid);
        assertEquals(View.GONE, activity.findViewById(R.id.eldara_hugonglayout).getVisibility());
        activity.findViewById(R.id.eldara_order_Right).performClick();
        // The right-hand button on an unpaid order leads to the confirm screen flagged as a repeat
        // payment.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComfrimOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isPayAgain", false));
        activity.findViewById(R.id.eldara_order_cancel).performClick();
        assertEquals("是否取消订单？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The bottom bar hides once the cancel returns, and the server then reports the order as
        // cancelled.
        waitFor(() -> activity.findViewById(R.id.ll_orderDetailsBottom).getVisibility() == View.GONE);
        assertEquals(Orders.CANCELLED, order(unpaid.getOrderNo()).getOrderStatus());

        Eldara_OrderItemDetailActivity done = detail(order(addOrderIn(Orders.DONE)));
        // A finished order's centre button opens the evaluation screen.
        done.findViewById(R.id.eldara_order_center).performClick();
        assertEquals(Eldara_CommendActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    private Eldara_OrderItemDetailActivity detail(SubOrderResp order) {
        return Robolectric.buildActivity(Eldara_OrderItemDetailActivity.class, new Intent().putExtra("intent_flag", order)).setup().get();
    }

    private String addOrderIn(String status) throws Exception {
        // Adds the order for the current custId; a null status skips the move.
        String orderNo = addOrder(custId);
        if (status != null) {
            server.orders.moveTo(orderNo, status);
        }
        return orderNo;
    }

    private SubOrderResp order(String orderNo) throws Exception {
        // Scans the customer's order list for the number and converts the match through the
        // server's JSON; returns null when the number is not listed.
        for (Object order : (List<?>) server.ops.get("orderList").handle(form("custId", custId)).get("item")) {
            if (orderNo.equals(((Map<?, ?>) order).get("orderNo"))) {
                return server.gson.fromJson(server.gson.toJson(order), SubOrderResp.class);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
