package com.eldara.common.model;

import java.io.Serializable;

/**
 * An evaluation row of CommenModelResp; no field is read in the app.
 */
public class CommendModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
