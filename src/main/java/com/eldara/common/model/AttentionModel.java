/*
 * Holds one reminder as the server describes it. Its schedule is kept as raw strings that callers
 * must split themselves, and a single mutable int holds local display state.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * A reminder. type 1 medication, 2 measurement, 3 other; attentionTime is "HH:MM,HH:MM";
 * stepContent the comma list of week days; attSwitch 1 = switched off. status is client-side only.
 */
public class AttentionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private int type;
    private String content;
    private String beginTime;
    private String endTime;
    private String stepContent;
    /**
     * Times are comma-separated, so "08:00,20:00" means two reminders a day; split on commas to
     * get each HH:MM.
     */
    private String attentionTime;
    private String attentorId;
    private String setupId;
    private String telephone;
    private int version;
    private String step;
    /**
     * An int, so a missing value reads as 0, which is not the switched-off value 1.
     */
    private int attSwitch;
    /**
     * Only field with a setter, so a screen can mark a reminder without touching what came from
     * the server.
     */
    private int status;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStepContent() {
        return stepContent;
    }

    public String getAttentionTime() {
        return attentionTime;
    }

    public String getAttentorId() {
        return attentorId;
    }

    public String getSetupId() {
        return setupId;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getVersion() {
        return version;
    }

    public String getStep() {
        return step;
    }

    public int getAttSwitch() {
        return attSwitch;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
