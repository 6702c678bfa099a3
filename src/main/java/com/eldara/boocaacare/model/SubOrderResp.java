/*
 * Order data object parsed from order replies. It extends BaseResponse, so it carries that base's
 * fields along with the order's own. Money is held in three forms: text for actualMoney,
 * orderMoney and discountPrices, BigDecimal for pointsPrice and double for comboPrice. Callers
 * parse the text amounts before doing arithmetic. paymentSource is the only field with a setter;
 * every other field keeps the value parsed from the reply. orderPerItem is returned by reference,
 * so changes made through it show up in this object.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import java.math.BigDecimal;
import java.util.List;

/**
 * An order as addOrder / orderList return it. generateTime and paymentTime are in ms (0 = not
 * paid); paymentSource 1 Alipay, 2 WeChat; orderPerItem lists the staff assigned.
 */
public class SubOrderResp extends BaseResponse {
    /**
     * Fixed, so stored or passed orders still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String orderNo;
    private String orderStatus;
    private String orderStatusName;
    /**
     * Kept as the server's text; AliPayControl passes it unchanged as the amount to pay.
     */
    private String actualMoney;
    private String orderMoney;
    private String discountPrices;
    /**
     * null when the reply has no points price.
     */
    private BigDecimal pointsPrice;
    private String comboId;
    private String comboName;
    /**
     * 0.0 when the reply omits it, since primitives have no null.
     */
    private double comboPrice;
    private int comboCount;
    private String combCycle;
    private String orderCountDescription;
    private String serviceName;
    private String beginTime;
    private String endTime;
    private String consumerName;
    private String telephone;
    private String serviceProvince;
    private String serviceCity;
    private String serviceDistrict;
    private String serviceAddr;
    private String description;
    private long generateTime;
    /**
     * A long of 0 marks an unpaid order; any other value is the payment instant in ms.
     */
    private long paymentTime;
    private int payCallbackStatus;
    /**
     * 0 when absent, which is neither 1 (Alipay) nor 2 (WeChat).
     */
    private int paymentSource;
    private int isHangUp;
    private int version;
    private String commendId;
    /**
     * Null when the reply carries no staff list.
     */
    private List<OrderPersonnelModel> orderPerItem;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getDiscountPrices() {
        return discountPrices;
    }

    public BigDecimal getPointsPrice() {
        return pointsPrice;
    }

    public String getComboId() {
        return comboId;
    }

    public String getComboName() {
        return comboName;
    }

    public double getComboPrice() {
        return comboPrice;
    }

    public int getComboCount() {
        return comboCount;
    }

    public String getCombCycle() {
        return combCycle;
    }

    public String getOrderCountDescription() {
        return orderCountDescription;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getServiceProvince() {
        return serviceProvince;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public String getServiceDistrict() {
        return serviceDistrict;
    }

    public String getServiceAddr() {
        return serviceAddr;
    }

    public String getDescription() {
        return description;
    }

    public long getGenerateTime() {
        return generateTime;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public int getPayCallbackStatus() {
        return payCallbackStatus;
    }

    public int getPaymentSource() {
        return paymentSource;
    }

    /**
     * The only mutator of this class; it changes the channel on an order that was already parsed.
     */
    public void setPaymentSource(int paymentSource) {
        this.paymentSource = paymentSource;
    }

    public int getIsHangUp() {
        return isHangUp;
    }

    public int getVersion() {
        return version;
    }

    public String getCommendId() {
        return commendId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this order.
     */
    public List<OrderPersonnelModel> getOrderPerItem() {
        return orderPerItem;
    }
}
