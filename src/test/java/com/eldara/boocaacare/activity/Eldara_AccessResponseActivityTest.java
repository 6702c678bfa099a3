/*
 * Drives a family-circle request from sending to acceptance against the test server fixture. One
 * account adds another as 妈妈, and the test then logs in as the second account and opens its
 * request list. It clicks the pending row and answers the request in the response screen, which is
 * recreated first. Finally it checks that each account now has the other in its circle and that
 * the list row reads 已接受 once the result comes back.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class Eldara_AccessResponseActivityTest extends ServerTestBase {

    /**
     * Builds row 0 afresh through the adapter, so the text follows the adapter's data rather than
     * whatever row happens to be on screen.
     */
    private String status(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.applylist_item_status))
                .getText().toString();
    }

    /**
     * Asks the server op for custId's family list and returns the appellation at index 1, the
     * entry these tests expect to be the added member.
     */
    private Object secondInCircleOf(String custId) throws Exception {
        return ((Map<?, ?>) ((List<?>) op("queryFamilyList", "custId", custId).get("familyItem")).get(1)).get("appellation");
    }

    @Test
    public void acceptingAFamilyRequestPutsEachInTheOthersCircle() throws Exception {
        String me = (String) server.accounts.register("13800000001", "x").get("id");
        Map<String, Object> mom = server.accounts.register("13800000002", "x");
        op("addFamilyCircle", "custId", me, "type", "1", "assistId", (String) mom.get("id"), "appellation", "妈妈");
        // Logs in as mom by writing the server's account record to JSON and reading it back as a
        // CustomerModel.
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(mom), CustomerModel.class));

        EldaRa_AddFamilyStyleActivity add = Robolectric.buildActivity(EldaRa_AddFamilyStyleActivity.class).setup().get();
        ListView requests = (ListView) add.findViewById(R.id.bc_add_msglistview);
        // The request list loads asynchronously, so the test waits for both an adapter and the 接受
        // status before it touches the row.
        waitFor(() -> requests.getAdapter() != null && status(requests).equals("接受"));
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.applylist_item_status).performClick();
        // The started intent is kept because it is used twice: to build the response screen and
        // later to hand the result back to the list.
        Intent answer = shadowOf(add).getNextStartedActivity();
        // turned (recreated) before answering: the request to answer is still known
        Eldara_AccessResponseActivity accept = Robolectric.buildActivity(Eldara_AccessResponseActivity.class, answer)
                .setup().recreate().get();
        // With no appellation picked, the first press is refused with a toast and the screen stays
        // open.
        accept.findViewById(R.id.eldara_newfamily_btn).performClick();
        assertEquals("请输入称谓", ShadowToast.getTextOfLatestToast());
        accept.findViewById(R.id.eldara_newfamily_erzi).performClick();
        accept.findViewById(R.id.eldara_newfamily_btn).performClick();
        waitFor(accept::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(accept).getResultCode());
        assertEquals("儿子", secondInCircleOf((String) mom.get("id")));
        assertEquals("妈妈", secondInCircleOf(me));

        // Delivering RESULT_OK to the list screen makes it reload, after which the first row's
        // status changes to 已接受.
        shadowOf(add).receiveResult(answer, Activity.RESULT_OK, new Intent());
        waitFor(() -> status(requests).equals("已接受"));
    }
}
