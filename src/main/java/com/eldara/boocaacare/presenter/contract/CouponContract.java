/*
 * The presenter fetches all coupons, or those usable for an order's price and item, and the view
 * gets either the list or a count message.
 */
package com.eldara.boocaacare.presenter.contract;

import com.eldara.common.model.CouponUseModel;

import java.util.List;

/*
    优惠卷
 */
public interface CouponContract {
    interface Presenter{
        public void getCoupons();

        public void getCouponsForComfrimOrder(String price, String compliantItemId);
    }

    interface View extends ContractBaseView{
        public void onCouponList(List<CouponUseModel> models);

        public void onCouponCount(String msg);
    }
}
