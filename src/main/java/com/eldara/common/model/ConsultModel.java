/*
 * Holds the creation time and four counters of one consultation. Every field has a setter, so
 * counts can be changed in place after the object is built.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * A consultation row (the consult list fragment).
 */
public class ConsultModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the text the server sends; no parsing happens here.
     */
    private String createTime;
    /**
     * Counters are long, so an absent value starts at 0 and cannot be told apart from a real zero.
     */
    private long clickLikeNum;
    private long collectNum;
    private long reportNum;
    private long readNum;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getClickLikeNum() {
        return clickLikeNum;
    }

    public void setClickLikeNum(long clickLikeNum) {
        this.clickLikeNum = clickLikeNum;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public long getReportNum() {
        return reportNum;
    }

    public void setReportNum(long reportNum) {
        this.reportNum = reportNum;
    }

    public long getReadNum() {
        return readNum;
    }

    public void setReadNum(long readNum) {
        this.readNum = readNum;
    }
}
