/*
 * Holds one heart-rate reading as three strings. value and time need parsing before any arithmetic
 * or charting, and a null time makes Long.parseLong throw.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * One heart-rate reading; time in ms, as text.
 */
public class HeartRateModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String time;
    private String value;
    private String type;

    public String getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
