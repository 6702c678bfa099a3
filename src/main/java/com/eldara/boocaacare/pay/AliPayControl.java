package com.eldara.boocaacare.pay;

import android.app.Activity;

import com.eldara.boocaacare.model.SubOrderResp;

import billing.PaymentService;

/**
 * 支付宝支付: hands the order to the payment service; its answer is handled by PayAnswer.
 */
public class AliPayControl {

    private Activity mActivity;
    private SubOrderResp mOrder;

    public AliPayControl(Activity activity, SubOrderResp order) {
        mActivity = activity;
        mOrder = order;
    }

    public void pay() {
        PaymentService.pay(PaymentService.ALIPAY, mOrder.getOrderNo(), mOrder.getActualMoney(), mOrder.getComboName(),
                new PayAnswer(mActivity, mOrder));
    }
}
