/*
 * Extends BaseResponse with one list of OrderDetailDTO entries; the accessors keep and return the
 * caller's list reference without copying.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.OrderDetailDTO;

import java.util.List;

public class OrderDTOResp extends BaseResponse {
    private static final long serialVersionUID = 1L;
    private List<OrderDetailDTO> item;

    public List<OrderDetailDTO> getItem() {
        return item;
    }

    public void setItem(List<OrderDetailDTO> item) {
        this.item = item;
    }
}
