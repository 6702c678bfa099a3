/*
 * Drives LoginActivity's two-step flow against the stub server. A phone step validates and trims
 * the number, then a login, registration or password reset follows, depending on which view
 * appears. Results are read from toasts, shown dialogs, AppGlobal's customer, a LoginAndOutEvent
 * caught by LoginEvents, saved preferences, and started activities or services. SMS codes come
 * from the last log line under a fixed tag, so smsCode must run after a code is requested. A
 * separate test starts the push tag service directly and checks the alias it logs.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.msg.LoginAndOutEvent;
import com.eldara.boocaacare.service.JpushSetTagService;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.common.util.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;

public class LoginActivityTest extends ServerTestBase {

    /**
     * Used as the phone in all four tests.
     */
    private static final String PHONE = "13800138000";
    /**
     * Built inside each test; phoneStep and type read it, so they may only run after it is set.
     */
    private LoginActivity login;

    /**
     * Subscriber for EventBus's default bus. loggedIn stays null until a LoginAndOutEvent arrives,
     * which gives the test a condition to wait on.
     */
    public static class LoginEvents {
        public Boolean loggedIn;

        /**
         * Found by EventBus through the onEvent method name, so the name must not change.
         */
        public void onEvent(LoginAndOutEvent event) {
            loggedIn = event.isLogin();
        }
    }

    @Test
    public void logsInWithTrimmedPhoneAfterRefusingBadInput() throws Exception {
        // The account stores the MD5 hex of the password, which is the form in which a correct
        // login has to match it.
        server.accounts.register(PHONE, MD5Utils.hexString("abc123"));
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        // a mobile connection that reports no extra info
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty phone and a five-digit phone each get their own toast and stay on the phone
        // step.
        phoneStep("");
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        phoneStep("12345");
        assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
        // The spaces must be trimmed, because the stored user name is later compared with PHONE
        // exactly.
        phoneStep(" " + PHONE + " ");
        // The password field appears only for a registered phone, so its presence shows that the
        // phone step passed.
        waitFor(() -> login.findViewById(R.id.eldara_login_psw) != null);

        type(R.id.eldara_login_psw, "wrong99");
        login.findViewById(R.id.eldara_login_submit).performClick();
        // A wrong password shows its error in a dialog and stores no customer.
        waitFor(() -> dialogText().contains("用户名或密码错误"));
        assertNull(AppGlobal.mInstance.getCustomerModel());

        type(R.id.eldara_login_psw, "abc123");
        login.findViewById(R.id.eldara_login_submit).performClick();
        waitFor(() -> events.loggedIn != null);
        // A successful login finishes the screen, stores the customer, posts true, leaves the
        // saved password empty and starts the push tag service.
        assertTrue(login.isFinishing());
        assertEquals(PHONE, AppGlobal.mInstance.getCustomerModel().getUserName());
        assertTrue(events.loggedIn);
        assertEquals("", SharedPreferenceUtil.getInstance(login).getSharedStrValue("eldara_pwd"));
        assertEquals(JpushSetTagService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void registersWithSmsCodeAgreementAndPhoneStatePermission() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phoneStep(PHONE);
        // An unregistered phone leads to the registration form, which has the code field.
        waitFor(() -> login.findViewById(R.id.regist_authcode) != null);
        login.findViewById(R.id.eldara_regist_service).performClick();
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Requesting a code logs it under the SMS tag that smsCode reads.
        login.findViewById(R.id.regist_btn_authcode).performClick();
        type(R.id.regist_authcode, smsCode());
        type(R.id.eldara_regist_pwd, "abc123");
        login.findViewById(R.id.eldara_registbtn).performClick();
        // Without the agreement checkbox, registration is refused with a toast before the code is
        // checked.
        assertEquals("请勾选“我已阅读并同意服务协议”", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.eldara_regist_cbx)).setChecked(true);
        // A wrong code shows a dialog and creates no account.
        type(R.id.regist_authcode, "x");
        login.findViewById(R.id.eldara_registbtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.accounts.byPhone(PHONE));

        type(R.id.regist_authcode, smsCode());
        login.findViewById(R.id.eldara_registbtn).performClick();
        // Registration completes only once the phone state permission result is delivered with
        // request code 1101. The grant is also set on the application so later checks see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login.onRequestPermissionsResult(1101, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(login::isFinishing);
        // The id of the stored customer must be the id of the account the server created.
        assertEquals(server.accounts.byPhone(PHONE).get("id"), AppGlobal.mInstance.getCustomerModel().getId());
    }

    @Test
    public void resetsPasswordWithSmsCodeThenLogsInWithIt() throws Exception {
        server.accounts.register(PHONE, MD5Utils.hexString("abc123"));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phoneStep(PHONE);
        waitFor(() -> login.findViewById(R.id.login_findpwd) != null);
        // The reset link reuses the registration code and password fields for the new password.
        login.findViewById(R.id.login_findpwd).performClick();
        login.findViewById(R.id.regist_btn_authcode).performClick();
        type(R.id.regist_authcode, smsCode());
        type(R.id.eldara_regist_pwd, "new456");
        login.findViewById(R.id.eldara_registbtn).performClick();
        waitFor(login::isFinishing);
        assertEquals("", SharedPreferenceUtil.getInstance(login).getSharedStrValue("eldara_pwd"));

        // Calling the server's custLogin operation with the MD5 of the new password is expected to
        // give result 0.
        java.util.Map<String, String> form = new java.util.HashMap<>();
        form.put("userName", PHONE);
        form.put("passWord", MD5Utils.hexString("new456"));
        assertEquals(0, server.ops.get("custLogin").handle(form).get("result"));
    }

    @Test
    public void pushServiceSetsTheUserNameAsAlias() {
        // The password is irrelevant here; only the user name feeds the alias.
        server.accounts.register(PHONE, "");
        com.eldara.common.model.CustomerModel customer = server.gson.fromJson(
                server.gson.toJson(server.accounts.byPhone(PHONE)), com.eldara.common.model.CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(customer);
        // startCommand runs onStartCommand with flags 0 and start id 1, and idling the main looper
        // lets posted work finish before the log is read.
        Robolectric.buildService(JpushSetTagService.class).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first line under the push library's tag must contain "alias=" followed by the user
        // name.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").get(0).msg.contains("alias=" + PHONE));
    }

    private void phoneStep(String phone) {
        type(R.id.login_username_txt, phone);
        login.findViewById(R.id.dear_login_submit).performClick();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Takes the last space-separated word of the newest log line under the SMS tag, so a message
     * ending in " 123456" gives "123456". With no line logged, the index is -1 and get fails.
     */
    private static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TalkingDataSMS");
        String message = logs.get(logs.size() - 1).msg;
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    /**
     * Returns the message of the first shown dialog that is still showing and has a txt_msg view,
     * or "" when there is none, so dismissed dialogs are skipped.
     */
    private static String dialogText() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(R.id.txt_msg);
            if (dialog.isShowing() && message != null) {
                return message.getText().toString();
            }
        }
        return "";
    }
}
