/*
 * Stand-in for the TalkingData SMS SDK (an SMS code service, not rebuilt here): applyAuthCode
 * issues a random 4-6 digit code for the phone, keeps it in memory and "sends" the text message by
 * writing it to the log (tag "TalkingDataSMS", the code is the last word of the message);
 * verifyAuthCode answers success when the code matches the kept one and failure (error code 1)
 * otherwise. Callbacks are answered at once on the calling thread.
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class TalkingDataSMS {

    private static final String TAG = "TalkingDataSMS";
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Random random = new Random();

    public static void applyAuthCode(String countryCode, String mobile, TalkingDataSMSApplyCallback callback) {
        int length = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        synchronized (codes) {
            codes.put(countryCode + " " + mobile, code.toString());
        }
        Log.i(TAG, "SMS to +" + countryCode + " " + mobile + ": 您的验证码是 " + code);
        callback.onApplySucc(UUID.randomUUID().toString());
    }

    public static void verifyAuthCode(String countryCode, String mobile, String code, TalkingDataSMSVerifyCallback callback) {
        String kept;
        synchronized (codes) {
            kept = codes.get(countryCode + " " + mobile);
        }
        if (kept != null && kept.equals(code)) {
            callback.onVerifySucc(UUID.randomUUID().toString());
        } else {
            callback.onVerifyFailed(1, "验证码错误");
        }
    }
}
