package com.eldara.common.model;

import java.io.Serializable;

/**
 * A service item row of LoadItemResp / LoadServiceItemResp; no field is read in the app.
 */
public class ServiceItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
