/*
 * The presenter requests new messages, and the view receives them in one callback as a list of
 * comment models and a list of dynamic models.
 */
package com.eldara.boocaacare.presenter.contract;

import com.eldara.common.model.DynamicCommentModel;
import com.eldara.common.model.DynamicModel;

import java.util.List;

/**
 * 消息详情
 */
public interface NewMessageListContract {
    interface Presenter{
        public void getNewMessageList();
    }

    interface View extends ContractBaseView{
        public void onGetNewMessageList(List<DynamicCommentModel> commentList, List<DynamicModel> dynamicList);
    }
}
