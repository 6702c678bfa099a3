/*
 * Checks that accepting an assist request in the request list records the applicant as an
 * assistant. The stub server is set up so the first account has the second in its family circle,
 * the second has accepted, and the first has then asked for assist access. Logged in as the second
 * account, the list shows that request with an accept label; clicking it shows a dialog, closing
 * the dialog turns the row to 已接受, and the first account's family list then marks the member with
 * isAssist 1.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class EldaRa_AccessListActivityTest extends ServerTestBase {

    /**
     * Builds a new view for position 0 on each call, so it always reflects the adapter's current
     * data rather than an on-screen row.
     */
    private View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    private String status(ListView list) {
        return ((TextView) row(list).findViewById(R.id.applylist_item_status)).getText().toString();
    }

    @Test
    public void acceptingAnAssistRequestLetsTheApplicantAssist() throws Exception {
        String me = (String) server.accounts.register("13800000001", "x").get("id");
        Map<String, Object> mom = server.accounts.register("13800000002", "x");
        String momId = (String) mom.get("id");
        // The first account adds the second to its family circle with type 1.
        op("addFamilyCircle", "custId", me, "type", "1", "assistId", momId, "appellation", "妈妈");
        // The second account accepts that family request, which the assist request depends on.
        op("attentionAssistAccessResponse", "custId", momId, "type", "1", "applyId", me, "applyStatus", "accepted",
                "appellation", "儿子", "version", "1");
        op("assistAccessRequest", "custId", me, "assistId", momId);
        // Logging in as the second account makes the list show requests addressed to her.
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(mom), CustomerModel.class));

        EldaRa_AccessListActivity assists = Robolectric.buildActivity(EldaRa_AccessListActivity.class).setup().get();
        assertEquals(View.GONE, assists.findViewById(R.id.fl_click).getVisibility());
        ListView requests = (ListView) assists.findViewById(R.id.bc_add_msglistview);
        // The adapter stays null until the first load finishes, so both the adapter and the status
        // label are polled.
        waitFor(() -> requests.getAdapter() != null && status(requests).equals("接受"));
        assertEquals("13800000001", ((TextView) row(requests).findViewById(R.id.bcfirst_item_content)).getText().toString());
        row(requests).findViewById(R.id.applylist_item_status).performClick();
        // The dialog appears only after the server answers, so the test polls until its message
        // view exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已接受协助申请", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_neg).performClick();
        // Closing the dialog with btn_neg must still leave the row updated to 已接受.
        waitFor(() -> status(requests).equals("已接受"));

        // Index 0 of a family list is the customer themself, so index 1 is the second account.
        Map<?, ?> momInMyCircle = (Map<?, ?>) ((List<?>) op("queryFamilyList", "custId", me).get("familyItem")).get(1);
        assertEquals(1, momInMyCircle.get("isAssist"));
    }
}
