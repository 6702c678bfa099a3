/*
 * Drives the measurement tab of the main screen through its login gate. With no customer set,
 * tapping a measurement entry shows a toast and starts the login screen. Once a registered
 * customer is placed in AppGlobal, each of the four entries starts its own entry screen. The
 * helper next reads one started intent per call, so each click is followed by exactly one check.
 */
package com.eldara.boocaacare.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.activity.AppMainActivity;
import com.eldara.boocaacare.activity.Eldara_BloodPressureActivity;
import com.eldara.boocaacare.activity.Eldara_HeartRateActivity;
import com.eldara.boocaacare.activity.Eldara_OtherStatusActivity;
import com.eldara.boocaacare.activity.Eldara_SugarActivity;
import com.eldara.boocaacare.activity.LoginActivity;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The 测量 tab asks for a login, then opens the four entry screens for oneself. */
public class AppMeasurementFragmentTest extends ServerTestBase {

    @Test
    public void loginGateThenTheFourEntryScreens() throws Exception {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The tab's views exist only after the switch, so the test waits until the blood-pressure
        // entry can be found before clicking it.
        main.findViewById(R.id.rl_menu2).performClick();
        waitFor(() -> main.findViewById(R.id.celiang_xueya) != null);
        main.findViewById(R.id.celiang_xueya).performClick();
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(main));

        // The stub server's account record is turned into JSON and parsed back as a CustomerModel,
        // so the app sees the fields the server stored for that phone number.
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(
                server.gson.toJson(server.accounts.register("13800000051", "x")), CustomerModel.class));
        // entries and screens are parallel arrays: index i pairs a clickable entry with the
        // activity it must start, so they have to be reordered together.
        int[] entries = {R.id.celiang_xueya, R.id.celiang_xuetang, R.id.celiang_xinlv, R.id.rl_celiang_qita};
        Class<?>[] screens = {Eldara_BloodPressureActivity.class, Eldara_SugarActivity.class,
                Eldara_HeartRateActivity.class, Eldara_OtherStatusActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
    }

    /**
     * Robolectric's getNextStartedActivity hands out started intents oldest first and consumes
     * them, so one call per click keeps clicks and checks aligned.
     */
    private static String next(AppMainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
