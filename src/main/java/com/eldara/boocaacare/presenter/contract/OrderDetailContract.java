/*
 * The presenter loads an order's service details, cancels a sub-order, and prepares the
 * daily-service step from a comboName and the loaded details; the view receives the details, a
 * cancel notice, and a bean list with submit and confirm flags.
 */
package com.eldara.boocaacare.presenter.contract;

import com.eldara.boocaacare.model.EveryDayServiceBean;
import com.eldara.boocaacare.model.ServiceFindItemResp;
import com.eldara.boocaacare.model.SubOrderResp;

import java.util.List;

/*
    订单详情
 */
public interface OrderDetailContract {
    interface Presenter{
        public void getServiceDetails(String orderId);

        public void cancelOrderNet(SubOrderResp subOrderInfo);

        public void dealGotoEveryDay(String comboName, ServiceFindItemResp findItemResp);
    }

    interface View extends ContractBaseView{
        public void serviceDetailsResult(ServiceFindItemResp resp);

        public void cancelOrderResult();

        public void gotoEveryDayService(List<EveryDayServiceBean> mList, boolean isSubmit, boolean isConfirm);
    }
}
