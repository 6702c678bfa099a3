/*
 * The presenter requests the total points and the points history, and the view gets the total as a
 * string and the detail list.
 */
package com.eldara.boocaacare.presenter.contract;

import com.eldara.common.model.IntegralModel;

import java.util.List;

/*
    积分
 */
public interface IntegralContract {
    interface Presenter{
        public void getTotalIntegral();

        public void getIntegralDetail();
    }

    interface View extends ContractBaseView{
        public void onGetTotalIntegral(String totalIntegral);

        public void onGetIntegralListDetail(List<IntegralModel> models);
    }
}
