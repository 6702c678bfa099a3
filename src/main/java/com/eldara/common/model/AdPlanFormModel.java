package com.eldara.common.model;

import java.io.Serializable;

/**
 * A banner entry (adPlanFormItem lists) handed to the family-circle banner; no field is read.
 */
public class AdPlanFormModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
