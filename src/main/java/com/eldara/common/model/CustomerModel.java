/*
 * Holds a customer's identity, contact and location fields, together with three relationship flags
 * kept as strings. follow is the only field with a setter, so the follow state can change locally
 * while the rest stays as received.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * A customer (the logged-in user or a looked-up one), as the server sends it.
 */
public class CustomerModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String userName;
    private String realName;
    private String headPhoto;
    private String telephone;
    private String gender;
    /**
     * An int, so a missing age reads as 0.
     */
    private int age;
    private String provinceName;
    private String cityName;
    private String cityDistrict;
    /**
     * These flags are strings, so compare them as text with equals; null means the server sent
     * nothing.
     */
    private String follow;
    private String isNotAttention;
    private String dynamicMsgMark;
    private int version;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityDistrict() {
        return cityDistrict;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getIsNotAttention() {
        return isNotAttention;
    }

    public String getDynamicMsgMark() {
        return dynamicMsgMark;
    }

    public int getVersion() {
        return version;
    }
}
