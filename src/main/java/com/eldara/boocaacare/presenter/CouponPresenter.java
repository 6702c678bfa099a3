/*
 * Loads the customer's coupons and reports them to the view, either all of them or only those that
 * apply to one service item at a price. getCoupons expects a typed list from the callback and
 * derives the count from its size. getCouponsForComfrimOrder maps the raw body to CouponResp and
 * passes on only its item list. The context is kept in the inherited mContext for the callbacks.
 */
package com.eldara.boocaacare.presenter;

import android.content.Context;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.CouponResp;
import com.eldara.boocaacare.presenter.contract.ContractBasePresenter;
import com.eldara.boocaacare.presenter.contract.CouponContract;
import com.eldara.common.model.CouponUseModel;

import java.util.HashMap;
import java.util.List;

public class CouponPresenter extends ContractBasePresenter<CouponContract.View> implements CouponContract.Presenter {

    public CouponPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getCoupons() {
        // With no customer, the count is reported as "0" at once and no list is requested.
        if (AppGlobal.mInstance.getCustomerModel() == null) {
            getView().onCouponCount("0");
        } else
            new OkHttpRequest.Builder().
                    addParams("custId", AppGlobal.mInstance.getCustomerModel().getId()).
                    url("http://dev.service.example:8089/app/mobile/queryUserCoupon").
                    post(new ResultCallback<List<CouponUseModel>>(mContext, CouponPresenter.this, false) {
                        @Override
                        public void onResponse(List<CouponUseModel> response) {
                            if (isViewAttached()) {
                                // A null and an empty response both count as "0", and three
                                // coupons give "3". The list itself is forwarded afterwards even
                                // when null, so the view must accept null.
                                if (response != null && response.size() != 0) {
                                    getView().onCouponCount(response.size() + "");
                                } else {
                                    getView().onCouponCount("0");
                                }
                                getView().onCouponList(response);
                            }
                        }
                    });
    }

    @Override
    public void getCouponsForComfrimOrder(String price, String compliantItemId) {
        HashMap<String, String> urlParams = new HashMap<>();
        // Expects a logged-in customer. ComfrimOrderPresenter uses the same endpoint with type 1
        // to get the count.
        urlParams.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        urlParams.put("type", "2");
        urlParams.put("price", price);
        urlParams.put("compliantItemId", compliantItemId);

        new OkHttpRequest.Builder().
                params(urlParams).
                url("http://dev.service.example:8089/app/mobile/queryServiceItemCoupon").
                post(new ResultCallback<String>(mContext, CouponPresenter.this, false) {
                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onResponseString(String response) {
                        super.onResponseString(response);
                        // The raw string is parsed with the shared Gson because the typed
                        // onResponse is left empty.
                        CouponResp resp = OkHttpClientManager.getInstance().getGson().fromJson(response, CouponResp.class);
                        if (isViewAttached()) {
                            getView().onCouponList(resp.getItem());
                        }
                    }
                });
    }
}
