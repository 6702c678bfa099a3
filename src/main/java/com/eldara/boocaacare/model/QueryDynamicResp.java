/*
 * Groups a list of DynamicModel entries, one CustomerModel, a list of FamilyCircleModel entries, a
 * list of AdPlanFormModel entries and an int attentionStatus. Unlike the sibling response types it
 * implements Serializable directly instead of extending BaseResponse, so it carries none of that
 * class's fields.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.AdPlanFormModel;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.DynamicModel;
import com.eldara.common.model.FamilyCircleModel;

import java.io.Serializable;
import java.util.List;

public class QueryDynamicResp implements Serializable {
    private List<DynamicModel> item;
    private CustomerModel custItem;
    private List<FamilyCircleModel> familyListItem;
    private List<AdPlanFormModel> adPlanFormItem;

    public List<DynamicModel> getItem() {
        return item;
    }

    public void setItem(List<DynamicModel> item) {
        this.item = item;
    }

    public CustomerModel getCustItem() {
        return custItem;
    }

    public void setCustItem(CustomerModel custItem) {
        this.custItem = custItem;
    }

    public List<FamilyCircleModel> getFamilyListItem() {
        return familyListItem;
    }

    public void setFamilyListItem(List<FamilyCircleModel> familyListItem) {
        this.familyListItem = familyListItem;
    }

    public List<AdPlanFormModel> getAdPlanFormItem() {
        return adPlanFormItem;
    }

    public void setAdPlanFormItem(List<AdPlanFormModel> adPlanFormItem) {
        this.adPlanFormItem = adPlanFormItem;
    }

    /**
     * Primitive int, so it reads 0 when never set; LoadFamilyListResp keeps the same-named value
     * as a String.
     */
    private int attentionStatus;

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

}
