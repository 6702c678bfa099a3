/*
 * Tests the service-address list against the server's consumer records. With an empty childFlag, a
 * tap returns the picked address, while a long press only opens the delete dialog. With childFlag
 * "1", taps do not pick; addresses are added through the new-address screen's result and deleted
 * by the icon or by a long press. open() must run first in each test, because it sets the account,
 * fills the server and waits for the list.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.ConsumerModel;
import com.eldara.common.model.CustomerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Service addresses listed, picked for an order, added, deleted (by icon or by long press). */
public class Eldara_ConsumerListActivityTest extends ServerTestBase {

    /**
     * The registered account that owns the addresses.
     */
    private String custId;
    private Eldara_ConsumerListActivity activity;
    private ListView list;
    /**
     * The adapter wrapped by the list's HeaderViewListAdapter, so its positions start at the first
     * address rather than at the header.
     */
    private ListAdapter rows;

    @Test
    public void pickReturnsTheAddressAndLongPressOnlyAsksToDelete() throws Exception {
        open("", "张秀英", "李建国");
        // Row 1 is the second name given, since rows keep the order the addresses were added.
        View row = rows.getView(1, null, list);
        assertEquals("李建国  13900000001", ((TextView) row.findViewById(R.id.eldara_consumer_info)).getText().toString());
        // The address line joins province, city, district and street with no separator.
        assertEquals("上海市上海市黄浦区人民大道200号", ((TextView) row.findViewById(R.id.eldara_consumer_addr)).getText().toString());
        // The first address row on screen is the list child right after the header views; the long
        // press goes to that real child view.
        longPress(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.layout_order_info));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Dismissing the dialog with the negative button deletes nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();

        row.findViewById(R.id.layout_order_info).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A plain tap in pick mode finishes with RESULT_OK and the chosen ConsumerModel in the
        // detail extra.
        assertEquals("李建国", ((ConsumerModel) shadowOf(activity).getResultIntent().getSerializableExtra("detail")).getConsumerName());
    }

    @Test
    public void managedAddressesAreAddedAndDeletedToTheLast() throws Exception {
        open("1", "张秀英");
        rows.getView(0, null, list).findViewById(R.id.layout_order_info).performClick();
        assertFalse(activity.isFinishing());
        // The title's right button opens the new-address screen for a result. The test adds the
        // address on the server itself, and RESULT_OK only makes the list reload.
        activity.getRightTv().performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Eldara_NewConsumerActivity.class.getName(), add.getComponent().getClassName());
        addConsumer("李建国");
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent());
        waitFor(() -> rows.getCount() == 2);

        // The delete icon on row 0 removes 张秀英 without asking, leaving only 李建国.
        rows.getView(0, null, list).findViewById(R.id.eldara_consumer_more10).performClick();
        waitFor(() -> rows.getCount() == 1);
        assertEquals("李建国  13900000001", ((TextView) rows.getView(0, null, list).findViewById(R.id.eldara_consumer_info)).getText().toString());
        rows.getView(0, null, list).findViewById(R.id.layout_order_info).performLongClick();
        // A long press asks for confirmation, and the positive button deletes the last address.
        assertEquals("是否删除记录？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> rows.getCount() == 0);
        // The server is queried directly to show that the delete reached it.
        assertEquals(0, ((List<?>) server.ops.get("consumerList").handle(form("custId", custId)).get("item")).size());
    }

    private void open(String childFlag, String... names) throws Exception {
        // Registers the account and logs in with the server record read back as a CustomerModel.
        Map<String, Object> record = server.accounts.register("13800000391", "e14fcd72fc01736928c70c08a0328de5");
        custId = (String) record.get("id");
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        for (String name : names) {
            addConsumer(name);
        }
        activity = Robolectric.buildActivity(Eldara_ConsumerListActivity.class,
                new Intent().putExtra("childFlag", childFlag)).setup().get();
        assertEquals("选择服务地址", activity.getTitleTv().getText().toString());
        list = (ListView) activity.findViewById(R.id.eldara_listcust);
        rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The list loads asynchronously; it is ready once it holds one row per seeded name.
        waitFor(() -> rows.getCount() == names.length);
    }

    private void addConsumer(String name) throws Exception {
        server.ops.get("addConsumer").handle(form("custId", custId, "consumerName", name, "telephone", "13900000001",
                "address", "人民大道200号", "provinceName", "上海市", "cityName", "上海市", "cityDistrict", "黄浦区"));
    }

    /** A finger held on the view past the long press time, then lifted. */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling one second lets the view's posted long-press check run before the finger is
        // lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs whatever the up event posted, such as showing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
