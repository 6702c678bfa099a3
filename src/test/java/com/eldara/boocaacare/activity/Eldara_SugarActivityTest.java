/*
 * Enters blood sugar for family member 7001. The test first checks that the last-reading line
 * shows the member's reading and not the customer's own. It then checks the low-value and empty
 * refusals and the cap on typed values. Finally it saves a reading under the active slot and
 * checks the result dialog. reading puts readings straight into the stub server a minute in the
 * past, so the new save is the newest.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.view.CenterHorizontalScrollView;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Blood sugar entry for a family member. */
public class Eldara_SugarActivityTest extends ServerTestBase {

    @Test
    public void showsTheMembersLastReadingRefusesLowValuesAndSavesWithSugarTexts() throws Exception {
        CustomerModel me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000021", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
        // The customer's own reading must not appear for the member; only the member's 5.2 should.
        reading(me.getId(), me.getId(), "9.9", "afterLunch");
        reading(me.getId(), "7001", "5.2", "beforeDinner");
        Intent intent = new Intent().putExtra("owner_id", "7001");
        Eldara_SugarActivity screen = Robolectric.buildActivity(Eldara_SugarActivity.class, intent).setup().get();
        CenterHorizontalScrollView strip = (CenterHorizontalScrollView) screen.findViewById(R.id.eldara_sugar_scrollview);
        // Taps the slot strip twice, letting the main looper run 150 ms between taps.
        tap(strip, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        tap(strip, 200); // a tap, not a swipe, keeps the slot the screen centred
        assertEquals(3, strip.getActiveItem());
        TextView last = (TextView) screen.findViewById(R.id.eldara_sugar_time);
        waitFor(() -> last.getText().length() > 0);
        // The last-reading line ends with the member's slot and value, 5.2, not the own 9.9.
        assertTrue(last.getText().toString().endsWith("晚餐前 5.2"));

        EditText value = (EditText) screen.findViewById(R.id.eldara_sugar_txtlow);
        screen.findViewById(R.id.eldara_sugar_btn).performClick();
        assertEquals("你还没有输入血糖值", ShadowToast.getTextOfLatestToast());
        value.setText("1.0");
        screen.findViewById(R.id.eldara_sugar_btn).performClick();
        // 1.0 is refused because a value must exceed 1.1.
        assertEquals("血糖值无效，应大于1.1", ShadowToast.getTextOfLatestToast());
        value.setText("40");
        // Typing 40 is rewritten to 33.3.
        assertEquals("33.3", value.getText().toString());

        value.setText("5.6");
        // 5.6 is in range, so the field turns green before saving.
        assertEquals(screen.getResources().getColor(R.color.text_green), value.getCurrentTextColor());
        screen.findViewById(R.id.eldara_sugar_btn).performClick();
        // The member now has two readings, and the newest is at index 0.
        waitFor(() -> server.measures.of("7001", 2).size() == 2);
        assertEquals("breakfastFasting", server.measures.of("7001", 2).get(0).get("key"));
        assertEquals("5.6", server.measures.of("7001", 2).get(0).get("value"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_measureResult) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("血糖正常", ((TextView) dialog.findViewById(R.id.tv_measureResult)).getText().toString());
        assertEquals(screen.getString(R.string.xuetangNormal),
                ((TextView) dialog.findViewById(R.id.tv_measureDescription)).getText().toString());
    }

    private static void tap(View view, float x) {
        // Down and up at the same point with no move in between, so the strip reads it as a tap
        // and not a swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private void reading(String recorder, String owner, String value, String key) {
        Map<String, String> form = new HashMap<>();
        form.put("custId", recorder);
        form.put("ownerId", owner);
        form.put("measurementType", "2");
        form.put("sugarValue", value);
        form.put("sugarKey", key);
        // One minute before now keeps these readings older than the one the test saves.
        server.measures.add(form, System.currentTimeMillis() - 60000);
    }
}
