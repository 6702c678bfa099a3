/*
 * Moves an order to in progress on the stub server, opens its detail screen and follows the daily
 * service entry to the service screen. On that screen, confirming with nothing ticked is expected
 * to be refused with a toast, while ticking the first row and confirming finishes the screen and
 * fills the order's confirmTime. The result is then fed back to the detail screen, whose service
 * items list is watched for a reload. The service screen is opened again and its confirm button is
 * expected to be hidden. serviceItems captures that list at the start so the reload can be
 * observed.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.model.SubOrderResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Orders;

/** Today's service of an order in progress; nothing ticked is refused, then confirm. */
public class EveryDayServiceActivityTest extends ServerTestBase {

    /**
     * Customer id of the logged-in phone, set at the start of the test.
     */
    private String custId;

    @Test
    public void tickAndConfirmTodaysService() throws Exception {
        custId = logIn("13800000421");
        // The returned map is parsed into SubOrderResp for the detail screen and read again after
        // confirming to check confirmTime.
        Map<String, Object> order = server.orders.moveTo(addOrder(custId), Orders.IN_PROGRESS);
        Eldara_OrderItemDetailActivity detail = Robolectric.buildActivity(Eldara_OrderItemDetailActivity.class,
                new Intent().putExtra("intent_flag", server.gson.fromJson(server.gson.toJson(order), SubOrderResp.class))).setup().get();
        ListView items = serviceItems(detail);
        // Three service items must load before the daily service entry is clicked.
        waitFor(() -> items.getAdapter().getCount() == 3);
        detail.findViewById(R.id.rl_EveryDayService).performClick();
        // This intent builds the service screen and later serves as the request in receiveResult.
        Intent open = shadowOf(detail).getNextStartedActivity();
        EveryDayServiceActivity activity = Robolectric.buildActivity(EveryDayServiceActivity.class, open).setup().get();
        // The right-hand confirm text is expected to be visible while the order is not yet
        // confirmed.
        assertEquals(View.VISIBLE, activity.getRightTv().getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.lv_everyDayService);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("亲~今天为您做了助浴、助餐、翻身拍背。", ((TextView) row.findViewById(R.id.tv_everyDayDetails)).getText().toString());

        activity.getRightTv().performClick();
        // Confirming with no row ticked must only toast and leave the screen open.
        assertEquals("未选择服务项", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.ll_everyDayContent).performClick();
        // Rebinding row through getView with row as convertView shows the ticked state that the
        // click recorded.
        assertTrue(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.cb_everyDaySubmit)).isChecked());
        activity.getRightTv().performClick();
        waitFor(activity::isFinishing);
        assertEquals("确认完成", ShadowToast.getTextOfLatestToast());
        // confirmTime is expected to be non-empty once the confirmation has gone through.
        assertTrue(!"".equals(order.get("confirmTime")));

        // A one-element array lets the anonymous observer set a flag that the lambda below reads,
        // because captured locals must be effectively final.
        boolean[] reloaded = new boolean[1];
        items.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // Delivering RESULT_OK to the detail screen is expected to reload its service items, which
        // fires onChanged.
        shadowOf(detail).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> reloaded[0]);
        detail.findViewById(R.id.rl_EveryDayService).performClick();
        EveryDayServiceActivity confirmed = Robolectric.buildActivity(EveryDayServiceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // After confirmation the service screen hides its confirm text.
        assertEquals(View.GONE, confirmed.getRightTv().getVisibility());
    }

    /** The service items popup of the detail screen (opened once and closed again). */
    private static ListView serviceItems(Eldara_OrderItemDetailActivity detail) {
        // The list lives in the popup's content view and stays reachable after dismiss, so the
        // popup is closed at once and the list is kept for counting and observing.
        detail.findViewById(R.id.eldara_order_service_name).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.dismiss();
        return (ListView) popup.getContentView().findViewById(R.id.lv_serviceDetails);
    }
}
