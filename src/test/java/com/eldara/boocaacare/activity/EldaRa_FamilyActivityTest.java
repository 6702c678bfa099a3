/*
 * Checks a family member's page: its title, three tabs, the info panel built from the member's
 * account, and an assist button whose label and action follow the assist state. open(i) takes
 * entry i from the server's family list, turns it into a FamilyCircleModel, waits for the dynamics
 * list and taps the title to show the panel. The test asks the mother account for assist twice,
 * expecting one message for a new request and another for a repeat, then accepts on the server and
 * reopens the page, where the button starts measurement for her; on the user's own entry it opens
 * the assist request list.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class EldaRa_FamilyActivityTest extends ServerTestBase {

    /**
     * Set at the start of the test and read by open, so open must not run before it is assigned.
     */
    private String me;

    /** My family list entry i (0 = myself), opened as the family list popup does, with its info panel shown. */
    private EldaRa_FamilyActivity open(int i) throws Exception {
        // The family list is fetched on each call, so a reopened page reflects server changes made
        // in between.
        Object member = ((List<?>) op("queryFamilyList", "custId", me).get("familyItem")).get(i);
        EldaRa_FamilyActivity page = Robolectric.buildActivity(EldaRa_FamilyActivity.class, new Intent().putExtra(
                "intent_flag", new Gson().fromJson(server.gson.toJson(member), FamilyCircleModel.class))).setup().get();
        // Polls until the dynamics list exists and has loaded its single group.
        waitFor(() -> page.findViewById(R.id.elv_fcDongtai) != null
                && ((ExpandableListView) page.findViewById(R.id.elv_fcDongtai)).getExpandableListAdapter().getGroupCount() == 1);
        // Tapping the title reveals the info panel that the assertions read.
        page.findViewById(R.id.rl_title_click).performClick();
        return page;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns an empty string while there is no dialog or no message view, so the polled
     * comparisons never call methods on null.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    @Test
    public void showsTheMembersTabsAndPanelAndAsksToAssistThenMeasuresForThem() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        me = (String) customer.get("id");
        Map<String, Object> momAccount = server.accounts.register("13800000002", "x");
        String mom = (String) momAccount.get("id");
        // These fields are written to the server's record so the panel can show gender, age and
        // followed conditions.
        momAccount.put("gender", "F");
        momAccount.put("age", 66);
        momAccount.put("follow", "高血压,糖尿病");
        op("addFamilyCircle", "custId", me, "type", "1", "assistId", mom, "appellation", "妈妈");
        op("attentionAssistAccessResponse", "custId", mom, "type", "1", "applyId", me, "applyStatus", "accepted",
                "appellation", "儿子", "version", "1");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));
        // Each account gets one dynamic entry, giving each page content to load.
        server.family.addDynamic(mom, mom, 21, "血压 130/85 mmHg");
        server.family.addDynamic(me, me, 22, "血糖 5.6 mmol/L");

        EldaRa_FamilyActivity page = open(1);
        assertEquals("妈妈", text(page.getWindow().getDecorView(), R.id.tv_familyTitle));
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The three tab titles of two characters each must join to 动态近况提醒.
        assertEquals("动态近况提醒", "" + pager.getAdapter().getPageTitle(0) + pager.getAdapter().getPageTitle(1)
                + pager.getAdapter().getPageTitle(2));
        View panel = page.findViewById(R.id.layout_content);
        // "F" must be shown as 女 and age 66 as 66岁.
        assertEquals("女", text(panel, R.id.family_gender));
        assertEquals("66岁", text(panel, R.id.family_age));
        // follow holds "高血压,糖尿病", so the diabetes field shows 糖尿病 and its row is visible.
        assertEquals("糖尿病", text(panel, R.id.family_tanglb));
        assertEquals(View.VISIBLE, ((View) panel.findViewById(R.id.family_tanglb).getParent()).getVisibility());
        assertEquals("申请协助", text(panel, R.id.family_xiezhu_btn));
        panel.findViewById(R.id.family_xiezhu_btn).performClick();
        // A first request must answer 申请已发送, while clicking again before acceptance must answer
        // 已发送申请, so the repeat is recognised.
        waitFor(() -> dialogText().equals("申请已发送，请等待对方接受"));
        panel.findViewById(R.id.family_xiezhu_btn).performClick();
        waitFor(() -> dialogText().equals("已发送申请，请等待对方接受"));

        // Accepting with type 2 answers the assist request, unlike the type 1 family acceptance
        // earlier.
        op("attentionAssistAccessResponse", "custId", mom, "type", "2", "applyId", me, "applyStatus", "accepted",
                "appellation", "", "version", "1");
        page = open(1);
        assertEquals("协助测量", text(page.findViewById(R.id.layout_content), R.id.family_xiezhu_btn));
        page.findViewById(R.id.family_xiezhu_btn).performClick();
        Intent measure = shadowOf(page).getNextStartedActivity();
        assertEquals(Eldara_MeasurementActivity.class.getName(), measure.getComponent().getClassName());
        // owner_id carries the mother's id, so the measurement is recorded for her.
        assertEquals(mom, measure.getStringExtra("owner_id"));

        // Entry 0 is the logged-in user, whose button is labelled 我的协助 instead.
        page = open(0);
        assertEquals("我的协助", text(page.findViewById(R.id.layout_content), R.id.family_xiezhu_btn));
        page.findViewById(R.id.family_xiezhu_btn).performClick();
        assertEquals(EldaRa_AccessListActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
