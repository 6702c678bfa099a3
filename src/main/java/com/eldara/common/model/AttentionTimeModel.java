/*
 * Carries one attention record's ID and its time. Both are held as strings behind plain getters
 * and setters, on top of whatever DefaultModel provides.
 */
package com.eldara.common.model;

/**
 *
 * @说明: 关注时间实体类
 */
public class AttentionTimeModel extends DefaultModel{
    /**
     * 关注ID
     */
    private String attentionId;
    /**
     * 关注时间
     */
    private String attentionTime;

    public String getAttentionId() {
        return attentionId;
    }

    public void setAttentionId(String attentionId) {
        this.attentionId = attentionId;
    }

    public String getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(String attentionTime) {
        this.attentionTime = attentionTime;
    }
}
