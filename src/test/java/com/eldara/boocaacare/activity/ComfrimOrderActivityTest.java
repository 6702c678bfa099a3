/*
 * Builds a signed-in customer with 250 points and three service recipients, and opens the order
 * confirmation screen for three days of the daily-care package. Each picker activity is built from
 * the intent the screen started for a result and driven, and its result is handed back by hand.
 * The first test stacks a recipient, a 50 coupon and a points discount, then submits without
 * finishing payment. The second shows the refusals for a missing recipient or payment method, with
 * no order stored.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.model.ServiceCombinationModel;
import com.eldara.common.model.ConsumerModel;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Orders;

/** Not paid: a new order with recipient, coupon and points is stored and stays 待付款. */
public class ComfrimOrderActivityTest extends ServerTestBase {

    private ComfrimOrderActivity activity;
    private String custId;

    @Test
    public void orderWithRecipientCouponAndPointsIsStoredUnpaid() throws Exception {
        open();
        // Both lines fill after server replies; with 250 points the screen offers 200 of them,
        // worth 2 yuan.
        waitFor(() -> "您有3张可用优惠券".equals(text(R.id.eldara_order_coup)));
        waitFor(() -> "可用200积分抵扣2元".equals(text(R.id.wt_integral)));
        // Three days at 200 a day.
        assertEquals("￥600", text(R.id.eldara_order_service_price));

        activity.findViewById(R.id.rl_eldara_order_info).performClick();
        ShadowActivity.IntentForResult pickConsumer = shadowOf(activity).getNextStartedActivityForResult();
        Eldara_ConsumerListActivity consumers = Robolectric.buildActivity(Eldara_ConsumerListActivity.class,
                pickConsumer.intent).setup().get();
        ListView rows = (ListView) consumers.findViewById(R.id.eldara_listcust);
        // The list view wraps its adapter for header or footer views, so the inner adapter is used
        // to index the rows from zero.
        ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 3);
        // Row 1 is the second recipient added in open.
        adapter.getView(1, null, rows).findViewById(R.id.layout_order_info).performClick();
        returnResult(pickConsumer, consumers);
        assertEquals("张秀英  13900000001", text(R.id.eldara_order_info));
        assertEquals("上海市上海市黄浦区人民大道200号", text(R.id.eldara_order_addr));

        activity.findViewById(R.id.layout_coup).performClick();
        ShadowActivity.IntentForResult pickCoupon = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("600", pickCoupon.intent.getStringExtra("price"));
        Eldara_CouponListActivity coupons = Robolectric.buildActivity(Eldara_CouponListActivity.class, pickCoupon.intent).setup().get();
        ListView couponRows = (ListView) coupons.findViewById(R.id.eldara_listcust);
        waitFor(() -> couponRows.getAdapter().getCount() == 3);
        couponRows.performItemClick(couponRows.getAdapter().getView(2, null, couponRows), 2, 2);
        returnResult(pickCoupon, coupons);
        // 600 less the 50 coupon gives 550, and using the points takes 2 more, giving 548.
        assertEquals("优惠50元", text(R.id.eldara_order_coup));
        assertEquals("550", text(R.id.eldara_order_price));
        activity.findViewById(R.id.wt_integral).performClick();
        assertEquals("548", text(R.id.eldara_order_price));

        // Drains the intents the two pickers left queued, so the check after submit sees only what
        // submitting starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the pickers opened above
        }
        activity.findViewById(R.id.order_btn_submit).performClick();
        // An unfinished payment leaves the screen open with no next screen, yet the order is
        // already stored unpaid at the discounted amount.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // orderList read straight from the server shows what the submit stored.
        List<?> orders = (List<?>) server.ops.get("orderList").handle(form("custId", custId)).get("item");
        Map<?, ?> order = (Map<?, ?>) orders.get(0);
        assertEquals(1, orders.size());
        assertEquals(Orders.UNPAID, order.get("orderStatus"));
        assertEquals("548", order.get("actualMoney"));
        assertEquals("张秀英", order.get("consumerName"));
        // 250 points less the 200 spent.
        assertEquals(50, server.wallet.totalPoints(custId));
    }

    @Test
    public void noRecipientOrNoPaymentIsRefused() throws Exception {
        open();
        activity.findViewById(R.id.order_btn_submit).performClick();
        assertEquals("请选择服务对象！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_eldara_order_info).performClick();
        ShadowActivity.IntentForResult pickConsumer = shadowOf(activity).getNextStartedActivityForResult();
        // Hands the first stored recipient straight back as the picker's result, skipping the
        // picker screen.
        shadowOf(activity).receiveResult(pickConsumer.intent, Activity.RESULT_OK, new Intent().putExtra("detail",
                server.gson.fromJson(server.gson.toJson(server.ops.get("consumerList").handle(form("custId", custId))
                        .get("item")), ConsumerModel[].class)[0]));
        // The next submit is refused for lacking a payment method, so this click leaves none
        // chosen.
        activity.findViewById(R.id.zhifubao_cbx).performClick();
        activity.findViewById(R.id.order_btn_submit).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((List<?>) server.ops.get("orderList").handle(form("custId", custId)).get("item")).size());
    }

    private void open() throws Exception {
        Map<String, Object> record = server.accounts.register("13800000381", "e14fcd72fc01736928c70c08a0328de5");
        custId = (String) record.get("id");
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        server.wallet.addPoints(custId, 250, "订单奖励");
        // The recipients share phone and address and differ only by name.
        for (String name : new String[] {"李建国", "张秀英", "王淑芬"}) {
            server.ops.get("addConsumer").handle(form("custId", custId, "consumerName", name, "telephone", "13900000001",
                    "address", "人民大道200号", "provinceName", "上海市", "cityName", "上海市", "cityDistrict", "黄浦区"));
        }
        ServiceCombinationModel combo = ComboDetailsActivityTest.combo(server, 0);
        // A fixed three-day span keeps the order independent of the current time.
        combo.setBuyNum(3);
        combo.setStartTime("2027-01-05 09:00");
        combo.setEndTime("2027-01-07 13:00");
        activity = Robolectric.buildActivity(ComfrimOrderActivity.class,
                new Intent().putExtra("crossDay", 0).putExtra("intent_flag", combo)).setup().get();
    }

    /**
     * Checks that the picker accepted with RESULT_OK and delivers its result intent to the confirm
     * screen, since Robolectric does not link separately built activities.
     */
    private void returnResult(ShadowActivity.IntentForResult request, Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
