/*
 * Extends BaseResponse with a single ComplaintModel item, not a list, read and written through one
 * getter and setter pair.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ComplaintModel;

public class ComplaintResp  extends BaseResponse {
    private static final long serialVersionUID = 1L;
    private ComplaintModel item;

    public ComplaintModel getItem() {
        return item;
    }

    public void setItem(ComplaintModel item) {
        this.item = item;
    }
}
