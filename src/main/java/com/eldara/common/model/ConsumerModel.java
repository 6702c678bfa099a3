/*
 * Describes one served person's address: a contact name and phone, a province/city/district triple
 * and a street address, with age and gender. Only the four address parts have setters, so they can
 * be edited in place while the id, phone and version stay as received.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * A service address (the person served there, phone and address). gender "F" = female.
 */
public class ConsumerModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String consumerName;
    private String telephone;
    private String provinceName;
    private String cityName;
    private String cityDistrict;
    private String address;
    /**
     * An int, so a missing age reads as 0.
     */
    private int consumerAge;
    /**
     * Compare with "F".equals(...) so that a null gender does not throw; null or any other text is
     * not "F".
     */
    private String consumerGender;
    private int version;

    public String getId() {
        return id;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityDistrict() {
        return cityDistrict;
    }

    public void setCityDistrict(String cityDistrict) {
        this.cityDistrict = cityDistrict;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getConsumerAge() {
        return consumerAge;
    }

    public String getConsumerGender() {
        return consumerGender;
    }

    public int getVersion() {
        return version;
    }
}
