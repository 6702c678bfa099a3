/*
 * Drives the reminder screen under Robolectric against the stub server from ServerTestBase. The
 * first test logs in a customer with a family member, fills the form through popup wheel pickers,
 * saves, and checks the record the server stored. It then reopens that record for editing and
 * checks the update. The second test walks the validation toasts and a version conflict, and the
 * third recreates the screen. The helpers pick, click, text and icon all act on the activity
 * field, so each test assigns it first; openEdit replaces it with a fresh edit screen.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.AttentionModel;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.eldara.common.view.wheelview.WheelView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** A new measurement reminder through the popups, then edited; the refusals. */
public class Eldara_NewRemindActivityTest extends ServerTestBase {

    /**
     * Wheel ids in year, month, day order; pick turns wheels[i] to items[i], so the items passed
     * must follow this order.
     */
    private static final int[] DATE = {R.id.wv_year, R.id.wv_month, R.id.wv_day};
    private static final int[] TIME = {R.id.eldara_choosemonth, R.id.eldara_choosetime};
    /**
     * The tests expect year-wheel item 2 to be this year: pick(..., 2, 0, 9) gives nextYear-01-10,
     * with month item 0 as January and day item 9 as the 10th.
     */
    private final String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
    private String meId;
    private String memberId;
    private Activity activity;

    @Before
    public void login() {
        // The first account is the logged-in customer and becomes setupId; the second is the
        // family member the reminder is for and becomes attentorId.
        Map<String, Object> me = server.accounts.register("13800000331", "x");
        meId = (String) me.get("id");
        memberId = (String) server.accounts.register("13800000332", "x").get("id");
        // Round-trips the server's account map through JSON so the app holds the same id the
        // server knows.
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(me), CustomerModel.class));
        AppGlobal.mInstance.setFamilyCircleModel(new Gson().fromJson("{custId:'" + memberId
                + "',telephone:'13800000332',isAssist:1}", FamilyCircleModel.class));
    }

    @Test
    public void addsAMeasurementReminderThenEditsIt() throws Exception {
        activity = Robolectric.buildActivity(Eldara_NewRemindActivity.class, new Intent()).setup().get();
        click(R.id.lbl_celiang);
        // Combo item 2 is the heart-rate measurement, and the type icon follows the choice.
        pick(R.id.eldara_txtce_remine, new int[] {R.id.eldara_choosecombo}, 2);
        assertEquals("测量心率", text(R.id.eldara_txtce_remine));
        assertEquals(R.mipmap.celiang_xinlv, icon());
        pick(R.id.eldara_zhouqi_time1, DATE, 2, 0, 9);
        // Month item 1 with day item 27 gives February 28th, as the next assertion checks.
        pick(R.id.eldara_zhouqi_time2, DATE, 2, 1, 27);
        assertEquals(nextYear + "-02-28", text(R.id.eldara_zhouqi_time2));
        // Hour item 21 with minute item 3 gives 21:30; later, items 7 and 5 give 07:50.
        pick(R.id.eldara_shijiannorm_time, TIME, 21, 3);
        // Presses OK with the wheels untouched, which adds a second time row (the count of 2 is
        // checked below).
        pick(R.id.eldara_image_shijianadd, TIME);
        pick(R.id.eldara_shijian_remine, TIME, 21, 3);
        assertEquals("21:30", text(R.id.eldara_shijiannorm_time));
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.layout_time);
        assertEquals(2, rows.getChildCount());
        // Ticks Monday and Sunday, stored as "一,日".
        click(R.id.eldara_one_cbx);
        click(R.id.eldara_seven_cbx);
        click(R.id.eldara_newremind_btn);
        // The save runs asynchronously, so wait until the screen finishes itself.
        waitFor(activity::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The edit assertions below read this same map again, so they rely on the server updating
        // the record in place.
        Map<String, Object> stored = server.reminds.reminds.get(0);
        assertEquals(2, stored.get("type"));
        assertEquals("测量心率", stored.get("content"));
        // Dates are stored as local-midnight epoch millis, so they are compared through day().
        assertEquals(day(nextYear + "-01-10"), stored.get("beginTime"));
        assertEquals(day(nextYear + "-02-28"), stored.get("endTime"));
        assertEquals("一,日", stored.get("stepContent"));
        assertEquals("08:00,21:30", stored.get("attentionTime"));
        assertEquals(meId, stored.get("setupId"));
        assertEquals(memberId, stored.get("attentorId"));

        // Reopening with the stored record puts the screen in edit mode, where the type tabs are
        // hidden.
        openEdit(stored);
        assertEquals("测量提醒", ((Eldara_NewRemindActivity) activity).getTitleTv().getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_tab).getVisibility());
        assertEquals(R.mipmap.celiang_xinlv, icon());
        assertEquals(nextYear + "-01-10", text(R.id.eldara_zhouqi_time1));
        assertEquals("08:00", text(R.id.eldara_shijiannorm_time));
        rows = (LinearLayout) activity.findViewById(R.id.layout_time);
        assertEquals("21:30", ((TextView) rows.getChildAt(0).findViewById(R.id.eldara_shijian_time)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.eldara_seven_cbx)).isChecked());
        // Sets the main time to 07:50. Removing the one extra row then leaves "07:50" as the whole
        // attentionTime.
        pick(R.id.eldara_shijiannorm_time, TIME, 7, 5);
        rows.getChildAt(0).findViewById(R.id.eldara_image_shijianremove).performClick();
        // Unticks Sunday and ticks Wednesday, so the frequency becomes "一,三".
        click(R.id.eldara_seven_cbx);
        click(R.id.eldara_three_cbx);
        click(R.id.eldara_newremind_btn);
        waitFor(activity::isFinishing);
        assertEquals("一,三", stored.get("stepContent"));
        assertEquals("07:50", stored.get("attentionTime"));
        // One update raises the version to 2, and the record count stays 1, so the edit replaced
        // the record instead of adding one.
        assertEquals(2, stored.get("version"));
        assertEquals(1, server.reminds.reminds.size());
    }

    @Test
    public void refusesMissingOrWrongFieldsAndAStaleEdit() throws Exception {
        activity = Robolectric.buildActivity(Eldara_NewRemindActivity.class, new Intent()).setup().get();
        // With nothing filled in, the first check is the medication name of the default tab.
        click(R.id.eldara_newremind_btn);
        assertEquals("请输入用药名称！", ShadowToast.getTextOfLatestToast());
        click(R.id.lbl_other);
        click(R.id.eldara_newremind_btn);
        assertEquals("请输入其他提醒名称！", ShadowToast.getTextOfLatestToast());
        click(R.id.lbl_celiang);
        click(R.id.eldara_newremind_btn);
        assertEquals("请选择其他测量数据", ShadowToast.getTextOfLatestToast());
        click(R.id.lbl_yongyao);
        assertEquals(R.mipmap.yongyao, icon());
        ((TextView) activity.findViewById(R.id.eldara_txt_remine)).setText("阿司匹林");
        // Year item 0 gives a past date, which is refused as a start before now.
        pick(R.id.eldara_zhouqi_time1, DATE, 0, 0, 0);
        click(R.id.eldara_newremind_btn);
        assertEquals("起始时间小于当前时间", ShadowToast.getTextOfLatestToast());
        // Start month item 5 against end month item 4 puts the start after the end.
        pick(R.id.eldara_zhouqi_time1, DATE, 2, 5, 0);
        pick(R.id.eldara_zhouqi_time2, DATE, 2, 4, 0);
        click(R.id.eldara_newremind_btn);
        assertEquals("起始时间大于终止时间", ShadowToast.getTextOfLatestToast());
        // End month item 6 clears the date checks, so the next refusal is the missing frequency.
        pick(R.id.eldara_zhouqi_time2, DATE, 2, 6, 0);
        click(R.id.eldara_newremind_btn);
        assertEquals("请选择频率内容", ShadowToast.getTextOfLatestToast());
        // After four added rows, the next tap on add is refused with the five-reminder limit.
        for (int i = 0; i < 4; i++) {
            pick(R.id.eldara_image_shijianadd, TIME, i, 0);
        }
        click(R.id.eldara_image_shijianadd);
        assertEquals("最多添加五条提醒", ShadowToast.getTextOfLatestToast());
        // None of the refused saves reached the server.
        assertEquals(0, server.reminds.reminds.size());

        // Adds a type-3 reminder directly through the stub's addRemind handler, without the
        // screen.
        Map<String, String> form = new HashMap<>();
        form.put("custId", meId);
        form.put("attentorId", memberId);
        form.put("type", "3");
        form.put("content", "散步");
        form.put("beginTime", nextYear + "-01-01 00:00:00");
        form.put("endTime", nextYear + "-12-31 00:00:00");
        form.put("stepContent", "二");
        form.put("attentionTime", "09:00");
        server.ops.get("addRemind").handle(form);
        Map<String, Object> stored = server.reminds.reminds.get(0);
        openEdit(stored);
        assertEquals("其他提醒", ((Eldara_NewRemindActivity) activity).getTitleTv().getText().toString());
        assertEquals("散步", text(R.id.eldara_txt_remine));
        // Bumping the server's version makes the screen's copy stale, so the save is answered with
        // the retry dialog and the screen stays open.
        stored.put("version", 2);
        click(R.id.eldara_newremind_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "数据已更新,请重试".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void keepsANewOrAnEditedReminderWhenRecreated() {
        // A new reminder keeps its type tabs after recreation; the edited one keeps its title and
        // content.
        ActivityController<Eldara_NewRemindActivity> screen =
                Robolectric.buildActivity(Eldara_NewRemindActivity.class, new Intent()).setup().recreate();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.layout_tab).getVisibility());
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        // beginTime is given as epoch millis in a string.
        bundle.putSerializable("model", new Gson().fromJson("{id:'7001',type:3,content:'散步',beginTime:'"
                + System.currentTimeMillis() + "',stepContent:'二',attentionTime:'09:00'}", AttentionModel.class));
        screen = Robolectric.buildActivity(Eldara_NewRemindActivity.class, new Intent().putExtras(bundle)).setup().recreate();
        assertEquals("其他提醒", screen.get().getTitleTv().getText().toString());
        assertEquals("散步", ((TextView) screen.get().findViewById(R.id.eldara_txt_remine)).getText().toString());
    }

    private void openEdit(Map<String, Object> stored) {
        // Converts the stored map to AttentionModel through the server's JSON, as the list screen
        // would pass it in.
        AttentionModel model = new Gson().fromJson(server.gson.toJson(stored), AttentionModel.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", model.getType());
        bundle.putSerializable("model", model);
        activity = Robolectric.buildActivity(Eldara_NewRemindActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    /** Taps the view, turns the popup's wheels to the items and presses OK. */
    private void pick(int viewId, int[] wheels, int... items) {
        click(viewId);
        // Each picker opens as a popup window, so its wheels are found in the latest popup's
        // content view.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.length; i++) {
            ((WheelView) panel.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        panel.findViewById(R.id.submit_ok).performClick();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon() {
        // Reads which drawable resource the type icon was created from, so icons compare as
        // resource ids.
        return shadowOf(activity.findViewById(R.id.eldara_image_yongyao).getBackground()).getCreatedFromResId();
    }

    private static long day(String date) throws Exception {
        // Parses with the default time zone, giving local midnight of that day.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
    }
}
