/*
 * Extends BaseResponse with one list of ComboModel entries; the accessors store and return the
 * list reference as given.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ComboModel;

import java.util.List;

public class ComboModelResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ComboModel> item;

    public List<ComboModel> getItem() {
        return item;
    }

    public void setItem(List<ComboModel> item) {
        this.item = item;
    }
}
