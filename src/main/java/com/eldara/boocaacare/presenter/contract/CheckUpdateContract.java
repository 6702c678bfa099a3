/*
 * Pairs a presenter request to check for a newer client version with the view callback that
 * receives its result.
 */
package com.eldara.boocaacare.presenter.contract;

import com.eldara.common.model.Check4UpdateModel;

/*
检查客户端版本更新
 */
public interface CheckUpdateContract {
    interface Presenter{
        public void check4Update();
    }

    interface View extends ContractBaseView{
        public void onCheck4UpdateResult(Check4UpdateModel model);
    }
}
