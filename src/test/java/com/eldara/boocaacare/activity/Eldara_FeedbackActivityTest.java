/*
 * Checks the help feedback screen: the submit button dials customer service, and the title's right
 * button sends the text, refusing an empty one. After sending, the screen closes with a toast and
 * the server holds the content together with the logged-in account's id.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Help feedback (empty text refused) and the customer service call. */
public class Eldara_FeedbackActivityTest extends ServerTestBase {

    @Test
    public void sendsFeedbackAndDialsService() throws Exception {
        Map<String, Object> record = server.accounts.register("13800000111", "e14fcd72fc01736928c70c08a0328de5");
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        Eldara_FeedbackActivity feedback = Robolectric.buildActivity(Eldara_FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent only prefills the number; no call is placed.
        assertEquals("tel:4008001234", dial.getDataString());

        feedback.getRightTv().performClick();
        assertEquals("请留下您的宝贵意见", ShadowToast.getTextOfLatestToast());
        // The empty text is refused on the device, so nothing reaches the server.
        assertTrue(server.accounts.feedback.isEmpty());
        ((EditText) feedback.findViewById(R.id.eldara_commend_txtservicedesc)).setText("希望提前一天提醒上门时间");
        feedback.getRightTv().performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望提前一天提醒上门时间", server.accounts.feedback.get(0).get("content"));
        // The stored feedback carries the logged-in account's id as custId.
        assertEquals(record.get("id"), server.accounts.feedback.get(0).get("custId"));
    }
}
