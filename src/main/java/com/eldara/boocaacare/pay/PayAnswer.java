package com.eldara.boocaacare.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eldara.boocaacare.activity.Eldara_PayResultActivity;
import com.eldara.boocaacare.model.SubOrderResp;

import billing.PaymentService;

/**
 * What both pay wrappers do with the payment service's answer: paid → the pay result screen with
 * the order (the order screen closes), not paid → a toast and the user stays on the order.
 */
class PayAnswer implements PaymentService.Callback {

    private Activity mActivity;
    private SubOrderResp mOrder;

    PayAnswer(Activity activity, SubOrderResp order) {
        mActivity = activity;
        mOrder = order;
    }

    @Override
    public void onResult(boolean paid) {
        if (mActivity.isFinishing()) {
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
}
