/*
 * Reads the customer's points: the running total and the itemized history. Both requests use the
 * no-argument ResultCallback and send only the customer ID taken from the global model. The total
 * is read from the raw body in onResponseString and handed to the view as a string, while the
 * details arrive as a typed IntegralModel list.
 */
package com.eldara.boocaacare.presenter;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.presenter.contract.ContractBasePresenter;
import com.eldara.boocaacare.presenter.contract.IntegralContract;
import com.eldara.common.model.IntegralModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralPresenter extends ContractBasePresenter<IntegralContract.View> implements IntegralContract.Presenter {

    @Override
    public void getTotalIntegral() {
        // With no customer, the total is reported as "0" without a request, so the screen still
        // shows a value.
        if (AppGlobal.mInstance.getCustomerModel() == null) {
            if (isViewAttached())
                getView().onGetTotalIntegral("0");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        new OkHttpRequest.Builder().
                params(params).
                url("http://dev.service.example:8089/app/mobile/queryTotalIntegral").
                post(new ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onResponseString(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 for a missing or non-numeric field, and the number is
                            // turned into a string such as "120" for the view. A body that is not
                            // JSON is only printed.
                            int totalIntegral = jsonObject.optInt("totalIntegral", 0);
                            if (isViewAttached())
                                getView().onGetTotalIntegral(totalIntegral + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getIntegralDetail() {
        // Unlike the total, a missing customer here returns silently and the view gets no
        // callback.
        if (AppGlobal.mInstance.getCustomerModel() == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        new OkHttpRequest.Builder().
                params(params).
                url("http://dev.service.example:8089/app/mobile/queryIntegralDetails").
                post(new ResultCallback<List<IntegralModel>>() {
                    @Override
                    public void onResponse(List<IntegralModel> response) {
                        if (isViewAttached())
                            getView().onGetIntegralListDetail(response);
                    }
                });
    }
}
