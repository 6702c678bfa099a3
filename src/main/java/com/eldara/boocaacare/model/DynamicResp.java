/*
 * Extends BaseResponse with one list of DynamicModel entries, held by reference and null until
 * setItem is called.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.DynamicModel;

import java.util.List;

public class DynamicResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<DynamicModel> item;

    public List<DynamicModel> getItem() {
        return item;
    }

    public void setItem(List<DynamicModel> item) {
        this.item = item;
    }
}
