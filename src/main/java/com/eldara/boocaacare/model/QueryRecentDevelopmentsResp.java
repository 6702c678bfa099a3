/*
 * Extends BaseResponse with four independent lists of BloodPressureModels, BloodSugarModel,
 * HeartRateModel and SupernumeraryModel entries, each behind its own getter and setter. The lists
 * are stored and returned by reference, so a caller that changes a returned list changes this
 * object's contents, and any list whose setter was never called stays null.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.BloodPressureModels;
import com.eldara.common.model.BloodSugarModel;
import com.eldara.common.model.HeartRateModel;
import com.eldara.common.model.SupernumeraryModel;

import java.util.List;

public class QueryRecentDevelopmentsResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Uses BloodPressureModels, a different type from the BloodPressureModel held by
     * BloodPressureResp.
     */
    private List<BloodPressureModels> pressureItem;
    private List<BloodSugarModel> sugarItem;
    private List<HeartRateModel> heartRateItem;
    private List<SupernumeraryModel> otherItem;

    public List<BloodPressureModels> getPressureItem() {
        return pressureItem;
    }

    public void setPressureItem(List<BloodPressureModels> pressureItem) {
        this.pressureItem = pressureItem;
    }

    public List<BloodSugarModel> getSugarItem() {
        return sugarItem;
    }

    public void setSugarItem(List<BloodSugarModel> sugarItem) {
        this.sugarItem = sugarItem;
    }

    public List<HeartRateModel> getHeartRateItem() {
        return heartRateItem;
    }

    public void setHeartRateItem(List<HeartRateModel> heartRateItem) {
        this.heartRateItem = heartRateItem;
    }

    public List<SupernumeraryModel> getOtherItem() {
        return otherItem;
    }

    public void setOtherItem(List<SupernumeraryModel> otherItem) {
        this.otherItem = otherItem;
    }
}
