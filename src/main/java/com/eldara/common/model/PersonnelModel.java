/*
 * Holds one service person's profile as plain read-only data: contact details, age and gender,
 * company, service level, experience, strengths, body measures, education, a head photo, an
 * evaluation count with a star total, and a list of certificates. No setter or constructor is
 * declared, so each field keeps its default (null, 0 or 0.0) unless it is filled by other means,
 * such as Java serialization, which the Serializable marker allows.
 */
package com.eldara.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A service person as shown on an order. gender "F" = female.
 */
public class PersonnelModel implements Serializable {
    /**
     * A fixed value keeps already serialized instances readable for as long as it stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String telephone;
    private String gender;
    private int age;
    private String companyName;
    private String serviceLevel;
    private String experience;
    private String goodAt;
    private String height;
    private String weight;
    private String culturalLevel;
    private String headPhoto;
    /**
     * Kept apart from totalStars; an average of totalStars / evaluationCount needs a guard for a
     * count of 0, where double division gives NaN or Infinity.
     */
    private int evaluationCount;
    private double totalStars;
    /**
     * getCertificates hands out this same list reference, which may be null.
     */
    private List<PerCertificateModel> certificates;

    public String getName() {
        return name;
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

    public String getCompanyName() {
        return companyName;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public String getExperience() {
        return experience;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getCulturalLevel() {
        return culturalLevel;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public int getEvaluationCount() {
        return evaluationCount;
    }

    public double getTotalStars() {
        return totalStars;
    }

    public List<PerCertificateModel> getCertificates() {
        return certificates;
    }
}
