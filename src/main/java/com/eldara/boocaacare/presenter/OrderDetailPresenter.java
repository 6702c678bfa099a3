/*
 * Drives the order detail screen. It loads the services recorded for an order, cancels an order,
 * and prepares the data for the daily service screen. Network results reach the view only while
 * one is attached. dealGotoEveryDay takes a ServiceFindItemResp of the kind getServiceDetails
 * delivers. From it, it builds a one-entry list whose text names every service and whose flags
 * come from the submit and confirm times.
 */
package com.eldara.boocaacare.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.EveryDayServiceBean;
import com.eldara.boocaacare.model.ServiceFindItemModel;
import com.eldara.boocaacare.model.ServiceFindItemResp;
import com.eldara.boocaacare.model.SubOrderResp;
import com.eldara.boocaacare.presenter.contract.ContractBasePresenter;
import com.eldara.boocaacare.presenter.contract.OrderDetailContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailPresenter extends ContractBasePresenter<OrderDetailContract.View>
        implements OrderDetailContract.Presenter {

    public OrderDetailPresenter(Context context){
        mContext = context;
    }

    @Override
    public void getServiceDetails(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        params.put("orderId", orderId);
        new OkHttpRequest.Builder().
                url("http://dev.service.example:8089/app/mobile/queryOrderFindItem").
                params(params).
                post(new ResultCallback<String>(mContext, OrderDetailPresenter.this, false) {

                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onResponseString(String response) {
                        // Parsing happens only when a view is attached, so a detached screen costs
                        // no Gson work.
                        super.onResponseString(response);
                        if (isViewAttached()) {
                            ServiceFindItemResp itemResp = OkHttpClientManager.getInstance().getGson().fromJson(response, ServiceFindItemResp.class);
                            getView().serviceDetailsResult(itemResp);
                        }
                    }
                });
    }

    @Override
    public void cancelOrderNet(SubOrderResp orderResp) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        urlParams.put("orderNo", orderResp.getOrderNo());
        // The order's version is sent along with its number, formatted as a decimal string.
        urlParams.put("version", orderResp.getVersion() + "");

        new OkHttpRequest.Builder().
                params(urlParams).
                url("http://dev.service.example:8089/app/mobile/cancelOrder").
                post(new ResultCallback<String>(mContext, OrderDetailPresenter.this) {
                    @Override
                    public void onResponse(String response) {
                        if (isViewAttached())
                            getView().cancelOrderResult();
                    }
                });
    }

    @Override
    public void dealGotoEveryDay(String comboName, ServiceFindItemResp findItemResp) {
        // A null response does nothing. A non-empty submit time marks the service as submitted,
        // and a non-empty confirm time marks it as confirmed. Only the confirm flag is stored on
        // the bean, while both flags go to the view.
        if (findItemResp != null) {
            List<EveryDayServiceBean> mListEd = new ArrayList<>();
            EveryDayServiceBean everyDayServiceBean = new EveryDayServiceBean();
            everyDayServiceBean.setComboName(comboName);
            everyDayServiceBean.setContent(getServiceContent(findItemResp.getItem()));
            boolean isSubmit = !TextUtils.isEmpty(findItemResp.getSubmitTime());
            boolean isConfirm = !TextUtils.isEmpty(findItemResp.getConfirmTime());
            everyDayServiceBean.setConfirm(isConfirm);
            mListEd.add(everyDayServiceBean);

            if (isViewAttached())
                getView().gotoEveryDayService(mListEd, isSubmit, isConfirm);
        }
    }

    /**
     * Builds the greeting prefix followed by the service names joined by 、 and ended with 。, where
     * the substring drops the separator after the last name. For names A and B the result is
     * prefix + "A、B。". A null or empty list yields prefix + "。".
     */
    private String getServiceContent(List<ServiceFindItemModel> data) {
        String content = "亲~今天为您做了";
        if (data != null && data.size() > 0) {
            for (ServiceFindItemModel model : data) {
                content += model.getServiceName() + "、";
            }
            content = content.substring(0, content.length() - 1);
        }
        content += "。";
        return content;
    }
}
