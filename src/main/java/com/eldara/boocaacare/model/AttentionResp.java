/*
 * Extends BaseResponse with one list of AttentionModel entries, held by reference and left null
 * until setItem is called.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.AttentionModel;
import com.eldara.common.model.BaseResponse;

import java.util.List;

public class AttentionResp extends BaseResponse{
    private static final long serialVersionUID = 1L;

    private List<AttentionModel> item;

    public List<AttentionModel> getItem() {
        return item;
    }

    public void setItem(List<AttentionModel> item) {
        this.item = item;
    }
}
