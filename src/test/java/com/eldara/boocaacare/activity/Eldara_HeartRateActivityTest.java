/*
 * Tests the heart rate entry screen, first for the user and then for a family member. The first
 * test measures for oneself. It checks that the value field refuses or clamps out-of-range
 * numbers, that a valid save lands in the stub server's measures and dynamic feed, and that the
 * result dialog leads back to the main screen. The second test stores two older readings under
 * different owners. It checks that the screen shows the one belonging to the owner_id passed in
 * the intent.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Heart rate entry for oneself (from the 测量 tab) and for a family member. */
public class Eldara_HeartRateActivityTest extends ServerTestBase {

    @Test
    public void refusesOutOfRangeValuesAndSavesForOneself() throws Exception {
        CustomerModel me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000031", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
        // No owner_id is given here, so the reading is saved under the user's own id.
        Intent intent = new Intent().putExtra("type", "2");
        Eldara_HeartRateActivity screen = Robolectric.buildActivity(Eldara_HeartRateActivity.class, intent).setup().get();
        // The main looper is moved forward before the wait. The test then waits for a dialog that
        // has been shown and closed again, and only then reads the last-reading field. That field
        // is empty because this new account has no readings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) screen.findViewById(R.id.eldara_heartrate_time)).getText().toString());

        EditText value = (EditText) screen.findViewById(R.id.eldara_heartrate_txtlow);
        value.setText("19");
        screen.findViewById(R.id.eldara_heartrate_btn).performClick();
        // The value 19 is refused with a toast saying the value must be above 20.
        assertEquals("心率值无效，应大于20", ShadowToast.getTextOfLatestToast());
        value.setText("250");
        // Typing 250 is cut down to 200 in the field itself, with no click on save.
        assertEquals("200", value.getText().toString());
        value.setText("72");
        screen.findViewById(R.id.eldara_heartrate_btn).performClick();
        // The value 72 is saved under measurement type 3 for the user's own id.
        waitFor(() -> server.measures.of(me.getId(), 3).size() == 1);
        Map<String, Object> saved = server.measures.of(me.getId(), 3).get(0);
        assertEquals("72", saved.get("value"));
        // No type was chosen in this test, and the stored type comes out as "generalSurvey".
        assertEquals("generalSurvey", saved.get("type"));
        Map<String, String> feed = new HashMap<>();
        feed.put("custId", me.getId());
        feed.put("familyCustId", me.getId());
        feed.put("type", "1");
        // The dynamic feed is read by calling the stub server's handler directly. Its first item
        // is the reading just saved, with type 23 and the text "72 次/分".
        Map<?, ?> dynamic = (Map<?, ?>) ((List<?>) server.ops.get("queryDynamic").handle(feed).get("item")).get(0);
        assertEquals(23, dynamic.get("type"));
        assertEquals("72 次/分", dynamic.get("content"));
        // The result dialog is built after the save, so the test waits until its result view
        // exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_measureResult) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("心率正常", ((TextView) dialog.findViewById(R.id.tv_measureResult)).getText().toString());
        assertEquals(screen.getString(R.string.xinlvNormal),
                ((TextView) dialog.findViewById(R.id.tv_measureDescription)).getText().toString());
        // The left button of the result dialog starts AppMainActivity.
        dialog.findViewById(R.id.tv_measureLeft).performClick();
        assertEquals(AppMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheMembersLastReading() throws Exception {
        CustomerModel me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000032", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
        Map<String, String> form = new HashMap<>();
        form.put("custId", me.getId());
        form.put("measurementType", "3");
        form.put("ownerId", me.getId());
        form.put("heartRateValue", "88");
        form.put("type", "maximumHeartRate");
        // This reading belongs to the user. It is one minute old, which makes it newer than the
        // member's reading.
        server.measures.add(form, System.currentTimeMillis() - 60000);
        form.put("ownerId", "7001");
        form.put("heartRateValue", "64");
        form.put("type", "restingHeartRate");
        // The member's reading is two minutes old. Because the newer reading belongs to someone
        // else, the assertion below shows the screen picks by owner and not just by time.
        server.measures.add(form, System.currentTimeMillis() - 120000);
        Intent intent = new Intent().putExtra("owner_id", "7001");
        Eldara_HeartRateActivity screen = Robolectric.buildActivity(Eldara_HeartRateActivity.class, intent).setup().get();
        TextView last = (TextView) screen.findViewById(R.id.eldara_heartrate_time);
        waitFor(() -> last.getText().length() > 0);
        // The shown text ends with the label for "restingHeartRate" followed by the value 64.
        assertTrue(last.getText().toString().endsWith("静息心率 64"));
    }
}
