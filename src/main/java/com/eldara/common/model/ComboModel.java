package com.eldara.common.model;

import java.io.Serializable;

/**
 * A service combo row of ComboModelResp / LoadServiceItemResp; no field is read in the app.
 */
public class ComboModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
