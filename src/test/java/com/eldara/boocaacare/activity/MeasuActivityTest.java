/*
 * For each type extra, builds MeasuActivity, presses the manual entry button and checks that the
 * started activity fits the type and that the screen finishes. types and screens are parallel
 * arrays, so index i pairs a type string with its expected screen. A last pass recreates the
 * activity with type "1" to show that the extra still selects the sugar screen after recreation.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MeasuActivity's 手动输入 opens the entry screen of its type, also after the screen is recreated. */
public class MeasuActivityTest extends ServerTestBase {

    @Test
    public void manualEntryOpensTheScreenOfItsType() {
        String[] types = {"0", "1", "2"};
        Class<?>[] screens = {Eldara_BloodPressureActivity.class, Eldara_SugarActivity.class, Eldara_HeartRateActivity.class};
        for (int i = 0; i < types.length; i++) {
            MeasuActivity splash = Robolectric.buildActivity(MeasuActivity.class,
                    new Intent().putExtra("type", types[i])).setup().get();
            splash.findViewById(R.id.btn_pager_login).performClick();
            assertEquals(screens[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        // recreate() destroys and rebuilds the activity, and get() then returns the new instance,
        // so the click goes to the rebuilt screen.
        ActivityController<MeasuActivity> recreated = Robolectric.buildActivity(MeasuActivity.class,
                new Intent().putExtra("type", "1")).setup().recreate();
        recreated.get().findViewById(R.id.btn_pager_login).performClick();
        assertEquals(Eldara_SugarActivity.class.getName(),
                shadowOf(recreated.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
