/*
 * Checks the "my" tab of the main screen logged in and logged out. Logged in, the customer's name,
 * points and coupon count load from the stub server after a sign-in dialog has appeared, and the
 * points row starts MyIntegralActivity carrying the shown points. Logged out, both counts read 0,
 * the coupon row leads to login and the about row still opens. launch builds a fully set-up main
 * activity, while text and signInShown read the view tree and Robolectric's record of shown
 * dialogs.
 */
package com.eldara.boocaacare.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.activity.AppMainActivity;
import com.eldara.boocaacare.activity.LoginActivity;
import com.eldara.boocaacare.activity.MyIntegralActivity;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The 我的 tab. */
public class AppMyFragmentTest extends ServerTestBase {

    private AppMainActivity launch() {
        return Robolectric.buildActivity(AppMainActivity.class).setup().get();
    }

    @Test
    public void showsTheCustomerPointsAndCoupons() throws Exception {
        Map<String, Object> record = server.accounts.register("13800000011", "e14fcd72fc01736928c70c08a0328de5");
        record.put("realName", "王秀英");
        String id = (String) record.get("id");
        // Only 25 points are added here, yet the tab must show 35, so the test relies on the stub
        // server adding the other 10 on its own; keep both numbers in step if either changes.
        server.wallet.addPoints(id, 25, "订单奖励");
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        AppMainActivity main = launch();
        // The tab is opened only after a shown dialog contains the sign-in star view, which orders
        // the tab's load after that dialog has come up.
        waitFor(() -> signInShown());
        main.findViewById(R.id.rl_menu4).performClick();
        // Points and coupons arrive from the server asynchronously, so both are polled together;
        // the name is asserted only after this wait so it is not read too early.
        waitFor(() -> "35".equals(text(main, R.id.jifen_text)) && "3".equals(text(main, R.id.youhui_text)));
        assertEquals("王秀英", text(main, R.id.tv_my_name));
        main.findViewById(R.id.mine_integral).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyIntegralActivity.class.getName(), next.getComponent().getClassName());
        // The points travel to the next screen as the string extra "integral", the same text the
        // tab shows.
        assertEquals("35", next.getStringExtra("integral"));
    }

    @Test
    public void loggedOutUserIsSentToLogIn() throws Exception {
        AppMainActivity main = launch();
        main.findViewById(R.id.rl_menu4).performClick();
        waitFor(() -> "请登录".equals(text(main, R.id.tv_my_name)));
        assertEquals("0", text(main, R.id.jifen_text));
        assertEquals("0", text(main, R.id.youhui_text));
        main.findViewById(R.id.mine_coupon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.app_my_about).performClick();
        assertEquals("com.eldara.boocaacare.activity.Eldara_AboutActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Every dialog Robolectric recorded as shown is scanned, not only the latest, so a dialog
     * opened afterwards cannot hide the sign-in one.
     */
    private static boolean signInShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.iv_signStar) != null) {
                return true;
            }
        }
        return false;
    }

    private static String text(AppMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
