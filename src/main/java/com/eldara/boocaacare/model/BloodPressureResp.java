/*
 * Extends BaseResponse with a single BloodPressureModel item plus a string field that, unlike the
 * item, starts with a non-null default value.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.BloodPressureModel;

public class BloodPressureResp  extends BaseResponse{

    private static final long serialVersionUID = 1L;
    private BloodPressureModel item;
    /**
     * Starts as the literal shown, so the getter returns null only if the setter was given null.
     */
    private String otherCustomizeValue = "自定义";

    public String getOtherCustomizeValue() {
        return otherCustomizeValue;
    }

    public void setOtherCustomizeValue(String otherCustomizeValue) {
        this.otherCustomizeValue = otherCustomizeValue;
    }

    public BloodPressureModel getItem() {
        return item;
    }

    public void setItem(BloodPressureModel item) {
        this.item = item;
    }
}
