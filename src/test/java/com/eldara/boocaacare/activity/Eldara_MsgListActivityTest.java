/*
 * Tests the message list's system and family tabs against the stub server. The first test builds
 * sixteen accepted family applications for the user, one assist request, and one family
 * application from another account. It then checks paging on the system tab and the two kinds of
 * rows on the family tab. The second test has no customer set and serves a fixed page of system
 * messages. It checks that the family tab comes up empty with no paging click.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row counts subtract the list's header and footer views, and data rows start at position 1.
 */
public class Eldara_MsgListActivityTest extends ServerTestBase {

    @Test
    public void pagesSystemMessagesAndOpensFamilyAndAssistMessages() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        String me = (String) customer.get("id");
        // The loop runs for i from 10 to 25, which makes sixteen other accounts, one more than the
        // first page of fifteen.
        for (int i = 10; i < 26; i++) {
            String other = (String) server.accounts.register("139000000" + i, "x").get("id");
            // The user adds each account to their family circle, and that account accepts. This
            // gives the user sixteen approval messages on the system tab.
            op("addFamilyCircle", "custId", me, "type", "1", "assistId", other, "appellation", "家人" + i);
            op("attentionAssistAccessResponse", "custId", other, "type", "1", "applyId", me,
                    "applyStatus", "accepted", "appellation", "亲人", "version", "1");
            if (i == 25) {
                // Only the last account also asks the user for assist access. This becomes the
                // second row on the family tab.
                op("assistAccessRequest", "custId", other, "assistId", me);
            }
        }
        String mom = (String) server.accounts.register("13800000002", "x").get("id");
        // A separate account adds the user to its family. This becomes the family application row.
        op("addFamilyCircle", "custId", mom, "type", "1", "assistId", me, "appellation", "儿子");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));

        Eldara_MsgListActivity screen = Robolectric.buildActivity(Eldara_MsgListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.eldara_dynamiclistview);
        ListAdapter rows = list.getAdapter();
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor(() -> rows.getCount() - extra == 15);
        assertEquals("申请已通过", ((TextView) rows.getView(1, null, list).findViewById(R.id.msg_title)).getText());
        // The last position is the footer. Clicking it loads the next page, which brings the total
        // from 15 to 16.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        waitFor(() -> rows.getCount() - extra == 16);

        ((RadioButton) screen.findViewById(R.id.msg_radio_family)).setChecked(true);
        waitFor(() -> rows.getCount() - extra == 2);
        assertEquals("家人申请", ((TextView) rows.getView(1, null, list).findViewById(R.id.msg_title)).getText());
        // The family application row opens the add-family screen.
        list.getOnItemClickListener().onItemClick(list, null, 1, 0);
        assertEquals(EldaRa_AddFamilyStyleActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The assist request row opens the access list screen.
        list.getOnItemClickListener().onItemClick(list, null, 2, 1);
        assertEquals(EldaRa_AccessListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void familyTabWithoutACustomerDropsTheSystemMessages() throws Exception {
        // Fifteen messages of type "2" fill exactly one page of the system tab, served by the
        // queryMsg handler that replaces the stub's own.
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            Map<String, Object> message = new HashMap<>();
            message.put("type", "2");
            message.put("title", "系统通知" + i);
            message.put("time", String.valueOf(System.currentTimeMillis()));
            page.add(message);
        }
        server.ops.put("queryMsg", form -> StubServer.ok(page));
        Eldara_MsgListActivity screen = Robolectric.buildActivity(Eldara_MsgListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.eldara_dynamiclistview);
        ListAdapter rows = list.getAdapter();
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor(() -> rows.getCount() - extra == 15);

        ((RadioButton) screen.findViewById(R.id.msg_radio_family)).setChecked(true);
        // No customer model is set in this test. Switching to the family tab drops the fifteen
        // system rows and shows none.
        assertEquals(0, rows.getCount() - extra);
        // The footer at the last position has no click listener here, so no further page can be
        // asked for.
        assertFalse(rows.getView(rows.getCount() - 1, null, list).hasOnClickListeners());
    }
}
