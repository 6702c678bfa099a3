/*
 * Extends BaseResponse with three independent lists: ServiceItemModel, AdPlanFormModel and
 * ComboModel entries. Its serviceItem accessors match those in LoadItemResp, and each list is
 * stored by reference and stays null until its own setter runs, so one can be filled while the
 * others are absent.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.AdPlanFormModel;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ComboModel;
import com.eldara.common.model.ServiceItemModel;

import java.util.List;

public class LoadServiceItemResp extends BaseResponse {
    private static final long serialVersionUID = 1L;
    private List<ServiceItemModel> serviceItem;
    private List<AdPlanFormModel> adPlanFormItem;
    private List<ComboModel> comboItem;

    public List<ServiceItemModel> getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(List<ServiceItemModel> serviceItem) {
        this.serviceItem = serviceItem;
    }

    public List<AdPlanFormModel> getAdPlanFormItem() {
        return adPlanFormItem;
    }

    public void setAdPlanFormItem(List<AdPlanFormModel> adPlanFormItem) {
        this.adPlanFormItem = adPlanFormItem;
    }

    public List<ComboModel> getComboItem() {
        return comboItem;
    }

    public void setComboItem(List<ComboModel> comboItem) {
        this.comboItem = comboItem;
    }
}
