package com.eldara.common.model;

import java.io.Serializable;

/**
 * An order detail row of OrderDTOResp; no field is read in the app.
 */
public class OrderDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
