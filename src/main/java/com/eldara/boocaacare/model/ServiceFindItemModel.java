package com.eldara.boocaacare.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One service of a combo (or of an order): price and cost in yuan, serviceTime in minutes.
 */
public class ServiceFindItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String serviceName;
    private BigDecimal servicePrice;
    private BigDecimal serviceCostPrice;
    private int serviceTime;

    public String getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public BigDecimal getServicePrice() {
        return servicePrice;
    }

    public BigDecimal getServiceCostPrice() {
        return serviceCostPrice;
    }

    public int getServiceTime() {
        return serviceTime;
    }
}
