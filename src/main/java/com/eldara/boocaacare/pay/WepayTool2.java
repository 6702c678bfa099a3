package com.eldara.boocaacare.pay;

import android.app.Activity;

import com.eldara.boocaacare.model.SubOrderResp;

import billing.PaymentService;

/**
 * 微信支付: hands the order (price in fen) to the payment service; its answer is handled by
 * PayAnswer. onDestroy drops an answer still pending.
 */
public class WepayTool2 {

    private Activity mActivity;
    private SubOrderResp mOrder;
    private String mOrderNo;
    private String mPrice;
    private String mItemDetail;
    private boolean destroyed;

    public WepayTool2(Activity activity, SubOrderResp order, String orderNo, String price, String itemDetail) {
        mActivity = activity;
        mOrder = order;
        mOrderNo = orderNo;
        mPrice = price;
        mItemDetail = itemDetail;
    }

    public void pay() {
        final PayAnswer answer = new PayAnswer(mActivity, mOrder);
        PaymentService.pay(PaymentService.WECHAT, mOrderNo, mPrice, mItemDetail, new PaymentService.Callback() {
            @Override
            public void onResult(boolean paid) {
                if (!destroyed) {
                    answer.onResult(paid);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
