/*
 * Extends BaseResponse with one list of ConsultModel entries; the getter hands back exactly the
 * reference last passed to the setter.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ConsultModel;

import java.util.List;

public class ConsultResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ConsultModel> item;

    public List<ConsultModel> getItem() {
        return item;
    }

    public void setItem(List<ConsultModel> item) {
        this.item = item;
    }
}
