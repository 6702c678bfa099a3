/*
 * Extends BaseResponse with one list of CommendModel entries, kept by reference and null until
 * setItem assigns a list.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CommendModel;

import java.util.List;

public class CommenModelResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<CommendModel> item ;

    public List<CommendModel> getItem() {
        return item;
    }

    public void setItem(List<CommendModel> item) {
        this.item = item;
    }
}
