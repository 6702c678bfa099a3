/*
 * Links one person ID to one position ID together with a service level, all held as strings behind
 * plain getters and setters. The class extends DefaultModel and is declared Serializable, which
 * lets instances go through Java serialization.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 *
 * @Description: 用户职位实体类
 */
public class PerPositionModel extends DefaultModel implements Serializable{

    /**
     * 人员id
     */
    private String perId;

    /**
     * 职位id
     */
    private String positionId;

    /**
     * 服务级别
     */
    private String serviceLevel;

    public String getPerId() {
        return perId;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }
}
