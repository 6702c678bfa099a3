/*
 * Serializable data object filled from the server's package listing, which booking screens then
 * complete through setters. Only the two prices, the type and the booking fields can be changed;
 * every other field keeps its parsed value. Serializable lets the whole object, with its
 * serviceFindItem list, be passed on in one piece; ServiceFindItemModel is Serializable too, so
 * the list does not stop that.
 */
package com.eldara.boocaacare.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A service package as the server lists it (queryServiceComb), plus what the booking screens add
 * (buyNum, startTime, endTime "yyyy-MM-dd HH:mm", scombFindItemId). combType 1 fixed, 3 custom;
 * combCycleInt 1 day, 2 week, 3 month; combCycle the unit text such as "/天".
 */
public class ServiceCombinationModel implements Serializable {
    /**
     * Fixed, so stored or passed instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String combName;
    /**
     * BigDecimal keeps the price exact; null when the JSON has no such field.
     */
    private BigDecimal combPrice;
    private BigDecimal combCostPrice;
    private String combCycle;
    /**
     * int, so a missing field reads as 0, which matches none of the cycle codes 1 to 3.
     */
    private int combCycleInt;
    /**
     * A missing field also reads as 0 here, which is neither 1 (fixed) nor 3 (custom).
     */
    private int combType;
    private int combBuyCount;
    private int combDuration;
    private int combFrequency;
    private String minPhoto;
    private String description;
    private String orderCountDescription;
    private String earlyBeginTime;
    private String lateBeginTime;
    private String serviceType;
    /**
     * Null when the server sends no list, so callers check it before iterating.
     */
    private List<ServiceFindItemModel> serviceFindItem;
    /**
     * int fields default to 0, so 0 here can mean the count was never set.
     */
    private int buyNum;
    private String startTime;
    private String endTime;
    /**
     * Null until a booking screen sets it, unless the JSON carries it.
     */
    private String scombFindItemId;

    public String getId() {
        return id;
    }

    public String getCombName() {
        return combName;
    }

    public BigDecimal getCombPrice() {
        return combPrice;
    }

    /**
     * One of the few mutators; setting a price replaces the parsed value for every later reader of
     * this object.
     */
    public void setCombPrice(BigDecimal combPrice) {
        this.combPrice = combPrice;
    }

    public BigDecimal getCombCostPrice() {
        return combCostPrice;
    }

    public void setCombCostPrice(BigDecimal combCostPrice) {
        this.combCostPrice = combCostPrice;
    }

    public String getCombCycle() {
        return combCycle;
    }

    public int getCombCycleInt() {
        return combCycleInt;
    }

    public int getCombType() {
        return combType;
    }

    public void setCombType(int combType) {
        this.combType = combType;
    }

    public int getCombBuyCount() {
        return combBuyCount;
    }

    public int getCombDuration() {
        return combDuration;
    }

    public int getCombFrequency() {
        return combFrequency;
    }

    public String getMinPhoto() {
        return minPhoto;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderCountDescription() {
        return orderCountDescription;
    }

    public String getEarlyBeginTime() {
        return earlyBeginTime;
    }

    public String getLateBeginTime() {
        return lateBeginTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this package.
     */
    public List<ServiceFindItemModel> getServiceFindItem() {
        return serviceFindItem;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getScombFindItemId() {
        return scombFindItemId;
    }

    public void setScombFindItemId(String scombFindItemId) {
        this.scombFindItemId = scombFindItemId;
    }
}
