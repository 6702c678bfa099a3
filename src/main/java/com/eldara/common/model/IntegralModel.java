package com.eldara.common.model;

/**
 *
 * @说明: 会员积分表实体类
 */
public class IntegralModel {
    /**
     * ID
     */
    public String id;

    /**
     * 客户号
     */
    public String custId;

    /**
     * 积分类型码
     */
    public String integralType;

    /**
     * 积分类型名称
     */
    public String integralTypeName;

    /**
     * 积分
     */
    public int integral;

    /**
     * 创建时间
     */
    public long createTime;
}
