/*
 * Checks that the measurement page opened for a family member shows the member's appellation. Each
 * of its four entry rows must open the matching entry screen and pass on the same owner_id and
 * FamilyCircleModel extras.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Measuring for a family member from the member's page. */
public class Eldara_MeasurementActivityTest extends ServerTestBase {

    @Test
    public void opensTheEntryScreensForTheMember() throws Exception {
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(
                server.gson.toJson(server.accounts.register("13800000061", "x")), CustomerModel.class));
        // The member is parsed from JSON with id 7001 and appellation 妈妈. Both the intent and the
        // global family circle carry it.
        FamilyCircleModel member = server.gson.fromJson("{\"id\":\"7001\",\"appellation\":\"妈妈\"}", FamilyCircleModel.class);
        AppGlobal.mInstance.setFamilyCircleModel(member);
        Intent intent = new Intent().putExtra("intent_flag", member).putExtra("owner_id", "7001");
        Eldara_MeasurementActivity screen = Robolectric.buildActivity(Eldara_MeasurementActivity.class, intent).setup().get();
        assertEquals("妈妈", ((TextView) screen.findViewById(R.id.login_lbl_name)).getText().toString());
        // The two arrays run in parallel: clicking entries[i] must start screens[i].
        int[] entries = {R.id.celiang_xueya, R.id.celiang_xuetang, R.id.celiang_xinlv, R.id.rl_celiang_qita};
        Class<?>[] screens = {Eldara_BloodPressureActivity.class, Eldara_SugarActivity.class,
                Eldara_HeartRateActivity.class, Eldara_OtherStatusActivity.class};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the activity started by its own click.
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("7001", started.getStringExtra("owner_id"));
            assertEquals("妈妈", ((FamilyCircleModel) started.getSerializableExtra("intent_flag")).getAppellation());
        }
    }
}
