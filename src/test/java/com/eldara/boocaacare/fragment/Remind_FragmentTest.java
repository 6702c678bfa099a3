/*
 * Tests Remind_Fragment, the reminders tab of a family member's page, hosted in a bare
 * FragmentActivity. login registers me and a member and logs in as me. open sets the member as the
 * current family circle model with the given isAssist value (1 allows adding and deleting, 0
 * refuses both), attaches the fragment and keeps its ListView. addRemind writes a reminder
 * straight through the stub's addRemind op. rows unwraps the HeaderViewListAdapter so positions
 * count from the first reminder; header and pull read and drive the pull-down header.
 */
package com.eldara.boocaacare.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.activity.Eldara_NewRemindActivity;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.AttentionModel;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class Remind_FragmentTest extends ServerTestBase {

    private String meId;
    private String memberId;
    private FragmentActivity host;
    private ListView list;

    @Before
    public void login() {
        Map<String, Object> me = server.accounts.register("13800000001", "x");
        meId = (String) me.get("id");
        memberId = (String) server.accounts.register("13800000002", "x").get("id");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(me), CustomerModel.class));
    }

    /** The member's 提醒 tab, hosted the way the member's page hosts it. */
    private void open(int isAssist) {
        // Gson parses this JSON string with unquoted keys and single quotes without complaint;
        // isAssist is inserted as a bare number.
        AppGlobal.mInstance.setFamilyCircleModel(new Gson().fromJson("{custId:'" + memberId
                + "',telephone:'13800000002',isAssist:" + isAssist + "}", FamilyCircleModel.class));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the list view can be looked up right
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Remind_Fragment()).commitNow();
        list = (ListView) host.findViewById(R.id.eldara_remindlistview);
    }

    private void addRemind(String type, String content, String stepContent) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("custId", meId);
        form.put("attentorId", memberId);
        form.put("telephone", "13800000002");
        form.put("type", type);
        form.put("content", content);
        form.put("beginTime", "2030-01-01 00:00:00");
        form.put("endTime", "");
        form.put("stepContent", stepContent);
        form.put("attentionTime", "08:00");
        server.ops.get("addRemind").handle(form);
    }

    private ListAdapter rows() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String text(int position, int id) {
        return ((TextView) rows().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsByTypeSwitchesDeletesAndReloadsAfterAdding() throws Exception {
        // Three reminders, added type 3, 1, 1, are listed with both type 1 rows first and the type
        // 3 row last (其他提醒 at position 2); aspirin's seven days are shown as 每天.
        addRemind("3", "散步", "一,三");
        addRemind("1", "阿司匹林", "一,二,三,四,五,六,日");
        addRemind("1", "维生素", "二");
        open(1);
        waitFor(() -> rows().getCount() == 3);
        assertEquals("阿司匹林", text(0, R.id.remind_content));
        assertEquals("长期  每天 ", text(0, R.id.remind_stepcontent));
        assertEquals(View.VISIBLE, rows().getView(0, null, list).findViewById(R.id.remind_layout).getVisibility());
        // Row 1 has the same type as row 0, and its remind_layout is hidden while row 0's shows.
        assertEquals(View.GONE, rows().getView(1, null, list).findViewById(R.id.remind_layout).getVisibility());
        assertEquals("其他提醒", text(2, R.id.remind_name));

        // Switching aspirin updates the server record at index 1, aspirin being the second added,
        // to attSwitch 1 and version 2, and a reload then brings the list item up to date.
        rows().getView(0, null, list).findViewById(R.id.remind_attswitch).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.reminds.reminds.get(1).get("attSwitch"));
        assertEquals(2, server.reminds.reminds.get(1).get("version"));
        waitFor(() -> ((AttentionModel) rows().getItem(0)).getAttSwitch() == 1); // the reload after the switch

        // Deleting row 2, the walk reminder, needs the confirm dialog's positive button; the
        // server and the list both drop to two.
        rows().getView(2, null, list).findViewById(R.id.remind_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> server.reminds.reminds.size() == 2 && rows().getCount() == 2);

        host.findViewById(R.id.ll_eldara_remindadd).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Eldara_NewRemindActivity.class.getName(), started.getComponent().getClassName());
        // The test adds the new reminder through the stub itself, then delivers RESULT_OK to the
        // fragment, which reloads to three rows with the 测量提醒 row last.
        addRemind("2", "测量血压", "五");
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent());
        waitFor(() -> rows().getCount() == 3);
        assertEquals("测量提醒", text(2, R.id.remind_name));

        // performItemClick positions include header views, so the header count is added to reach
        // reminder 2; the started intent carries the type as int 2 and the model.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        started = shadowOf(host).getNextStartedActivity();
        assertEquals(2, started.getExtras().getInt("type"));
        assertEquals("测量血压", ((AttentionModel) started.getExtras().getSerializable("model")).getContent());
    }

    /** The list's pull-down header: open while a refresh runs. */
    private View header() {
        // Position 0 of the unwrapped adapter is the header; its content's parent has height 0
        // while closed.
        return (View) list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_content).getParent();
    }

    /** Pulls the list down and waits until the refresh it starts has ended. */
    private void pull() throws Exception {
        // Three events at time 0 (down at y 0, move to 400, up) form a 400 px downward drag; the
        // wait ends once the header is closed again.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
        waitFor(() -> header().getLayoutParams().height == 0);
    }

    @Test
    public void pullWhileASwitchIsPendingReloadsTheList() throws Exception {
        addRemind("1", "阿司匹林", "一");
        open(1);
        // The first load's refresh must finish, with the header back at height 0, before the
        // switch is tapped.
        waitFor(() -> rows().getCount() == 1 && header().getLayoutParams().height == 0);
        rows().getView(0, null, list).findViewById(R.id.remind_attswitch).performClick();
        // The pull starts a reload while the switch request may still be running; afterwards both
        // the toast and a list item with attSwitch 1 must appear.
        pull();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())
                && ((AttentionModel) rows().getItem(0)).getAttSwitch() == 1);
    }

    @Test
    public void showsOneEmptyViewHoweverOftenItRefreshes() throws Exception {
        open(1);
        waitFor(() -> list.getEmptyView() != null && header().getLayoutParams().height == 0);
        // Counting the list's siblings before and after two pulls checks that a refresh does not
        // add a second empty view.
        ViewGroup parent = (ViewGroup) list.getParent();
        int children = parent.getChildCount();
        pull();
        pull();
        assertEquals(children, parent.getChildCount());
    }

    @Test
    public void memberWithoutAssistIsRefused() throws Exception {
        addRemind("1", "阿司匹林", "一");
        // With isAssist 0, add shows a toast and starts nothing, and delete opens no dialog, so
        // the server keeps its one reminder.
        open(0);
        waitFor(() -> rows().getCount() == 1);
        host.findViewById(R.id.ll_eldara_remindadd).performClick();
        assertEquals("您未申请协助，请申请后刷新页面再试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        rows().getView(0, null, list).findViewById(R.id.remind_delete).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, server.reminds.reminds.size());
    }
}
