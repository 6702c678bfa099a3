/*
 * Extends BaseResponse with a CustomerModel item and an int registMark; registMark is a primitive,
 * so it reads 0 when never set and can never be null.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;

public class CheckPhoneResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private CustomerModel item;
    private int registMark;

    public CustomerModel getItem() {
        return item;
    }

    public void setItem(CustomerModel item) {
        this.item = item;
    }

    public int getRegistMark() {
        return registMark;
    }

    public void setRegistMark(int registMark) {
        this.registMark = registMark;
    }
}
