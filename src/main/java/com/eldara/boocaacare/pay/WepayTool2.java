package com.eldara.boocaacare.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eldara.boocaacare.activity.Eldara_PayResultActivity;
import com.eldara.boocaacare.model.SubOrderResp;

import billing.PaymentService;

/**
 * 微信支付: hands the order (price in fen) to the payment service; paid → the pay result screen
 * (the order screen closes), not paid → a toast and the user stays on the order. onDestroy drops
 * an answer still pending.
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
        PaymentService.pay(PaymentService.WECHAT, mOrderNo, mPrice, mItemDetail, new PaymentService.Callback() {
            @Override
            public void onResult(boolean paid) {
                if (destroyed || mActivity.isFinishing()) {
                    return;
                }
                if (paid) {
                    Intent intent = new Intent(mActivity, Eldara_PayResultActivity.class);
                    intent.putExtra("intent_flag", mOrder);
                    intent.putExtra("isPayAgain", mActivity.getIntent().getBooleanExtra("isPayAgain", false));
                    mActivity.startActivity(intent);
                    mActivity.finish();
                } else {
                    Toast.makeText(mActivity, "支付未完成", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
