/*
 * Tests the my-info screen, reached from the fourth menu tab of the main screen. It covers the
 * shown name and phone, renaming through the real-name screen, the QR code and follow links, and
 * logging out. Each test first registers an account and copies it into the global customer model.
 * The record field keeps the stub server's own map, so changes on the server can be read straight
 * from it. The second test changes the server record behind the app's back, so the app's rename
 * ends in a refusal dialog.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.eldara.boocaacare.msg.LoginAndOutEvent;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** My info from the 我的 tab; rename, QR code, follows, log out. */
public class Eldara_MyInfoActivityTest extends ServerTestBase {

    /**
     * This is a subscriber for the default EventBus, which calls its onEvent method for each
     * LoginAndOutEvent posted. loggedIn stays null until an event arrives, so assertFalse on it
     * fails by unboxing null if no event is posted.
     */
    public static class LoginEvents {
        public Boolean loggedIn;

        public void onEvent(LoginAndOutEvent event) {
            loggedIn = event.isLogin();
        }
    }

    /**
     * This is the stub server's stored map for the account. Writing to it changes what the server
     * holds, and reading it shows what a save did.
     */
    private Map<String, Object> record;

    @Test
    public void showsRenamesOpensAndLogsOut() throws Exception {
        logIn();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.rl_menu4).performClick();
        waitFor(() -> main.findViewById(R.id.rl_my_info) != null);
        main.findViewById(R.id.rl_my_info).performClick();
        // The info screen is built from the intent the main screen started. Its controller is kept
        // so the screen can be paused and resumed later.
        ActivityController<Eldara_MyInfoActivity> controller = Robolectric.buildActivity(Eldara_MyInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Eldara_MyInfoActivity info = controller.get();
        assertEquals("王秀英", text(info, R.id.eldara_info_txtname));
        assertEquals("13800000091", text(info, R.id.eldara_info_txtphone));

        Eldara_RealNameActivity rename = rename(info);
        // The delete image empties the name field, so the first save meets an empty name.
        rename.findViewById(R.id.regist_del_imgs).performClick();
        rename.getRightTv().performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.regist_name)).setText("李秀兰");
        rename.getRightTv().performClick();
        waitFor(rename::isFinishing);
        assertEquals("李秀兰", record.get("realName"));
        // Pausing and resuming makes the screen show the new name, while the screen object stays
        // the same.
        controller.pause().resume();
        assertEquals("李秀兰", text(info, R.id.eldara_info_txtname));

        info.findViewById(R.id.eldara_info_ma).performClick();
        assertEquals(Eldara_QrCodeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.rl_eldara_info_follow).performClick();
        assertEquals(Eldara_MyFollowActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        // Logging out starts the login screen with flag "loginOut". It also clears the global
        // customer, posts a logged-out event, and finishes the info screen.
        info.findViewById(R.id.eldara_info_loginouts).performClick();
        Intent login = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("loginOut", login.getStringExtra("flag"));
        assertNull(AppGlobal.mInstance.getCustomerModel());
        assertFalse(events.loggedIn);
        assertTrue(info.isFinishing());
    }

    @Test
    public void renameRefusesBlankNameAndShowsServerRefusal() throws Exception {
        logIn();
        Eldara_MyInfoActivity info = Robolectric.buildActivity(Eldara_MyInfoActivity.class).setup().get();
        Eldara_RealNameActivity rename = rename(info);
        ((EditText) rename.findViewById(R.id.regist_name)).setText("   ");
        rename.getRightTv().performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // The name is changed on the stub server first, with version "1". The app's own save that
        // follows then gets the refusal dialog instead of success.
        Map<String, String> form = new HashMap<>();
        form.put("custId", (String) record.get("id"));
        form.put("realName", "王秀");
        form.put("version", "1");
        server.ops.get("perfectCustInfo").handle(form);
        ((EditText) rename.findViewById(R.id.regist_name)).setText("李秀兰");
        rename.getRightTv().performClick();
        waitFor(() -> "数据已更新,请重试".equals(dialogText()));
        assertFalse(rename.isFinishing());
        // After the refusal, the global model keeps the name set in logIn.
        assertEquals("王秀英", AppGlobal.mInstance.getCustomerModel().getRealName());
    }

    /**
     * The real name is put into the server record before it is copied to the global model, so the
     * screen and the server start out alike.
     */
    private void logIn() {
        record = server.accounts.register("13800000091", "e14fcd72fc01736928c70c08a0328de5");
        record.put("realName", "王秀英");
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
    }

    /**
     * Clicking the username row starts the real-name screen, which is then built from that intent.
     */
    private static Eldara_RealNameActivity rename(Eldara_MyInfoActivity info) {
        info.findViewById(R.id.layout_username).performClick();
        return Robolectric.buildActivity(Eldara_RealNameActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" while no dialog or no message view exists, so a waitFor on it can run before the
     * dialog appears.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_msg);
        return message == null ? "" : message.getText().toString();
    }
}
