/*
 * Extends BaseResponse with two independent lists, OrderModel entries in orderItem and
 * AttentionModel entries in attItem, each stored by reference and null until its own setter is
 * called.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.AttentionModel;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.OrderModel;

import java.util.List;

public class QueryCalendarResp  extends BaseResponse {
    private static final long serialVersionUID = 1L;
    private List<OrderModel> orderItem;
    private List<AttentionModel> attItem;

    public List<AttentionModel> getAttItem() {
        return attItem;
    }

    public void setAttItem(List<AttentionModel> attItem) {
        this.attItem = attItem;
    }

    public List<OrderModel> getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(List<OrderModel> orderItem) {
        this.orderItem = orderItem;
    }
}
