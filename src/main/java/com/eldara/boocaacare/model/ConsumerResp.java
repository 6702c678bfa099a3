/*
 * Extends BaseResponse with one list of ConsumerModel entries, stored by reference; it stays null
 * until the setter is called.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ConsumerModel;

import java.util.List;

public class ConsumerResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ConsumerModel> item ;

    public List<ConsumerModel> getItem() {
        return item;
    }

    public void setItem(List<ConsumerModel> item) {
        this.item = item;
    }
}
