package com.eldara.common.model;

import java.io.Serializable;

/**
 * A dictionary entry the server may attach to an order (OrderModel.orderStatusDic); the app reads
 * none of its fields.
 */
public class DicModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
