/*
 * Extends BaseResponse with two lists, FamilyCircleModel and AdPlanFormModel entries, and two
 * plain strings, attentionStatus and familyDynamic. Every field is independent, starts null and is
 * stored and returned by reference, so callers must handle null lists and null strings when a
 * setter was never called.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.AdPlanFormModel;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.FamilyCircleModel;

import java.util.List;

public class LoadFamilyListResp  extends BaseResponse {
    private static final long serialVersionUID = 1L;
    private List<FamilyCircleModel> familyItem;
    private List<AdPlanFormModel> adPlanFormItem;
    /**
     * Held as a String here, whereas QueryDynamicResp keeps its attentionStatus as an int.
     */
    private String attentionStatus ;
    private String familyDynamic;

    public List<FamilyCircleModel> getFamilyItem() {
        return familyItem;
    }

    public void setFamilyItem(List<FamilyCircleModel> familyItem) {
        this.familyItem = familyItem;
    }

    public List<AdPlanFormModel> getAdPlanFormItem() {
        return adPlanFormItem;
    }

    public void setAdPlanFormItem(List<AdPlanFormModel> adPlanFormItem) {
        this.adPlanFormItem = adPlanFormItem;
    }

    public String getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(String attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public String getFamilyDynamic() {
        return familyDynamic;
    }

    public void setFamilyDynamic(String familyDynamic) {
        this.familyDynamic = familyDynamic;
    }
}
