/*
 * Registers an account with two point changes, stores it as the current customer and opens the
 * points screen with the total passed as an extra. The header must show that extra. The list must
 * load both records, newest first, with signed amounts. The notice link must open the notice
 * screen in points mode with its title and web page.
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
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** My points (queryIntegralDetails) and the points notice page. */
public class MyIntegralActivityTest extends ServerTestBase {

    @Test
    public void listsPointsAndOpensTheirNotice() throws Exception {
        Map<String, Object> record = server.accounts.register("13800000451", "e14fcd72fc01736928c70c08a0328de5");
        // +25 followed by -5 leaves 20, the total that is passed as the "integral" extra below.
        server.wallet.addPoints((String) record.get("id"), 25, "订单奖励");
        server.wallet.addPoints((String) record.get("id"), -5, "积分抵扣");
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class).putExtra("integral", "20")).setup().get();
        // android.R.id.content is the activity's content root, which holds the header's total.
        assertEquals("20", text(points.findViewById(android.R.id.content), R.id.my_integral_text_view));
        ListView list = (ListView) points.findViewById(R.id.my_integral_record_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Index 0 holds the later -5 record, so newer records come first.
        View latest = list.getAdapter().getView(0, null, list);
        assertEquals("-5", text(latest, R.id.my_integral_record_count));
        assertEquals("积分抵扣", text(latest, R.id.my_integral_record_reason));
        // Positive amounts get a leading plus sign; negative ones keep their minus sign.
        assertEquals("+25", text(list.getAdapter().getView(1, null, list), R.id.my_integral_record_count));

        points.findViewById(R.id.my_integral_record_use_notice).performClick();
        Intent open = shadowOf(points).getNextStartedActivity();
        // The default 0 makes the check fail if the type extra is missing.
        assertEquals(IntegralAndTicketUseNoticeActivity.TYPE_NOTICE_INTEGRAL, open.getIntExtra("type_notice", 0));
        IntegralAndTicketUseNoticeActivity notice = Robolectric.buildActivity(IntegralAndTicketUseNoticeActivity.class, open).setup().get();
        assertEquals("积分使用说明", notice.getTitleTv().getText().toString());
        // The notice screen's web view is expected to load the points instructions page.
        assertEquals("http://dev.care-h5.example:55555/app/static/h5/instructionsIntegral.html",
                shadowOf((WebView) notice.findViewById(R.id.wv_use_notice)).getLastLoadedUrl());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
