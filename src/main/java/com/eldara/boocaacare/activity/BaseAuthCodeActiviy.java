/*
 * Base activity for screens that request an SMS verification code and show a countdown.
 * applyAuthCode sends the request with a fixed country code and reports the outcome through
 * MySMSCallback as a toast or an error dialog. startRef resets timeCount to 60, calls the
 * beforeTime hook and then runs the startTime hook once a second; subclasses fill in these empty
 * hooks and stop the timer through cancelTimer.
 */
package com.eldara.boocaacare.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.util.StringUtil;
import com.tendcloud.tenddata.TalkingDataSMS;
import com.tendcloud.tenddata.TalkingDataSMSApplyCallback;

import java.util.Timer;
import java.util.TimerTask;

public class BaseAuthCodeActiviy extends BaseActivity {

    public class MySMSCallback implements TalkingDataSMSApplyCallback {
        @Override
        public void onApplySucc(String ret) {
            showMessageToast("验证码发送成功");
            appendLog("onApplySucc = " + ret);
        }
        @Override
        public void onApplyFailed(int errorCode, String errorMsg) {
            // Failure text is built from the error code; dialog substitutes a fallback message
            // when that text is null or empty.
            dialog(StringUtil.getAllErrorMessage(errorCode, 1));
            appendLog("onApplyFailed = errorCode:" + errorCode + "\r\n errorMessage = " + errorMsg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Timer timer;
    public static final int TIME = 100;
    public int timeCount = 60;

    // Calls startTime() once a second on a background thread.
    protected void startRef() {
        this.timeCount = 60;
        beforeTime();

        timer = new Timer();
        // A delay of 0 makes the first tick run right away, then every 1000 ms until the timer is
        // cancelled.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startTime();
            }
        }, 0, 1000);
    }

    protected void applyAuthCode(String phone) {
        TalkingDataSMS.applyAuthCode("86", phone, new MySMSCallback());
    }

    protected void appendLog(String text) {
        Log.e("BaseAuthCodeActiviy", text);
    }

    protected void dialog(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "服务器异常";
        }
        new AlertDialogs(BaseAuthCodeActiviy.this).builder().setMsg(text).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    protected void cancelTimer() {
        // The null check covers calls made before startRef has ever created a timer.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
    protected void beforeTime() {

    }
    protected void startTime() {

    }
    protected void endTime() {

    }
}
