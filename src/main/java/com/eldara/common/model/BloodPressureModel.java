package com.eldara.common.model;

import java.io.Serializable;

/**
 * The last stored reading of one measurement type (blood pressure, sugar, heart rate or other);
 * time is in ms, as text.
 */
public class BloodPressureModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String type;
    private String time;
    private String systolicValue;
    private String diastolicValue;
    private String value;
    private String recorder;
    private String ownerId;
    private String customizeValue;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getSystolicValue() {
        return systolicValue;
    }

    public String getDiastolicValue() {
        return diastolicValue;
    }

    public String getValue() {
        return value;
    }

    public String getRecorder() {
        return recorder;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getCustomizeValue() {
        return customizeValue;
    }
}
