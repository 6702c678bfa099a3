/*
 * Runs the paid path against the server that ServerTestBase starts. A static flag on
 * PaymentService is set so payment answers paid, an unpaid order is built through the server's
 * addConsumer and addOrder operations, and it is submitted from ComfrimOrderActivity. The intent
 * that screen starts is then used to build Eldara_PayResultActivity twice, once with isPayAgain
 * true and once false, to check both button paths.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.activity.AppMainActivity;
import com.eldara.boocaacare.activity.ComfrimOrderActivity;
import com.eldara.boocaacare.activity.Eldara_OrderItemDetailActivity;
import com.eldara.boocaacare.activity.Eldara_PayResultActivity;
import com.eldara.boocaacare.model.SubOrderResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * Paid: with the payment stand-in switched to paid (by this test alone), paying an order opens
 * Eldara_PayResultActivity with the order; its button goes home, or after paying again back to the order list.
 */
public class Eldara_PayResultActivityTest extends ServerTestBase {

    /**
     * The flag is static and outlives the test, so it is set back to unpaid after each run for the
     * tests that follow.
     */
    @After
    public void answerUnpaidAgain() {
        ReflectionHelpers.setStaticField(PaymentService.class, "answerPaid", false);
    }

    @Test
    public void paidOrderShowsTheResultAndItsButtonLeaves() throws Exception {
        ReflectionHelpers.setStaticField(PaymentService.class, "answerPaid", true);
        SubOrderResp order = unpaidOrder();
        ComfrimOrderActivity confirm = Robolectric.buildActivity(ComfrimOrderActivity.class,
                new Intent().putExtra("order", order).putExtra("isPayAgain", true)).setup().get();
        confirm.findViewById(R.id.order_btn_submit).performClick();
        // Submitting works in the background; waitFor idles the main looper until the confirm
        // screen finishes.
        waitFor(confirm::isFinishing);
        Intent result = shadowOf(confirm).getNextStartedActivity();
        assertEquals(Eldara_PayResultActivity.class.getName(), result.getComponent().getClassName());

        // Built before the result screen so the test can check that the result screen's button
        // also finishes it.
        Eldara_OrderItemDetailActivity detail = Robolectric.buildActivity(Eldara_OrderItemDetailActivity.class,
                new Intent().putExtra("intent_flag", order)).setup().get();
        Eldara_PayResultActivity paid = Robolectric.buildActivity(Eldara_PayResultActivity.class, result).setup().get();
        assertEquals("-600.00元", text(paid, R.id.eldara_pay_price));
        assertEquals("居家失能日间照护", text(paid, R.id.eldara_pay_content));
        assertEquals("支付宝", text(paid, R.id.eldara_pay_txtpay));
        assertEquals(order.getOrderNo(), text(paid, R.id.eldara_pay_order));
        assertEquals("完成", paid.getRightTv().getText().toString());
        paid.getRightTv().performClick();
        // With isPayAgain true, the button is expected to finish both the result screen and the
        // order detail.
        assertTrue(paid.isFinishing() && detail.isFinishing());

        // The same intent with isPayAgain false takes the other button path: opening
        // AppMainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        result.putExtra("isPayAgain", false);
        Eldara_PayResultActivity fresh = Robolectric.buildActivity(Eldara_PayResultActivity.class, result).setup().get();
        fresh.getRightTv().performClick();
        Intent home = shadowOf(fresh).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private SubOrderResp unpaidOrder() throws Exception {
        // Registers and logs in a fresh account for this phone number.
        String custId = logIn("13800000391");
        Map<String, Object> consumer = server.ops.get("addConsumer").handle(form("custId", custId, "consumerName", "张秀英",
                "telephone", "13900000001", "address", "人民大道200号"));
        Map<String, Object> order = server.ops.get("addOrder").handle(form("custId", custId,
                "scomboId", "a3c1e7d2-0003-4c55-9a01-5e7d4b6c0103", "scomboCount", "3", "scombType", "1",
                "consumerId", (String) ((Map<?, ?>) consumer.get("item")).get("id"), "beginTime", "2025-03-10",
                "endTime", "2025-03-12", "dayBeginTime", "09:00", "dayEndTime", "13:00"));
        // A round trip through JSON turns the server's map into a SubOrderResp in the same way app
        // responses are parsed.
        return server.gson.fromJson(server.gson.toJson(order.get("item")), SubOrderResp.class);
    }

    private static String text(Activity activity, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
