/*
 * Opens the details page of a fixed service package and checks that its WebView loads the service
 * page. Once the page reports finished, the package reaches it as JSON through a passValue script
 * call; the test then follows the booking button into the booking screen. The combo helper is
 * shared with the booking and order tests: it calls the server's queryServiceComb op directly for
 * one service type and converts the chosen row to the app's ServiceCombinationModel through a JSON
 * round trip.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.model.ServiceCombinationModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Fixed package: its page gets the package, 预约 books it. */
public class ComboDetailsActivityTest extends ServerTestBase {

    @Test
    public void pageGetsThePackageAndBookingStarts() throws Exception {
        ComboDetailsActivity activity = Robolectric.buildActivity(ComboDetailsActivity.class,
                new Intent().putExtra("intent_flag", combo(server, 0))).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.wv_comboDetails);
        String url = "http://dev.health-service.example:55555/CareApp/static/h5/serviceDetail.html";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Robolectric loads no page, so onPageFinished is called by hand on the screen's own
        // WebViewClient to trigger the script that passes the package.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("passValue('{") && js.contains("\"combName\":\"居家失能日间照护\""));

        activity.findViewById(R.id.tv_startSubscrib).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingOrderActivity.class.getName(), booking.getComponent().getClassName());
        BookingOrderActivity next = Robolectric.buildActivity(BookingOrderActivity.class, booking).setup().get();
        assertEquals("居家失能日间照护", ((TextView) next.findViewById(R.id.tv_comboName)).getText().toString());
    }

    /** The service package at that row of the 居家失能护理 list, as the list screen reads it. */
    static ServiceCombinationModel combo(stubserver.StubServer server, int row) throws Exception {
        Map<String, Object> reply = server.ops.get("queryServiceComb")
                .handle(Collections.singletonMap("serviceType", "0859821a-3395-4441-bf68-54c7c668865a"));
        // Throws IndexOutOfBoundsException for a row past the end of the list.
        return server.gson.fromJson(server.gson.toJson(((List<?>) reply.get("item")).get(row)), ServiceCombinationModel.class);
    }
}
