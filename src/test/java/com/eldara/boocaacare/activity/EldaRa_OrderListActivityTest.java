/*
 * Checks the order list reached from the main screen's fourth menu. Tab 0 lists all three orders,
 * tab 4 the running one with a complaint button only, tab 5 the finished one with evaluate, and
 * tab 1 the unpaid one with pay again and cancel. Cancelling through the confirmation dialog
 * empties tab 1, shows its no-data view and leaves the order CANCELLED on the server. rows selects
 * a tab and waits for its fragment and data, row binds a new holder at a position, and order reads
 * an order back from the server's orderList handler.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.adapter.PagersAdapter;
import com.eldara.boocaacare.model.SubOrderResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Orders;

/** My orders by status; cancel after the dialog, pay again, evaluate, the empty view. */
public class EldaRa_OrderListActivityTest extends ServerTestBase {

    /**
     * Set by the test before order() is called, which queries with it.
     */
    private String custId;

    @Test
    public void tabsShowOrdersByStatusWithTheirActions() throws Exception {
        custId = logIn("13800000401");
        // The first order is left as created and is expected on the waiting-for-payment tab; the
        // other two are moved to DONE and IN_PROGRESS.
        String unpaid = addOrder(custId);
        server.orders.moveTo(addOrder(custId), Orders.DONE);
        server.orders.moveTo(addOrder(custId), Orders.IN_PROGRESS);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.rl_menu4).performClick();
        // The my-order entry exists only after the fourth menu's page has loaded, so it is polled
        // for.
        waitFor(() -> main.findViewById(R.id.app_my_order) != null);
        main.findViewById(R.id.app_my_order).performClick();
        EldaRa_OrderListActivity activity = Robolectric.buildActivity(EldaRa_OrderListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Tab 0 must hold all three orders regardless of status.
        assertEquals(3, rows(activity, 0).getAdapter().getItemCount());

        View running = row(rows(activity, 4), 0);
        assertEquals("进行中", ((android.widget.TextView) running.findViewById(R.id.order_status)).getText().toString());
        assertEquals("投诉", button(running, R.id.eldara_order_Left).getText().toString());
        // A running order offers only the left complaint button; the right one is hidden.
        assertEquals(View.GONE, running.findViewById(R.id.eldara_order_Right).getVisibility());

        View done = row(rows(activity, 5), 0);
        assertEquals("评价", button(done, R.id.eldara_order_Right).getText().toString());
        // The evaluate button must start Eldara_CommendActivity.
        done.findViewById(R.id.eldara_order_Right).performClick();
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Eldara_CommendActivity.class.getName(), evaluate.getComponent().getClassName());

        RecyclerView waiting = rows(activity, 1);
        View toPay = row(waiting, 0);
        assertEquals(unpaid, ((android.widget.TextView) toPay.findViewById(R.id.order_number)).getText().toString());
        // The right button pays again: its Intent sets isPayAgain and carries the order with the
        // same number.
        toPay.findViewById(R.id.eldara_order_Right).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertTrue(pay.getBooleanExtra("isPayAgain", false));
        assertEquals(unpaid, ((SubOrderResp) pay.getSerializableExtra("order")).getOrderNo());
        assertEquals("取消订单", button(toPay, R.id.eldara_order_Left).getText().toString());
        toPay.findViewById(R.id.eldara_order_Left).performClick();
        // btn_pos confirms the cancel dialog; the list refresh follows from the server call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The no-data view sits two parents above the list, inside the tab's page.
        View empty = ((View) waiting.getParent().getParent()).findViewById(R.id.tv_oderNoData);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, waiting.getAdapter().getItemCount());
        // The server's own record must now read CANCELLED.
        assertEquals(Orders.CANCELLED, order(unpaid).get("orderStatus"));
    }

    /** The order list of a tab, once its fragment has loaded (the tab is selected first). */
    private static RecyclerView rows(EldaRa_OrderListActivity activity, int tab) throws Exception {
        // The tab strip's first child holds one view per tab; clicking one selects its page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.psts_orderListHead)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // A tab's fragment creates its view only after selection, so the view is polled for before
        // use.
        waitFor(() -> ((PagersAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        View page = ((PagersAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.crv_orderList);
        // Returns once the list has rows or the empty view shows, so an empty tab does not hang
        // the wait.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || page.findViewById(R.id.tv_oderNoData).getVisibility() == View.VISIBLE);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Every row is created with view type 0 and bound at the given position, so the view shows
        // current data and is not one of the on-screen rows.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Button button(View row, int id) {
        return (Button) row.findViewById(id);
    }

    private Map<?, ?> order(String orderNo) throws Exception {
        // Calls the server's orderList handler directly, not through the app, and returns null
        // when no order has that number.
        for (Object order : (List<?>) server.ops.get("orderList").handle(form("custId", custId)).get("item")) {
            if (orderNo.equals(((Map<?, ?>) order).get("orderNo"))) {
                return (Map<?, ?>) order;
            }
        }
        return null;
    }
}
