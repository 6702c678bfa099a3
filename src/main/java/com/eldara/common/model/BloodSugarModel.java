/*
 * Groups one day's blood-sugar values into eight slots around meals and sleep, plus a single value
 * and key, all as strings. Only time and value have setters, so a point can be filled in locally
 * while the slot fields stay as received.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * One day of blood-sugar readings (history and charts); time in ms, as text.
 */
public class BloodSugarModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Milliseconds as a string; Long.parseLong throws on null or non-numeric text.
     */
    private String time;
    /**
     * A single reading kept beside the per-slot fields; it is not derived from them, and setting
     * it leaves them unchanged.
     */
    private String value;
    private String key;
    private String bsBeforeDawn;
    private String breakfastFasting;
    private String afterBreakfast;
    private String beforeLunch;
    private String afterLunch;
    private String beforeDinner;
    private String afterDinner;
    private String bsBedtime;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getBsBeforeDawn() {
        return bsBeforeDawn;
    }

    public String getBreakfastFasting() {
        return breakfastFasting;
    }

    public String getAfterBreakfast() {
        return afterBreakfast;
    }

    public String getBeforeLunch() {
        return beforeLunch;
    }

    public String getAfterLunch() {
        return afterLunch;
    }

    public String getBeforeDinner() {
        return beforeDinner;
    }

    public String getAfterDinner() {
        return afterDinner;
    }

    public String getBsBedtime() {
        return bsBedtime;
    }
}
