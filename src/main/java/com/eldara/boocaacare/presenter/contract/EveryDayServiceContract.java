/*
 * For an order, the presenter loads its service items and submits the chosen service beans, and
 * the view receives the loaded list and a bare notice once submission finishes.
 */
package com.eldara.boocaacare.presenter.contract;

import com.eldara.boocaacare.model.EveryDayServiceBean;
import com.eldara.boocaacare.model.ServiceFindItemModel;

import java.util.List;

/*
    每日一服务
 */
public interface EveryDayServiceContract {
    interface Presenter{
        public void getServiceList(String orderId);

        public void submitService(String orderId, List<EveryDayServiceBean> mList);
    }

    interface View extends ContractBaseView{
        public void serviceListResult(List<ServiceFindItemModel> services);

        public void submitServiceResult();
    }
}
