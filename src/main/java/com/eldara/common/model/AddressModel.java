package com.eldara.common.model;

import java.io.Serializable;

/**
 * An address row of AddressResp.item; no field is read in the app.
 */
public class AddressModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
