/*
 * Enters other status for family member 7001: it refuses a save with nothing picked, then gets an
 * own label from CustomOtherActivity. It saves picked tags with that label and shows the result
 * dialog. A second screen then shows the saved record and the remembered label. start waits for
 * the loading dialog of each screen to close before returning it.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Other status for a family member, with the own label from CustomOtherActivity. */
public class Eldara_OtherStatusActivityTest extends ServerTestBase {

    @Test
    public void refusesNothingPickedAndSavesTagsWithTheOwnLabel() throws Exception {
        CustomerModel me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000041", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
        Eldara_OtherStatusActivity screen = start();
        screen.findViewById(R.id.eldara_new_ewaibtn).performClick();
        assertEquals("请选择身体状况", ShadowToast.getTextOfLatestToast());

        // The right title opens the label screen for a result, with an empty intent_flag since no
        // label is saved yet.
        screen.getRightTv().performClick();
        Intent toLabel = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("", toLabel.getStringExtra("intent_flag"));
        CustomOtherActivity label = Robolectric.buildActivity(CustomOtherActivity.class, toLabel).setup().get();
        assertEquals("保存", label.getRightTv().getText().toString());
        ((EditText) label.findViewById(R.id.cet_other)).setText("牙疼");
        label.getRightTv().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(label).getResultCode());
        // The label screen is a separately built activity, so its result is handed back with
        // receiveResult.
        shadowOf(screen).receiveResult(toLabel, Activity.RESULT_OK, shadowOf(label).getResultIntent());
        assertEquals("牙疼", ((TextView) screen.findViewById(R.id.tv_custom)).getText().toString());
        // The label is also kept in shared preferences under "customOther", which the second
        // screen reads back.
        assertEquals("牙疼", SharedPreferenceUtil.getInstance(screen).getSharedStrValue("customOther"));

        screen.findViewById(R.id.image_good).performClick();
        screen.findViewById(R.id.image_toutong).performClick();
        screen.findViewById(R.id.image_zidingyi).performClick();
        screen.findViewById(R.id.eldara_new_ewaibtn).performClick();
        // The save is asynchronous; the record lands under owner 7001 with measurement type 4.
        waitFor(() -> server.measures.of("7001", 4).size() == 1);
        Map<String, Object> saved = server.measures.of("7001", 4).get(0);
        // The expected stored value is "headache" alone, with the own label in customizeValue.
        assertEquals("headache", saved.get("value"));
        assertEquals("牙疼", saved.get("customizeValue"));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_measureResult) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("状态欠佳", ((TextView) dialog.findViewById(R.id.tv_measureResult)).getText().toString());
        assertEquals(screen.getString(R.string.otherBad),
                ((TextView) dialog.findViewById(R.id.tv_measureDescription)).getText().toString());

        Eldara_OtherStatusActivity again = start();
        TextView last = (TextView) again.findViewById(R.id.eldara_other_time);
        waitFor(() -> last.getText().length() > 0);
        // The last-record line names the tag and the label, joined by a comma.
        assertTrue(last.getText().toString().endsWith("头痛,牙疼"));
        assertEquals("牙疼", ((TextView) again.findViewById(R.id.tv_custom)).getText().toString());
    }

    private Eldara_OtherStatusActivity start() throws Exception {
        Intent intent = new Intent().putExtra("owner_id", "7001");
        Eldara_OtherStatusActivity screen = Robolectric.buildActivity(Eldara_OtherStatusActivity.class, intent).setup().get();
        // Each screen shows a loading dialog while it fetches, so return only after that dialog is
        // gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }
}
