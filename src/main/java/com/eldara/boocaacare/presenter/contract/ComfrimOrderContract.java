/*
 * For order confirmation, the presenter looks up a customer's points and the coupon count for a
 * price and item, and results return through the view callbacks.
 */
package com.eldara.boocaacare.presenter.contract;

/*
    确认订单---> 优惠券  积分
 */
public interface ComfrimOrderContract {
    interface Presenter{
        public void searchIntegral(String custId);

        public void searchCouponCount(String price, String compliantItemId);
    }

    interface View extends ContractBaseView{
        public void integralResult(int integrals);

        public void onCouponCount(int count);
    }
}
