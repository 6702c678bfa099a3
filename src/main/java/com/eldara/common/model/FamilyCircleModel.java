/*
 * Describes one person in the family circle: ids, display names, photo, phone, gender and age, two
 * 0/1 flags and a grid-cell marker. Most fields have setters so that a member can be assembled
 * locally. id, isAssist and status have no setter, and ownerId can be written but has no getter
 * here.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * A member of the user's family circle. isAssist and isMember are 0/1 flags; gender is "F" or "M";
 * age -1 means unknown; status marks the add (1) and blank (2) cells of the family grid.
 */
public class FamilyCircleModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String custId;
    private String ownerId;
    private String name;
    private String appellation;
    private String photo;
    private String telephone;
    private String gender;
    /**
     * Holds -1 when the age is unknown, so check for a negative value before showing it; an absent
     * field leaves 0.
     */
    private int age;
    /**
     * A 0/1 int flag read through getIsAssist, unlike isMember, which has a boolean accessor.
     */
    private int isAssist;
    private int isMember;
    /**
     * 1 and 2 mark the add and blank cells; an absent value leaves 0, which is neither marker.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsAssist() {
        return isAssist;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only exactly 1 counts as a member; 0 or any other number gives false.
     */
    public boolean isMember() {
        return isMember == 1;
    }
}
