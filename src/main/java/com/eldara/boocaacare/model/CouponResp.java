package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CouponUseModel;
import java.util.List;

/**
 * Answer of queryServiceItemCoupon: the coupons in item and, for an order, how many fit (count).
 */
public class CouponResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private int count;
    private List<CouponUseModel> item;

    public int getCount() {
        return count;
    }

    public List<CouponUseModel> getItem() {
        return item;
    }
}
