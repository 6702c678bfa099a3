/*
 * Describes one coupon: its discount and minimum spend as BigDecimal, the item it applies to, its
 * validity window and two state flags. There are no setters.
 */
package com.eldara.common.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A coupon. status 0 = not usable for this order; useType 0 = not used yet; begin/end time in ms.
 */
public class CouponUseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * BigDecimal keeps amounts exact; compare with compareTo, because equals also checks scale, so
     * 10.0 and 10.00 are not equal.
     */
    private BigDecimal price;
    private BigDecimal priceUseConditions;
    private String compliantItemName;
    /**
     * Epoch milliseconds, directly comparable with System.currentTimeMillis().
     */
    private long beginTime;
    private long endTime;
    private int useType;
    private int status;
    private String image;

    public String getId() {
        return id;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getPriceUseConditions() {
        return priceUseConditions;
    }

    public String getCompliantItemName() {
        return compliantItemName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getUseType() {
        return useType;
    }

    public int getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }
}
