package com.eldara.common.model;

import java.io.Serializable;

/**
 * One "other status" record: value is a comma list of symptom codes, customizeValue free text,
 * time in ms as text.
 */
public class SupernumeraryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;
    private String time;
    private String customizeValue;

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }

    public String getCustomizeValue() {
        return customizeValue;
    }
}
