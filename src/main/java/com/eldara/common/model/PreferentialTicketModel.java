package com.eldara.common.model;

/**
 *
 * @说明: 优惠券实体类
 */
public class PreferentialTicketModel {
}
