/*
 * Holds one complaint as private fields read and written through getters and setters, on top of
 * whatever DefaultModel provides. The fields cover the complaint number, the order ID, the time,
 * the reason and the description text. They also cover the complaining user's ID, the
 * complained-about user's ID, name and phone, a status, a numeric result with its text, and an
 * image address. Every setter stores the value as given without checks. Nothing keeps related
 * fields consistent with each other.
 */
package com.eldara.common.model;

/**
 * 投诉实体
 */
public class ComplaintModel extends DefaultModel {

    /**
     * 投诉编号
     */
    private String complaintNo;

    /**
     * 订单ID
     */
    private String orderId;

    /**
     * 申请时间
     */
    private String time;

    /**
     * 投诉理由
     */
    private String complaintReason;

    /**
     * 投诉描述
     */
    private String content;

    /**
     * 投诉用户ID
     */
    private String compCustId;

    /**
     * 被投诉用户ID
     */
    private String telCustId;

    /**
     * 被投诉用户姓名
     */
    private String telName;

    /**
     * 被投诉用户电话
     */
    private String telephone;

    /**
     * 状态
     */
    private String status;

    /**
     * 投诉结果
     */
    private int result;

    /**
     * 结果描述
     */
    private String rstContent;

    /**
     * 图片地址
     */
    private String imageAddress;

    public String getComplaintNo() {
        return complaintNo;
    }

    public void setComplaintNo(String complaintNo) {
        this.complaintNo = complaintNo;
    }

    /**
     * Only the order's ID string is held here, not an order object, so the complaint carries no
     * other order data.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComplaintReason() {
        return complaintReason;
    }

    public void setComplaintReason(String complaintReason) {
        this.complaintReason = complaintReason;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCompCustId() {
        return compCustId;
    }

    public void setCompCustId(String compCustId) {
        this.compCustId = compCustId;
    }

    /**
     * telCustId, telName and telephone all describe the complained-about user but are set one by
     * one, so one can change without the others.
     */
    public String getTelCustId() {
        return telCustId;
    }

    public void setTelCustId(String telCustId) {
        this.telCustId = telCustId;
    }

    public String getTelName() {
        return telName;
    }

    public void setTelName(String telName) {
        this.telName = telName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * result is an int, so it reads 0 when never set, and an unset result looks the same as a
     * stored 0.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRstContent() {
        return rstContent;
    }

    public void setRstContent(String rstContent) {
        this.rstContent = rstContent;
    }

    /**
     * The image address is kept as the text supplied, with no format check.
     */
    public String getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }
}
