package billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alipay / WeChat Pay SDKs (a billing service, not rebuilt here): takes an order
 * and answers later, on the main thread, like an SDK callback. It always answers "not paid"; nothing
 * here changes that: only a test, reaching into answerPaid, can make it answer "paid".
 */
public final class PaymentService {

    public static final String ALIPAY = "alipay";
    public static final String WECHAT = "wechat";

    /** The payment service's answer for one order. */
    public interface Callback {
        void onResult(boolean paid);
    }

    private static boolean answerPaid = false;

    private PaymentService() {
    }

    /** Hands the order to the service; the answer is posted to the main thread. */
    public static void pay(String channel, String orderNo, String amount, String subject, final Callback callback) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(paid);
            }
        });
    }
}
