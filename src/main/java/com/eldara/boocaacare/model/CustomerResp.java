/*
 * Extends BaseResponse with two CustomerModel slots, item and custItem, each with its own accessor
 * pair.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;

public class CustomerResp  extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private CustomerModel item;
    /**
     * Independent of item: setting one leaves the other unchanged, so either may stay null.
     */
    private CustomerModel custItem;

    public CustomerModel getItem() {
        return item;
    }

    public void setItem(CustomerModel item) {
        this.item = item;
    }

    public CustomerModel getCustItem() {
        return custItem;
    }

    public void setCustItem(CustomerModel custItem) {
        this.custItem = custItem;
    }
}
