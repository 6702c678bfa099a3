/*
 * Extends BaseResponse with one list of ChronicItemModel entries, stored and returned by reference
 * with no copying or null checks.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ChronicItemModel;

import java.util.List;

public class ChronicResp  extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ChronicItemModel> item ;

    public List<ChronicItemModel> getItem() {
        return item;
    }

    public void setItem(List<ChronicItemModel> item) {
        this.item = item;
    }
}
