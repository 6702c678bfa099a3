/*
 * Tests adding family members who have no account. The hand-add screen checks a phone number and
 * opens the new-member form with type -1; a second route skips the phone. fill() presses save
 * before each field, checking every refusal in turn: name, sex, age, appellation. After both
 * routes, the server's family list holds the two new members with their phone, gender and assist
 * flag. The second test starts the form with a looked-up contact, whose gender and age are shown
 * and saved without being picked again.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Eldara_HandAddActivityTest extends ServerTestBase {

    /**
     * The new-member form that save and fill act on; each test replaces it.
     */
    private Eldara_NewFamilyCircleActivity form;

    /** Presses 添加到家人圈 and waits for the toast, or (null) for the screen to close. */
    private void save(String toast) throws Exception {
        form.findViewById(R.id.eldara_newfamily_btn).performClick();
        // Each step expects a different toast, so a toast left from the step before cannot end the
        // wait early.
        waitFor(() -> toast == null ? form.isFinishing() : toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the form of someone unregistered step by step, each missing field refused first. */
    private void fill(String name, int sex, int appellation) throws Exception {
        save("请输入姓名！");
        ((EditText) form.findViewById(R.id.eldara_newfamily_txtname)).setText(name);
        save("请选择性别！");
        form.findViewById(R.id.eldara_newfamily_sexlayout).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(sex).performClick();
        save("请选择年龄！");
        form.findViewById(R.id.eldara_newfamily_agelayout).performClick();
        // The age popup is confirmed with its preset value.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.submit_ok).performClick();
        save("请输入称谓！");
        // The appellation is chosen by the id of its button.
        form.findViewById(appellation).performClick();
        save(null);
    }

    private static String describe(Object member) {
        Map<?, ?> m = (Map<?, ?>) member;
        // Joins appellation, telephone, gender and isAssist with spaces; a member with no phone
        // gives a double space, as in "女儿  F 1".
        return m.get("appellation") + " " + m.get("telephone") + " " + m.get("gender") + " " + m.get("isAssist");
    }

    @Test
    public void addsSomeoneUnregisteredByPhoneOrWithoutAPhone() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));
        Eldara_HandAddActivity hand = Robolectric.buildActivity(Eldara_HandAddActivity.class).setup().get();
        EditText phone = (EditText) hand.findViewById(R.id.regist_name);
        hand.findViewById(R.id.eldara_regist_checkbtn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A number that is too short is refused for its format, and an empty one with its own
        // toast.
        phone.setText("1390000");
        hand.findViewById(R.id.eldara_regist_checkbtn).performClick();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000003");
        hand.findViewById(R.id.eldara_regist_checkbtn).performClick();
        // The array lets the lambda store the intent, and byPhone is a final copy because hand is
        // reassigned later.
        Intent[] started = new Intent[1];
        Eldara_HandAddActivity byPhone = hand;
        waitFor(() -> (started[0] = shadowOf(byPhone).getNextStartedActivity()) != null);
        // A checked number opens the form with type -1 and fills in the phone.
        assertEquals(-1, started[0].getIntExtra("type", 0));

        form = Robolectric.buildActivity(Eldara_NewFamilyCircleActivity.class, started[0]).setup().get();
        assertEquals("13900000003", ((TextView) form.findViewById(R.id.eldara_newfamily_txtphone)).getText().toString());
        fill("王大爷", 0, R.id.eldara_newfamily_waigong);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Passing the form's RESULT_OK back makes the hand-add screen finish with RESULT_OK too.
        shadowOf(hand).receiveResult(started[0], Activity.RESULT_OK, new Intent());
        assertTrue(hand.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hand).getResultCode());

        hand = Robolectric.buildActivity(Eldara_HandAddActivity.class).setup().get();
        // eldara_reg_txt opens the same form with no phone.
        hand.findViewById(R.id.eldara_reg_txt).performClick();
        form = Robolectric.buildActivity(Eldara_NewFamilyCircleActivity.class, shadowOf(hand).getNextStartedActivity())
                .setup().get();
        fill("小宝", 1, R.id.eldara_newfamily_nver);

        Map<String, String> query = new HashMap<>();
        query.put("custId", customer.get("id").toString());
        List<?> family = (List<?>) server.ops.get("queryFamilyList").handle(query).get("familyItem");
        // The list holds three entries: the first one, then the two members in the order they were
        // added.
        assertEquals(3, family.size());
        assertEquals("外公 13900000003 M 1", describe(family.get(1)));
        assertEquals("女儿  F 1", describe(family.get(2)));
    }

    @Test
    public void aLookedUpContactsGenderAndAgeAreSentWithoutPickingThemAgain() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));
        CustomerModel known = new Gson().fromJson(
                "{\"telephone\":\"13900000003\",\"gender\":\"F\",\"age\":70,\"isNotAttention\":\"1\"}",
                CustomerModel.class);
        Intent started = new Intent(RuntimeEnvironment.getApplication(), Eldara_NewFamilyCircleActivity.class)
                .putExtra("type", -1).putExtra("telephone", "13900000003").putExtra("model", known);
        // turned (recreated) first: the looked-up contact is still shown
        form = Robolectric.buildActivity(Eldara_NewFamilyCircleActivity.class, started).setup().recreate().get();
        assertEquals("女", ((TextView) form.findViewById(R.id.eldara_newfamily_sex)).getText().toString());
        assertEquals("70", ((TextView) form.findViewById(R.id.eldara_newfamily_age)).getText().toString());
        ((EditText) form.findViewById(R.id.eldara_newfamily_txtname)).setText("王奶奶");
        form.findViewById(R.id.eldara_newfamily_nainai).performClick();
        // Saving succeeds at once, with no sex or age step, because those fields came from the
        // model.
        save(null);

        Map<String, String> query = new HashMap<>();
        query.put("custId", customer.get("id").toString());
        Map<?, ?> added = (Map<?, ?>) ((List<?>) server.ops.get("queryFamilyList").handle(query).get("familyItem")).get(1);
        assertEquals("奶奶 13900000003 F 1", describe(added));
        // The model's age is stored on the server as the number 70.
        assertEquals(70, added.get("age"));
    }
}
