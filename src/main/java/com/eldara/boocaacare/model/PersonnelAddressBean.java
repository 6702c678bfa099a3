package com.eldara.boocaacare.model;

import java.io.Serializable;

/**
 * Where a service person is now (queryPerPositionInfo); null coordinates mean unknown.
 */
public class PersonnelAddressBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
