/*
 * Groups one day's blood-pressure values by time slot, from before dawn to bedtime, plus a
 * systolic/diastolic pair. Every value is kept as the server's text, so callers parse it
 * themselves.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * One day of blood-pressure readings (history and charts); time in ms, as text.
 */
public class BloodPressureModels implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Milliseconds as a string, so convert it with Long.parseLong before building a Date; a null
     * or non-numeric value throws.
     */
    private String time;
    private String bpBeforeDawn;
    private String bpMorning;
    private String bpNoon;
    private String bpAfternoon;
    private String bpBedtime;
    private String diastolicValue;
    private String systolicValue;

    public String getTime() {
        return time;
    }

    public String getBpBeforeDawn() {
        return bpBeforeDawn;
    }

    public String getBpMorning() {
        return bpMorning;
    }

    public String getBpNoon() {
        return bpNoon;
    }

    public String getBpAfternoon() {
        return bpAfternoon;
    }

    public String getBpBedtime() {
        return bpBedtime;
    }

    public String getDiastolicValue() {
        return diastolicValue;
    }

    public String getSystolicValue() {
        return systolicValue;
    }
}
