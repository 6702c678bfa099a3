/*
 * Extends BaseResponse with one list of ServiceItemModel entries named serviceItem rather than
 * item, so callers read it through getServiceItem.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ServiceItemModel;

import java.util.List;

public class LoadItemResp  extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ServiceItemModel> serviceItem ;

    public List<ServiceItemModel> getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(List<ServiceItemModel> serviceItem) {
        this.serviceItem = serviceItem;
    }
}
