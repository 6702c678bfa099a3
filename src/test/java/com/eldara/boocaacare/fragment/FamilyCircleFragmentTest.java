/*
 * Exercises the family-circle tab of the main screen against the stub server. Before each test,
 * family registers two accounts and links them: an addFamilyCircle from me names the other 妈妈, and
 * an accepted response from mom names me 儿子. It then logs in as me. openTab builds the main
 * activity, switches to the tab and waits for three banner dots. The tests read the feed through
 * its ExpandableListAdapter, the comment box and family list through the latest popup window, and
 * started screens through getNextStartedActivity.
 */
package com.eldara.boocaacare.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.activity.AppMainActivity;
import com.eldara.boocaacare.activity.EldaRa_AddFamilyStyleActivity;
import com.eldara.boocaacare.activity.EldaRa_FamilyActivity;
import com.eldara.boocaacare.activity.LoginActivity;
import com.eldara.boocaacare.activity.NewMessageListActivity;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.dialog.FamilyCircleListPopupWindow;
import com.eldara.boocaacare.msg.DynamicCommentEvent;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;

public class FamilyCircleFragmentTest extends ServerTestBase {

    /**
     * me and mom hold the ids the stub server assigned and are sent as custId in forms; main is
     * set by openTab, so feed, rows and popup only work after openTab has run.
     */
    private String me;
    private String mom;
    private AppMainActivity main;

    @Before
    public void family() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        me = (String) customer.get("id");
        mom = (String) server.accounts.register("13800000002", "x").get("id");
        op("addFamilyCircle", "custId", me, "type", "1", "assistId", mom, "appellation", "妈妈");
        op("attentionAssistAccessResponse", "custId", mom, "type", "1", "applyId", me, "applyStatus", "accepted",
                "appellation", "儿子", "version", "1");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));
    }

    private void openTab() throws Exception {
        main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.rl_menu1).performClick();
        // The null check comes first so the cast never runs before the tab's layout exists; three
        // dots mean the banner has its ads.
        waitFor(() -> main.findViewById(R.id.ll_family_indicators) != null
                && ((ViewGroup) main.findViewById(R.id.ll_family_indicators)).getChildCount() == 3);
    }

    private ExpandableListView feed() {
        return (ExpandableListView) main.findViewById(R.id.elv_fcDongtai);
    }

    private ExpandableListAdapter rows() {
        return feed().getExpandableListAdapter();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the content of the most recently shown popup anywhere in the app, so when a newer
     * popup opens, this returns that one instead.
     */
    private View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void feedShowsMineAndMyFamilysDynamicsAndLoadsMorePast15() throws Exception {
        // Fifteen of my dynamics plus two more make 17: the first page shows 15, and the pull-up
        // further down brings the count to 17.
        for (int i = 0; i < 15; i++) {
            server.family.addDynamic(me, me, 22, "血糖 5.6 mmol/L");
        }
        Map<String, Object> measured = server.family.addDynamic(mom, me, 21, "血压 120/80 mmHg");
        Map<String, Object> mine = server.family.addDynamic(me, me, 23, "心率 72 次/分");
        op("addDynamicComment", "custId", mom, "dynamicId", (String) mine.get("id"), "parentId", "", "content", "很好");
        openTab();
        waitFor(() -> rows().getGroupCount() == 15);
        assertEquals(View.GONE, main.findViewById(R.id.ll_layout_loginout).getVisibility());
        // Groups come newest first: group 0 is mine, the last added and the one mom commented on,
        // labelled 自己; group 1 is the record created with mom as first argument, shown as 妈妈 with
        // its assist marker visible.
        View first = rows().getGroupView(0, true, null, feed());
        assertEquals("自己", text(first, R.id.tv_dynamicName2));
        assertEquals("妈妈：很好", text(rows().getChildView(0, 0, true, null, feed()), R.id.tv_comment));
        View second = rows().getGroupView(1, true, null, feed());
        assertEquals("妈妈", text(second, R.id.tv_dynamicName2));
        assertEquals(measured.get("content"), text(second, R.id.dynamic_content2));
        assertEquals(View.VISIBLE, second.findViewById(R.id.dynamic_isxiezhu2).getVisibility());

        // The list is scrolled to its last row and the main looper drained before the gesture, so
        // the refresh frame sees the list at its bottom.
        feed().setSelection(feed().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View frame = main.findViewById(R.id.material_style_ptr_frame);
        long t = SystemClock.uptimeMillis();
        // A synthetic upward drag from y = 400 to 0 in steps of 20 at one timestamp, then release;
        // this swipe is what loads the next page here.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        waitFor(() -> rows().getGroupCount() == 17);

        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_news).getVisibility());
        main.findViewById(R.id.rl_news).performClick();
        assertEquals(NewMessageListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsTheBannerAndTheLoginPanel() throws Exception {
        // Clearing the customer that family set gives a logged-out state for this test only.
        AppGlobal.mInstance.setCustomerModel(null);
        openTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_layout_loginout).getVisibility());
        assertEquals(0, rows().getGroupCount());
        main.findViewById(R.id.rl_title_click).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btn_family_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentsRepliesAndDeletesOwnCommentInTheFeed() throws Exception {
        Map<String, Object> dynamic = server.family.addDynamic(mom, mom, 10, "新增用药提醒：降压药");
        op("addDynamicComment", "custId", mom, "dynamicId", (String) dynamic.get("id"), "parentId", "", "content", "记住了");
        openTab();
        waitFor(() -> rows().getGroupCount() == 1);
        // Tapping the comment button opens the comment popup; an empty submit is refused with a
        // toast before any text is entered.
        rows().getGroupView(0, true, null, feed()).findViewById(R.id.click_pinglun).performClick();
        EditText box = (EditText) popup().findViewById(R.id.et_comment);
        assertEquals("说点什么吧", box.getHint().toString());
        popup().findViewById(R.id.tv_submitComment).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        box.setText("按时吃");
        popup().findViewById(R.id.tv_submitComment).performClick();
        waitFor(() -> rows().getChildrenCount(0) == 2);

        // getChildView with a null convertView builds a detached row; the throwaway FrameLayout
        // gives it a parent before its long click and click are performed.
        View theirs = rows().getChildView(0, 0, false, null, feed());
        new FrameLayout(main).addView(theirs);
        // A long press on someone else's comment is not handled, but a plain tap turns the box
        // into a reply to 妈妈.
        assertFalse(theirs.performLongClick());
        theirs.performClick();
        assertEquals("回复 妈妈", box.getHint().toString());
        box.setText("好的");
        popup().findViewById(R.id.tv_submitComment).performClick();
        waitFor(() -> rows().getChildrenCount(0) == 3);
        // The reply is child 2, after mom's comment and my first one, and reads as my reply to 妈妈.
        View reply = rows().getChildView(0, 2, true, null, feed());
        assertEquals("我回复妈妈：好的", text(reply, R.id.tv_comment));

        // A long press on my own reply is handled and opens a confirm dialog; its positive button
        // deletes the reply, leaving my first comment at child 1.
        assertTrue(reply.performLongClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> rows().getChildrenCount(0) == 2);
        assertEquals("我：按时吃", text(rows().getChildView(0, 1, true, null, feed()), R.id.tv_comment));

        // no longer logged in while the comment still shows: tapping it to reply opens nothing
        View shown = rows().getChildView(0, 0, true, null, feed());
        // The row was built while logged in; the customer is cleared afterwards so the tap checks
        // the login state when it happens, and no popup must show.
        AppGlobal.mInstance.setCustomerModel(null);
        shown.performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void familyListOpensAMembersPageOrAddingOne() throws Exception {
        openTab();
        main.findViewById(R.id.rl_title_click).performClick();
        // Of the list's three cells, position 1 is mom's and position 2 starts adding a member;
        // the looper is drained first so the RecyclerView is laid out before cells are read.
        for (int position : new int[] {1, 2}) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = (RecyclerView) popup().findViewById(R.id.rv_familyList);
            assertEquals(3, list.getChildCount());
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(position);
            cell.itemView.performClick();
            // Idling one second lets work that the click posted with a delay run before the
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent started = shadowOf(main).getNextStartedActivity();
            if (position == 1) {
                assertEquals("妈妈", text(cell.itemView, R.id.tv_familyName));
                assertEquals(EldaRa_FamilyActivity.class.getName(), started.getComponent().getClassName());
                // The member's FamilyCircleModel is passed under "intent_flag" and carries mom's
                // custId.
                assertEquals(mom, ((FamilyCircleModel) started.getSerializableExtra("intent_flag")).getCustId());
                // The title is tapped again so the next loop pass reads a freshly shown list
                // popup.
                main.findViewById(R.id.rl_title_click).performClick();
            } else {
                assertEquals(EldaRa_AddFamilyStyleActivity.class.getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void familyListPopupLaysOutBeforeAnyFamilyCameIn() throws Exception {
        openTab();
        // A separate popup, never given any family data, is shown anchored to the title to check
        // that it lays out with zero rows.
        FamilyCircleListPopupWindow empty = new FamilyCircleListPopupWindow(main, new ImageView(main));
        empty.show(main.findViewById(R.id.rl_title));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) empty.getContentView().findViewById(R.id.rv_familyList)).getChildCount());
    }

    @Test
    public void bannerDotsFollowARefreshWithFewerAds() throws Exception {
        openTab();
        ViewPager banner = (ViewPager) main.findViewById(R.id.vp_family_banner);
        // The pager is moved two pages ahead first, so the later refresh starts away from its
        // first page.
        banner.setCurrentItem(banner.getCurrentItem() + 2);
        StubServer.Op feed = server.ops.get("queryDynamic");
        // The stub's queryDynamic handler is wrapped: the original still builds the reply, and
        // only the ad list is cut to its first entry.
        server.ops.put("queryDynamic", form -> {
            Map<String, Object> reply = feed.handle(form);
            reply.put("adPlanFormItem", ((List<?>) reply.get("adPlanFormItem")).subList(0, 1));
            return reply;
        });
        // Posting DynamicCommentEvent(true) on the default EventBus makes the tab refresh, which
        // picks up the shortened ad list.
        EventBus.getDefault().post(new DynamicCommentEvent(true));
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_family_indicators);
        waitFor(() -> dots.getChildCount() == 1);
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        // After one more page turn, the only dot must show the whites icon, so the dots stay in
        // step with the pager after the ads shrink.
        assertEquals(R.mipmap.whites, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}
