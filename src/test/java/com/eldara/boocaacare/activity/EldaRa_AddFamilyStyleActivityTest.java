/*
 * Walks the add-family screen's two ways of finding someone. A scan result that is not a phone
 * number is refused with a toast, while a contact whose number is registered opens the new-member
 * form with type 1. The form refuses to send without a relation, a preset button fills one, and
 * sending finishes the form with RESULT_OK. Passing that result back makes the add screen reload
 * its request list, which then shows the pending request. Every result is delivered through
 * ShadowActivity.receiveResult.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class EldaRa_AddFamilyStyleActivityTest extends ServerTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scanOrContactsFindARegisteredCustomerWhoGetsAFamilyRequest() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        // The realName is set on the server's record, so the form must show the registered name
        // rather than the contact name 妈妈.
        server.accounts.register("13800000002", "x").put("realName", "王芳");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));
        EldaRa_AddFamilyStyleActivity add = Robolectric.buildActivity(EldaRa_AddFamilyStyleActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(add);

        add.findViewById(R.id.fl_click).performClick();
        // The scanner is started for a result; the Intent is captured, not launched.
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // A URL instead of a phone number must produce the 手机号码不合法 toast.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://example/abc"));
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.fl_click2).performClick();
        Intent contacts = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());
        // The extras use the same keys ContactsActivity puts in its result.
        shadow.receiveResult(contacts, Activity.RESULT_OK,
                new Intent().putExtra("Name", "妈妈").putExtra("phoneNumber", "13800000002"));
        Intent[] started = new Intent[1];
        // The form starts only after the number has been checked on the server, so the test polls;
        // peek leaves the Intent queued for the following get.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        started[0] = shadow.getNextStartedActivityForResult().intent;
        assertEquals(1, started[0].getIntExtra("type", 0));

        Eldara_NewFamilyCircleActivity form = Robolectric.buildActivity(Eldara_NewFamilyCircleActivity.class, started[0])
                .setup().get();
        // Shows the name the server holds for the number, not the one passed from contacts.
        assertEquals("王芳", text(form, R.id.bc_newfamily_lblname));
        assertEquals("已注册", text(form, R.id.bc_newfamily_status));
        form.findViewById(R.id.eldara_newfamily_btn).performClick();
        // Sending without a relation must be refused with a toast.
        assertEquals("请输入称谓！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.eldara_newfamily_mama).performClick();
        // The 妈妈 preset must copy its text into the relation field.
        assertEquals("妈妈", text(form, R.id.eldara_newfamily_relation));
        form.findViewById(R.id.eldara_newfamily_btn).performClick();
        // Sending waits on the server, so finishing is polled.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Returning the form's result on its own Intent is what makes the add screen refresh its
        // request list.
        shadow.receiveResult(started[0], Activity.RESULT_OK, new Intent());
        ListView requests = (ListView) add.findViewById(R.id.bc_add_msglistview);
        // Exactly one request row is expected once the list has reloaded.
        waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getCount() == 1);
        View row = requests.getAdapter().getView(0, null, requests);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.bcfirst_item_name)).getText().toString());
        assertEquals("等待接受", ((TextView) row.findViewById(R.id.applylist_item_status)).getText().toString());
    }
}
