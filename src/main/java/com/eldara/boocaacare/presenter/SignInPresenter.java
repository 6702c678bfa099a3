/*
 * Performs a once-per-day sign-in for the current customer. A marker made of today's date string
 * plus the customer ID is kept in shared preferences. checkSignIn sends the request only when the
 * stored marker differs from today's, and the marker is written only after the server returns
 * result "0". Failed or non-zero results store nothing, so the next check tries again.
 */
package com.eldara.boocaacare.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.http.net.XaResult;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.SignInResp;
import com.eldara.boocaacare.presenter.contract.ContractBasePresenter;
import com.eldara.boocaacare.presenter.contract.SignInContract;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.date.CustomDateUtil;
import com.squareup.okhttp.Request;

public class SignInPresenter extends ContractBasePresenter<SignInContract.View> implements SignInContract.Presenter {
    private Context context;

    public SignInPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void checkSignIn() {
        // Because the ID is part of the marker, a new request is sent for a different customer on
        // the same day or the same customer on a new day. With no customer, nothing happens.
        if (AppGlobal.mInstance.getCustomerModel() != null
                && !(CustomDateUtil.getDateYmd() + AppGlobal.mInstance.getCustomerModel().getId()).equals(getSignDate())) {
            new OkHttpRequest.Builder().
                    url("http://dev.service.example:8089/app/mobile/custSignIn").
                    addParams("custId", AppGlobal.mInstance.getCustomerModel().getId()).
                    post(new ResultCallback<String>(context, SignInPresenter.this, false) {
                        @Override
                        public void onResponse(String response) {
                            SignInResp signInResp = OkHttpClientManager.getInstance().getGson().fromJson(response, SignInResp.class);
                            // Any other result leaves the marker unwritten and the view uncalled.
                            if ("0".equals(signInResp.getResult())) {
                                saveTodaySign(CustomDateUtil.getDateYmd() + AppGlobal.mInstance.getCustomerModel().getId());
                                if (isViewAttached())
                                    getView().onSignInResult(signInResp);
                            }
                        }

                        @Override
                        public void onError(XaResult<String> result, Request request, Exception e) {
                        }
                    }.setUseSimpleResponse(true));
        }
    }

    /**
     * Null or empty markers are not written, since TextUtils.isEmpty covers both.
     */
    private void saveTodaySign(String date) {
        if (!TextUtils.isEmpty(date))
            SharedPreferenceUtil.getInstance(context).saveSharedStrValue("sign_in_date", date);
    }

    private String getSignDate() {
        return SharedPreferenceUtil.getInstance(context).getSharedStrValue("sign_in_date");
    }
}
