/*
 * Submits a day's service confirmation for an order after checking that at least one service item
 * in the list is selected. A failed check shows a toast and stops before any request. On success
 * the attached view is told through submitServiceResult.
 */
package com.eldara.boocaacare.presenter;

import android.content.Context;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.EveryDayServiceBean;
import com.eldara.boocaacare.presenter.contract.ContractBasePresenter;
import com.eldara.boocaacare.presenter.contract.EveryDayServiceContract;
import com.eldara.boocaacare.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class EveryDayServicePresenter extends ContractBasePresenter<EveryDayServiceContract.View>
        implements EveryDayServiceContract.Presenter {

    public EveryDayServicePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getServiceList(String orderId) {

    }

    @Override
    public void submitService(String orderId, List<EveryDayServiceBean> mList) {
        // Null, empty or all-unchecked lists are rejected with a toast. The list is used only for
        // this check, since the request carries just the customer and order IDs.
        if (mList == null || mList.size() == 0 || !checkSelect(mList)) {
            ToastUtil.showToast(mContext, "未选择服务项");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        params.put("orderId", orderId);
        new OkHttpRequest.Builder()
                .url("http://dev.service.example:8089/app/mobile/confirm")
                .params(params)
                .post(new ResultCallback<String>(mContext, EveryDayServicePresenter.this) {
                    @Override
                    public void onResponse(String response) {
                    if (isViewAttached())
                            getView().submitServiceResult();
                    }
                });

    }

    /**
     * Returns true if at least one bean is checked, and false when every bean is unchecked.
     */
    private boolean checkSelect(List<EveryDayServiceBean> mList) {
        boolean result = false;
        for (EveryDayServiceBean bean : mList) {
            if (bean.isCheck())
                result = true;
        }
        return result;
    }
}
