/*
 * Extends BaseResponse with one list of FamilyMsgModel entries, stored by reference and returned
 * unchanged by getItem, null when unset.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.FamilyMsgModel;

import java.util.List;

public class MsgListResp  extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<FamilyMsgModel> item;

    public List<FamilyMsgModel> getItem() {
        return item;
    }

    public void setItem(List<FamilyMsgModel> item) {
        this.item = item;
    }
}
