/*
 * Drives the coupon list against the stub server. A fresh account's coupons, one of them marked
 * used, appear with price, condition and action labels, and the notice link opens the notice page
 * with the coupon type and its instructions page. Opened for an order with a price and an item,
 * the list shows only the one usable coupon. The logged-in customer is built from the server's own
 * account record, and waitFor polls until each list has loaded.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** My coupons (queryUserCoupon) and the coupon notice page. */
public class CouponListActivityTest extends ServerTestBase {

    @Test
    public void listsCouponsAndOpensTheirNotice() throws Exception {
        // register returns the server's account record; the second argument is stored as the
        // password exactly as given.
        Map<String, Object> record = server.accounts.register("13800000441", "e14fcd72fc01736928c70c08a0328de5");
        String id = (String) record.get("id");
        // Marks the account's second coupon used, so list row 1 later reads 已使用 while row 0 keeps
        // 去使用.
        server.wallet.useCoupon(id, (String) server.wallet.coupons(id).get(1).get("id"));
        // A JSON round trip turns the server's record into the CustomerModel the app treats as
        // logged in, with the same id.
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.preferential_ticket_list_view);
        // The adapter count includes footer views, so three coupons are expected on top of the
        // footers.
        waitFor(() -> list.getAdapter().getCount() == 3 + list.getFooterViewsCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("10", text(first, R.id.tv_couponPrice));
        assertEquals("满100元可用", text(first, R.id.tv_priceUseConditions));
        assertEquals("去使用", text(first, R.id.tv_couponUse));
        assertEquals("已使用", text(list.getAdapter().getView(1, null, list), R.id.tv_couponUse));

        coupons.findViewById(R.id.preferential_ticket_use_notice).performClick();
        // getNextStartedActivity only captures the Intent; the test then builds the notice
        // activity from it itself.
        Intent open = shadowOf(coupons).getNextStartedActivity();
        assertEquals(IntegralAndTicketUseNoticeActivity.TYPE_NOTICE_TICKET, open.getIntExtra("type_notice", 0));
        IntegralAndTicketUseNoticeActivity notice = Robolectric.buildActivity(IntegralAndTicketUseNoticeActivity.class, open).setup().get();
        assertEquals("优惠券使用说明", notice.getTitleTv().getText().toString());
        // The WebView must have loaded the coupon instructions page from the test H5 host.
        assertEquals("http://dev.care-h5.example:55555/app/static/h5/instructionsCoupon.html",
                shadowOf((WebView) notice.findViewById(R.id.wv_use_notice)).getLastLoadedUrl());

        // intent_flag true, with a price of 300 and an item id, opens the list in order mode,
        // where only coupons usable for that order are listed.
        CouponListActivity forOrder = Robolectric.buildActivity(CouponListActivity.class, new Intent().putExtra("intent_flag", true)
                .putExtra("price", "300").putExtra("compliantItemId", "a3c1e7d2-0003-4c55-9a01-5e7d4b6c0103")).setup().get();
        ListView usable = (ListView) forOrder.findViewById(R.id.preferential_ticket_list_view);
        // Exactly one row besides the footers is expected in order mode.
        waitFor(() -> usable.getAdapter().getCount() == 1 + usable.getFooterViewsCount());
        assertEquals("10", text(usable.getAdapter().getView(0, null, usable), R.id.tv_couponPrice));
    }

    /**
     * Reads a row's TextView by id as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
