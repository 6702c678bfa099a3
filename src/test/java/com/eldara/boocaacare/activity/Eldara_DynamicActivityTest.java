/*
 * Checks the family feed after two accounts become each other's family, via an add and an accepted
 * request. Each account has one dynamic, and the feed lists 妈妈 before 自己. Each row's show button
 * opens the family page with the member's FamilyCircleModel. The test also checks that type 21 is
 * shown with the 血压 label.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class Eldara_DynamicActivityTest extends ServerTestBase {

    @Test
    public void listsTheFeedAndOpensTheMembersPageWithItsModel() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        String me = (String) customer.get("id");
        String mom = (String) server.accounts.register("13800000002", "x").get("id");
        op("addFamilyCircle", "custId", me, "type", "1", "assistId", mom, "appellation", "妈妈");
        // Mom accepts the request and names this account 儿子, which puts each account in the
        // other's circle.
        op("attentionAssistAccessResponse", "custId", mom, "type", "1", "applyId", me, "applyStatus", "accepted",
                "appellation", "儿子", "version", "1");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));
        // Each account gets a dynamic about itself; mom's is type 21 with the value 130/85 mmHg.
        server.family.addDynamic(me, me, 22, "5.6 mmol/L");
        server.family.addDynamic(mom, mom, 21, "130/85 mmHg");

        Eldara_DynamicActivity screen = Robolectric.buildActivity(Eldara_DynamicActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.eldara_dynamiclistview);
        // The wait counts only data rows by subtracting the list's header and footer views.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        ListAdapter rows = list.getAdapter();
        String[] names = {"妈妈", "自己"};
        for (int i = 0; i < 2; i++) {
            // Positions are offset by one for the header row the list starts with.
            View row = rows.getView(i + 1, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.dynamic_name)).getText().toString());
            row.findViewById(R.id.dynamic_show).performClick();
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(EldaRa_FamilyActivity.class.getName(), started.getComponent().getClassName());
            // The family page receives the member's model under intent_flag, carrying the same
            // appellation as the row.
            assertEquals(names[i], ((FamilyCircleModel) started.getSerializableExtra("intent_flag")).getAppellation());
        }
        assertEquals("血压 130/85 mmHg", ((TextView) rows.getView(1, null, list).findViewById(R.id.dynamic_content))
                .getText().toString());
    }
}
