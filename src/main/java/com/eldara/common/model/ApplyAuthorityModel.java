/*
 * Carries one request between two customers, the applicant and the acceptor, each with a name,
 * phone and photo, plus the request's status and a version number. There are no setters, so the
 * fields are filled only by deserialization.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * A family / assist request. applyStatus is "waitReceive", "accepted" or another value (refused).
 */
public class ApplyAuthorityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String applyId;
    private String applyName;
    private String applyTel;
    private String applyPhoto;
    private String acceptName;
    private String acceptTel;
    private String acceptPhoto;
    /**
     * Compared as text: any value other than "waitReceive" or "accepted" counts as refused.
     */
    private String applyStatus;
    private int version;

    public String getApplyId() {
        return applyId;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyTel() {
        return applyTel;
    }

    public String getApplyPhoto() {
        return applyPhoto;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public String getAcceptTel() {
        return acceptTel;
    }

    public String getAcceptPhoto() {
        return acceptPhoto;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public int getVersion() {
        return version;
    }
}
