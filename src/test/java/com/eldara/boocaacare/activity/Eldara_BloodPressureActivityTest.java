/*
 * Exercises the blood-pressure entry screen for the family member 7001 while logged in as a
 * freshly registered account. The first test seeds an older reading and checks that it is shown.
 * It then uses the +/- buttons, saves a value and follows the result dialog to the charts. The
 * second test walks the validation refusals and then three ranges, checking the field colour, the
 * stored reading and the dialog text for each. open() must run before start(), because start()
 * relies on the logged-in account.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Blood pressure entry for a family member. */
public class Eldara_BloodPressureActivityTest extends ServerTestBase {

    /**
     * The logged-in account set by open(); the save test compares it with the stored recorder.
     */
    private CustomerModel me;
    /**
     * The screen under test; it is replaced by start() whenever a result dialog closes it.
     */
    private Eldara_BloodPressureActivity screen;

    @Test
    public void showsTheMembersLastReadingSavesAndGoesToTheCharts() throws Exception {
        open();
        Map<String, String> form = new HashMap<>();
        form.put("custId", me.getId());
        form.put("ownerId", "7001");
        form.put("measurementType", "1");
        form.put("systolicValue", "118");
        form.put("diastolicValue", "76");
        form.put("bloodPressureKey", "bpNoon");
        // Seeds an hour-old reading with key bpNoon, so the screen shows it as the last reading,
        // ending in "中午 118/76".
        server.measures.add(form, System.currentTimeMillis() - 3600000);
        screen = start();
        TextView last = (TextView) screen.findViewById(R.id.eldara_blood_time);
        waitFor(() -> last.getText().length() > 0);
        assertTrue(last.getText().toString().endsWith("中午 118/76"));
        // The seeded reading was entered by the logged-in account for owner 7001, and the assist
        // marker is expected to be visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.eldara_blood_isxiezhu).getVisibility());

        // On an empty field, + produces "1" and the delete button removes that digit again,
        // leaving the field empty.
        screen.findViewById(R.id.eldara_blood_imgadd).performClick();
        assertEquals("1", high().getText().toString());
        screen.findViewById(R.id.eldara_blood_imgdel).performClick();
        assertEquals("", high().getText().toString());
        high().setText("125");
        low().setText("82");
        // The pair 125/82 is expected to colour the systolic field text_green.
        assertEquals(screen.getResources().getColor(R.color.text_green), high().getCurrentTextColor());
        screen.findViewById(R.id.eldara_blood_btn).performClick();
        // measures.of("7001", 1) holds the owner's type-1 readings; a size of 2 means the seeded
        // one plus the new one, and index 0 is the new one.
        waitFor(() -> server.measures.of("7001", 1).size() == 2);
        Map<String, Object> saved = server.measures.of("7001", 1).get(0);
        assertEquals("125", saved.get("systolicValue"));
        // The saved key is bpMorning, not the bpNoon of the last reading, and the recorder is the
        // logged-in account.
        assertEquals("bpMorning", saved.get("key"));
        assertEquals(me.getId(), saved.get("recorder"));
        Dialog dialog = resultDialog("血压正常");
        assertEquals(screen.getString(R.string.bloodNormal), text(dialog, R.id.tv_measureDescription));
        // The right-hand dialog button opens the family page with ToChart set, and its flags are
        // exactly FLAG_ACTIVITY_CLEAR_TOP.
        dialog.findViewById(R.id.tv_measureRight).performClick();
        Intent charts = shadowOf(screen).getNextStartedActivity();
        assertEquals(EldaRa_FamilyActivity.class.getName(), charts.getComponent().getClassName());
        assertTrue(charts.getBooleanExtra("ToChart", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, charts.getFlags());
    }

    @Test
    public void refusesValuesUnderThirtyAndRangesDecideTheText() throws Exception {
        open();
        screen = start();
        screen.findViewById(R.id.eldara_blood_btn).performClick();
        // The checks run in this order: systolic missing, systolic under 30, diastolic missing,
        // diastolic under 30. 29 is refused, and nothing reaches the server.
        assertEquals("你还没有输入收缩压", ShadowToast.getTextOfLatestToast());
        high().setText("29");
        screen.findViewById(R.id.eldara_blood_btn).performClick();
        assertEquals("血压值无效，应大于30", ShadowToast.getTextOfLatestToast());
        high().setText("120");
        screen.findViewById(R.id.eldara_blood_btn).performClick();
        assertEquals("你还没有输入舒张压", ShadowToast.getTextOfLatestToast());
        low().setText("20");
        screen.findViewById(R.id.eldara_blood_btn).performClick();
        assertEquals("血压值无效，应大于30", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.measures.of("7001", 1).size());

        // Each row holds systolic, diastolic, the string resource name of the description and the
        // colour resource name of the systolic text. For 120/55 the systolic stays green, but the
        // diastolic alone makes the description bloodLow.
        String[][] cases = {{"85", "70", "bloodLow", "text_yellow"}, {"150", "95", "bloodHigh", "text_red"},
                {"120", "55", "bloodLow", "text_green"}};
        for (String[] c : cases) {
            high().setText(c[0]);
            low().setText(c[1]);
            // Resources are looked up by name through getIdentifier, so the table can hold plain
            // names instead of R constants.
            int color = screen.getResources().getIdentifier(c[3], "color", screen.getPackageName());
            assertEquals(screen.getResources().getColor(color), high().getCurrentTextColor());
            int before = server.measures.of("7001", 1).size();
            screen.findViewById(R.id.eldara_blood_btn).performClick();
            waitFor(() -> server.measures.of("7001", 1).size() == before + 1);
            Dialog dialog = resultDialog("血压异常");
            int text = screen.getResources().getIdentifier(c[2], "string", screen.getPackageName());
            assertEquals(screen.getString(text), text(dialog, R.id.tv_measureDescription));
            // The left-hand button closes the screen, so a fresh one is started for the next case.
            dialog.findViewById(R.id.tv_measureLeft).performClick();
            assertTrue(screen.isFinishing());
            screen = start();
        }
    }

    /**
     * Registers and logs in the account whose id the saves must carry as recorder.
     */
    private void open() {
        me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000011", "x")), CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
    }

    private Eldara_BloodPressureActivity start() {
        // The member extra and the owner_id extra carry the same id 7001, the owner that
        // measures.of reads back.
        FamilyCircleModel member = server.gson.fromJson("{\"id\":\"7001\",\"appellation\":\"妈妈\"}", FamilyCircleModel.class);
        Intent intent = new Intent().putExtra("owner_id", "7001").putExtra("intent_flag", member);
        Eldara_BloodPressureActivity activity = Robolectric.buildActivity(Eldara_BloodPressureActivity.class, intent).setup().get();
        // Idling the main looper for 150 ms lets the screen's delayed posts run before the test
        // reads its views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    private EditText high() {
        return (EditText) screen.findViewById(R.id.eldara_blood_txthigh);
    }

    private EditText low() {
        return (EditText) screen.findViewById(R.id.eldara_blood_txtlow);
    }

    private Dialog resultDialog(String result) throws Exception {
        // Matching tv_measureResult keeps a dialog left over from an earlier case from being
        // returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && result.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_measureResult)));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // Returns null when the dialog has no view with that id.
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
