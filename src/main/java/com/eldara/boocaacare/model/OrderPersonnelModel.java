/*
 * Holds one Serializable record tying orderId, perId and orgId to a PersonnelModel, with
 * designate, reasonCode, begin and end times, two counts and serviceEnd. The primitive fields
 * carry defaults and never read null, while the boxed Integer fields can.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.PersonnelModel;

import java.io.Serializable;

public class OrderPersonnelModel implements Serializable{

    private String orderId;
    private String perId;
    private String orgId;
    private PersonnelModel perModel;
    /**
     * Boxed Integer, so unlike the int counts it is null until set, and unboxing it into an int
     * while null throws a NullPointerException.
     */
    private Integer designate;
    private String reasonCode;
    /**
     * Both times start at 0, so an unset time shows up as 0 rather than null.
     */
    private long beginTime = 0;
    private long endTime = 0;
    /**
     * specialtyNum and serviceNum both start at 5 and keep that value until a setter replaces it.
     */
    private int specialtyNum = 5;
    private int serviceNum = 5;
    private Integer serviceEnd;

    public int getSpecialtyNum() {
        return specialtyNum;
    }

    public void setSpecialtyNum(int specialtyNum) {
        this.specialtyNum = specialtyNum;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPerId() {
        return perId;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public PersonnelModel getPerModel() {
        return perModel;
    }

    public void setPerModel(PersonnelModel perModel) {
        this.perModel = perModel;
    }

    public Integer getDesignate() {
        return designate;
    }

    public void setDesignate(Integer designate) {
        this.designate = designate;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public Integer getServiceEnd() {
        return serviceEnd;
    }

    public void setServiceEnd(Integer serviceEnd) {
        this.serviceEnd = serviceEnd;
    }
}
