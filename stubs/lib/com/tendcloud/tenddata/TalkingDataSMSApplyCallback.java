/*
 * Stand-in for the TalkingData SMS SDK (an SMS code service, not rebuilt here): answer of
 * TalkingDataSMS.applyAuthCode.
 */
package com.tendcloud.tenddata;

public interface TalkingDataSMSApplyCallback {

    void onApplySucc(String requestId);

    void onApplyFailed(int errorCode, String errorMessage);
}
