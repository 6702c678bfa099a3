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
        public void getServiceDetails(String serviceId);

        public void cancelOrderNet(SubOrderResp subOrderInfo);

        public void dealGotoEveryDay(String serviceId, ServiceFindItemResp item);
    }

    interface View extends ContractBaseView{
        public void serviceDetailsResult(ServiceFindItemResp resp);

        public void cancelOrderResult();

        public void gotoEveryDayService(List<EveryDayServiceBean> mList, boolean isX, boolean isShowSuccessInfo);
    }
}
