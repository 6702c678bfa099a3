/*
 * Extends BaseResponse with a single OrderModel item rather than a list, read and written through
 * one accessor pair.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.OrderModel;

public class OrderResp extends BaseResponse {
    private static final long serialVersionUID = 1L;
    private OrderModel item;

    public OrderModel getItem() {
        return item;
    }

    public void setItem(OrderModel item) {
        this.item = item;
    }
}
