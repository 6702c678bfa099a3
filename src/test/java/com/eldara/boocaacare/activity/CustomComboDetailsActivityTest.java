/*
 * Checks the custom package page. The book button asks the page's script for the chosen items, and
 * the WebView keeps pages of the test H5 host inside while handing other hosts to the app. An
 * empty selection shows a toast and starts nothing. A selection starts booking with the ids and a
 * package of type 3, whose booking page then shows the price for those items.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.model.ServiceCombinationModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Custom package: the page's chosen items go to booking as a type 3 package; none chosen is refused. */
public class CustomComboDetailsActivityTest extends ServerTestBase {

    @Test
    public void chosenItemsAreBookedAndNoneIsRefused() throws Exception {
        // The package passed as intent_flag comes from the helper in ComboDetailsActivityTest,
        // built from the stub server.
        CustomComboDetailsActivity activity = Robolectric.buildActivity(CustomComboDetailsActivity.class,
                new Intent().putExtra("intent_flag", ComboDetailsActivityTest.combo(server, 2))).setup().get();
        assertEquals("自定义套餐", activity.getTitleTv().getText().toString());
        WebView page = (WebView) activity.findViewById(R.id.wv_comboDetails);
        // Booking does not read the selection directly: it loads a javascript: URL calling
        // valuesToAndroid, and the page answers through the jsObject interface.
        activity.findViewById(R.id.tv_startSubscrib).performClick();
        assertEquals("javascript:valuesToAndroid()", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false means the WebView loads the URL itself; true for another host means the app takes
        // over that navigation.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://dev.care-h5.example:55555/app/static/h5/serviceDetail.html"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://elsewhere.example/page.html"));
        // No page script runs under Robolectric, so the test takes the registered interface and
        // calls onResult as the page would.
        CustomComboDetailsActivity.JsInterface js = (CustomComboDetailsActivity.JsInterface) shadowOf(page).getJavascriptInterface("jsObject");

        // An empty idArray must be refused with the 请选择服务 toast and no started activity.
        js.onResult("{\"idArray\":[]}");
        assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        js.onResult("{\"idArray\":[\"i-care-1\",\"i-care-4\"]}");
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[] {"i-care-1", "i-care-4"}, booking.getStringArrayExtra("idArray"));
        // combType 3 is the type carried for a custom package.
        assertEquals(3, ((ServiceCombinationModel) booking.getSerializableExtra("intent_flag")).getCombType());
        BookingOrderActivity next = Robolectric.buildActivity(BookingOrderActivity.class, booking).setup().get();
        // For these two items the stub server's prices give 230 per day on the booking page.
        assertEquals("￥230/天", ((TextView) next.findViewById(R.id.tv_comboPrice)).getText().toString());
    }
}
