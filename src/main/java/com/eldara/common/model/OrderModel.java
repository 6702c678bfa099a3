/*
 * Holds one order's data in private fields reached only through getters and setters, on top of
 * whatever DefaultModel provides. The data covers IDs, statuses, times, amounts, service and
 * package details, the consumer, department and organisation. Values come in through the setters
 * and go out through the getters with no checks, conversions or links between fields, so callers
 * must fill related pairs such as an ID and its name themselves. getCombCycleStr is the only
 * member that derives a value: on each call it turns the numeric package cycle into a
 * one-character unit label. Fields left unset read back as null, or as 0 for the int fields.
 */
package com.eldara.common.model;

/**
 *
 * @说明: 订单实体类
 */

public class OrderModel extends DefaultModel{
    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 客户号
     */
    private String custId;

    /**
     * 订单明细
     */
    private String orderDetail;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 生成时间
     */
    private String generateTime;

    /**
     * 支付时间
     */
    private String paymentTime;

    /**
     * 接受人ID
     */
    private String consumerId;

    /**
     * 接受人姓名
     */
    private String consumerName;

    /**
     * 接受人年龄
     */
    private int consumerAge;

    /**
     * 接受人性别
     */
    private String consumerGender;

    /**
     * 检查图片
     */
    private String checkPic;

    /**
     * 联系电话
     */
    private String telephone;

    /**
     * 服务类型
     */
    private String serviceType;

    /**
     * 服务内容
     */
    private String serviceName;

    /**
     * 服务开始时间
     */
    private String beginTime;

    /**
     * 服务结束时间
     */
    private String endTime;

    /**
     * 支付来源
     */
    private String paymentSource;

    /**
     * APP支付状态
     */
    private String appPaymentStatus;

    /**
     * 支付状态
     */
    private String paymentStatus;

    /**
     * 服务地址ID
     */
    private String addrId;

    /**
     * 服务地址
     */
    private String serviceAddr;

    /**
     * 部门ID
     */
    private String departId;

    /**
     * 服务形式
     */
    private String serviceForm;

    /**
     * 服务费用
     */
    private String servicePrice;

    /**
     * 最后修改人
     */
    private String modifyUserId;

    /**
     * 描述
     */
    private String description;

    /**
     * 服务优惠金额
     */
    private String discount;

    /**
     * 服务形式名称
     */
    private String serviceFormName;

    /**
     * 商户ID
     */
    private String mchId;

    /**
     * 消费者
     */
    private CustomerModel customerModel;

    /**
     * 套餐ID
     */
    private String comboId;

    /**
     * 语音
     */
    private String voice;

    /**
     * 删除状态
     */
    private int delStatus;

    /**
     * 套餐名称
     */
    private String comboName;

    /**
     * 项目ID
     */
    private String itemId;

    /**
     * 项目描述
     */
    private String itemDetail;

    /**
     * 状态字典值
     */
    private DicModel orderStatusDic;

    /**
     * 优惠券ID
     */
    private String couponId;

    /**
     * 订单金额
     */
    private String orderMoney;

    /**
     * 实际支付金额
     */
    private String actualMoney;

    /**
     * 版本号
     */
    private int version;

    /**
     * 是否锁定
     */
    private int locked;

    /**
     * 套餐周期
     */
    private int combCycle;

    /**
     * 套餐次数
     */
    private int comboCount;

    /**
     * 单位
     */
    private String unit;

    /**
     * 服务者部门名称
     */
    private String departName;

    /**
     * 服务者机构ID
     */
    private String orgId;

    /**
     * 服务者机构名称
     */
    private String orgName;

    /**
     * 会员享受的折扣
     */
    private String discountPrices;

    /**
     * 项目级别
     */
    private String itemLevel;

    /**
     * 是否暂停标示
     */
    private int isHangUp;

    /**
     * 当前订单状态
     */
    private String orderStatusName;

    /**
     * 投诉id
     */
    private String complaintId;

    /**
     * 人员ID
     */
    private String perId;

    /**
     * 评价ID
     */
    private String commendId;


    /**
     * Number of times the package covers, read together with combCycle and unit; it is an int, so
     * it reads 0 until set.
     */
    public int getComboCount() {
        return comboCount;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }


    /**
     * Holds the numeric package cycle code that getCombCycleStr maps to a label; only 1, 2 and 3
     * have labels.
     */
    public int getCombCycle() {
        return combCycle;
    }

    /**
     * No range check: any int is accepted, and a value outside 1 to 3 makes getCombCycleStr return
     * an empty string.
     */
    public void setCombCycle(int combCycle) {
        this.combCycle = combCycle;
    }

    /**
     * Computes the label from combCycle on every call, so it always reflects the latest
     * setCombCycle; for example 2 gives 周 (week), 3 gives 月 (month), and 0, the default, gives an
     * empty string.
     */
    public String getCombCycleStr(){
        // Starting from an empty string rather than null means this method never returns null, and
        // with no default branch an unmatched code just leaves it empty.
        String type = "";
        switch (combCycle){
            // Each case needs its break: without it a match would fall through and be overwritten,
            // so 1 would end up as 月 instead of 天 (day).
            case 1:
                type = "天";
                break;
            case 2:
                type = "周";
                break;
            case 3:
                type = "月";
                break;
        }
        return type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The ordering customer's ID, kept apart from consumerId, the person named as receiving the
     * service; the two are never compared here.
     */
    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Status code only; orderStatusName and orderStatusDic are separate fields, and setting one
     * does not update the others.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Times such as generateTime and paymentTime are plain strings stored as given, so their
     * format is whatever the caller supplied.
     */
    public String getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    /**
     * Age is an int, so an order without one reads 0 rather than null.
     */
    public int getConsumerAge() {
        return consumerAge;
    }

    public void setConsumerAge(int consumerAge) {
        this.consumerAge = consumerAge;
    }

    public String getConsumerGender() {
        return consumerGender;
    }

    public void setConsumerGender(String consumerGender) {
        this.consumerGender = consumerGender;
    }

    public String getCheckPic() {
        return checkPic;
    }

    public void setCheckPic(String checkPic) {
        this.checkPic = checkPic;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * beginTime and endTime are independent strings; nothing here checks that the end comes after
     * the start.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getServiceAddr() {
        return serviceAddr;
    }

    public void setServiceAddr(String serviceAddr) {
        this.serviceAddr = serviceAddr;
    }

    /**
     * The organisation and department IDs and names come in pairs that are set independently, so
     * an ID may change without its name.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    /**
     * serviceForm holds the form code and serviceFormName its display name, and callers fill the
     * two separately.
     */
    public String getServiceForm() {
        return serviceForm;
    }

    public void setServiceForm(String serviceForm) {
        this.serviceForm = serviceForm;
    }

    /**
     * Amounts such as servicePrice, discount, orderMoney, actualMoney and discountPrices are
     * strings, so any arithmetic needs the caller to parse them first.
     */
    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    /**
     * comboId and comboName describe the package and, like the other ID and name pairs, are not
     * kept in step.
     */
    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getPaymentSource() {
        return paymentSource;
    }

    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
    }

    /**
     * appPaymentStatus and paymentStatus are two separate status strings; setting one leaves the
     * other as it was.
     */
    public String getAppPaymentStatus() {
        return appPaymentStatus;
    }

    public void setAppPaymentStatus(String appPaymentStatus) {
        this.appPaymentStatus = appPaymentStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    /**
     * delStatus, version, locked and isHangUp are int values that default to 0 until a setter
     * runs, and this class gives them no meaning or range.
     */
    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getServiceFormName() {
        return serviceFormName;
    }

    public void setServiceFormName(String serviceFormName) {
        this.serviceFormName = serviceFormName;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this order.
     */
    public CustomerModel getCustomerModel() {
        return customerModel;
    }

    /**
     * Keeps the caller's object rather than a copy, so later edits to that object are visible
     * through getCustomerModel.
     */
    public void setCustomerModel(CustomerModel customerModel) {
        this.customerModel = customerModel;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(String itemDetail) {
        this.itemDetail = itemDetail;
    }

    /**
     * Like customerModel, the dictionary object is held by reference and read back unchanged.
     */
    public DicModel getOrderStatusDic() {
        return orderStatusDic;
    }

    public void setOrderStatusDic(DicModel orderStatusDic) {
        this.orderStatusDic = orderStatusDic;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * orderMoney and actualMoney are stored separately; nothing here derives one from the other or
     * from discount and couponId.
     */
    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    /**
     * version is only stored and returned; no increment or comparison happens in this class.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(String itemLevel) {
        this.itemLevel = itemLevel;
    }

    /**
     * isHangUp is an int, so this returns a number rather than a boolean.
     */
    public int getIsHangUp() {
        return isHangUp;
    }

    public void setIsHangUp(int isHangUp) {
        this.isHangUp = isHangUp;
    }

    /**
     * orderStatusName is text set by callers, not derived from orderStatus.
     */
    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getDiscountPrices() {
        return discountPrices;
    }

    public void setDiscountPrices(String discountPrices) {
        this.discountPrices = discountPrices;
    }

    /**
     * complaintId, perId and commendId are plain ID strings; the order holds no object for them
     * and does no lookup.
     */
    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getPerId() {
        return perId;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public String getCommendId() {
        return commendId;
    }

    /**
     * Accepts null, after which getCommendId returns null, just as for an order where it was never
     * set.
     */
    public void setCommendId(String commendId) {
        this.commendId = commendId;
    }
}
