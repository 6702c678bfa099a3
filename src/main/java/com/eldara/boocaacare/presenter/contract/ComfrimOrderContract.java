package com.eldara.boocaacare.presenter.contract;

/*
    确认订单---> 优惠券  积分
 */
public interface ComfrimOrderContract {
    interface Presenter{
        public void serachIntegral(String userName);

        public void searchCouponCount(String userName, String productIds);
    }

    interface View extends ContractBaseView{
        public void integralResult(int integrals);

        public void onCouponCount(int count);
    }
}
