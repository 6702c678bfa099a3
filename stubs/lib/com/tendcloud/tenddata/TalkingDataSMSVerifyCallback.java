/*
 * Stand-in for the TalkingData SMS SDK (an SMS code service, not rebuilt here): answer of
 * TalkingDataSMS.verifyAuthCode.
 */
package com.tendcloud.tenddata;

public interface TalkingDataSMSVerifyCallback {

    void onVerifySucc(String requestId);

    void onVerifyFailed(int errorCode, String errorMessage);
}
