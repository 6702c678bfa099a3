/*
 * Backs the order confirmation screen with two queries: the customer's total points, and the
 * number of coupons usable for an item at a given price. Both post form parameters and read the
 * raw body in onResponseString, leaving the typed onResponse empty. Results reach the view only
 * while one is attached. onDestroy cancels outstanding calls tagged with this presenter.
 */
package com.eldara.boocaacare.presenter;

import android.content.Context;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.CouponResp;
import com.eldara.boocaacare.presenter.contract.ComfrimOrderContract;
import com.eldara.boocaacare.presenter.contract.ContractBasePresenter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ComfrimOrderPresenter extends ContractBasePresenter<ComfrimOrderContract.View> implements ComfrimOrderContract.Presenter {
    private Context mContext;

    public ComfrimOrderPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels network calls tagged with this presenter instance once the base teardown has
        // run.
        OkHttpClientManager.getInstance().cancelTag(ComfrimOrderPresenter.this);
    }

    @Override
    public void searchIntegral(String custId) {
        // Without a logged-in customer no request is made and the view is not called. The customer
        // ID sent comes from the global model, not from the custId argument.
        if (AppGlobal.mInstance.getCustomerModel() != null)
            new OkHttpRequest.Builder().
                    addParams("custId", AppGlobal.mInstance.getCustomerModel().getId()).
                    url("http://dev.service.example:8089/app/mobile/queryTotalIntegral").
                    post(new ResultCallback<String>(mContext, ComfrimOrderPresenter.this, false) {
                        @Override
                        public void onResponse(String response) {

                        }

                        @Override
                        public void onResponseString(String response) {
                            super.onResponseString(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optInt falls back to 0 when the key is missing or not a number,
                                // and it coerces numeric strings, so {"totalIntegral":"35"} yields
                                // 35.
                                int totalIntegral = jsonObject.optInt("totalIntegral", 0);
                                if (isViewAttached())
                                    getView().integralResult(totalIntegral);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
    }

    @Override
    public void searchCouponCount(String price, String compliantItemId) {
        HashMap<String, String> urlParams = new HashMap<>();
        // Unlike searchIntegral, this reads the customer model without a null check, so it expects
        // a logged-in customer.
        urlParams.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        urlParams.put("type", "1");
        urlParams.put("price", price);
        urlParams.put("compliantItemId", compliantItemId);

        new OkHttpRequest.Builder().
                params(urlParams).
                url("http://dev.service.example:8089/app/mobile/queryServiceItemCoupon").
                post(new ResultCallback<String>(mContext, ComfrimOrderPresenter.this, false) {
                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onResponseString(String response) {
                        super.onResponseString(response);
                        // The whole body is mapped to CouponResp with the shared Gson instance,
                        // and only its count is passed on. CouponPresenter queries the same
                        // endpoint with type 2 and uses the item list instead.
                        CouponResp couponResp = OkHttpClientManager.getInstance().getGson().fromJson(response, CouponResp.class);
                        if (isViewAttached())
                            getView().onCouponCount(couponResp.getCount());
                    }
                });
    }
}
