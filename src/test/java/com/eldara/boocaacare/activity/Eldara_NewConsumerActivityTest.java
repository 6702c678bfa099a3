/*
 * Tests the screen that adds and edits a service address. A new address is filled from a located
 * address and a chosen family member, then changed through the sex dialog and the age and city
 * popups. It is saved, reopened through an "item" extra, and saved again. The second test saves
 * with each required field missing in turn and checks each refusal toast. open registers the
 * account and adds the family member once per test, before building a new screen. consumers reads
 * what the stub server stored.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.ConsumerModel;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** A service address added from a family member, the location and the popups, then edited; its refusals. */
public class Eldara_NewConsumerActivityTest extends ServerTestBase {

    /**
     * Set by the first open of each test, so later opens in the same test reuse the account and
     * family member.
     */
    private String custId;
    private Eldara_NewConsumerActivity activity;

    /**
     * The property clears so the next test gets the default location. With no property, the first
     * test expects "上海市 上海市 黄浦区".
     */
    @After
    public void locateInShanghaiAgain() {
        System.clearProperty("stub.location.province");
    }

    @Test
    public void addressIsAddedAndEditedWithoutTheLocationOverwritingIt() throws Exception {
        open(new Intent());
        assertEquals("新增服务地址", activity.getTitleTv().getText().toString());
        assertEquals("上海市 上海市 黄浦区", text(R.id.eldara_info_addr));
        assertEquals("人民大道200号", text(R.id.eldara_newcons_txtaddr));
        GridView family = (GridView) activity.findViewById(R.id.bc_new_girdview);
        // The family grid holds two entries. The one at position 1 is the member added in open.
        waitFor(() -> family.getAdapter() != null && family.getAdapter().getCount() == 2);
        family.performItemClick(family.getAdapter().getView(1, null, family), 1, 1);
        assertEquals("王淑芬", text(R.id.eldara_newcons_txtname));
        assertEquals("13900000002", text(R.id.eldara_newcons_txttel));
        assertEquals("女", text(R.id.eldara_info_sex));
        assertEquals("80岁", text(R.id.eldara_info_age));
        // The first item of the sex dialog replaces the member's "女" and is stored as "M".
        sex(0);
        age();
        city();
        activity.getRightTv().performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Map<?, ?> stored = consumers().get(0);
        assertEquals("王淑芬", stored.get("consumerName"));
        assertEquals("M", stored.get("consumerGender"));
        // The age popup's default gives the current year minus 1950, and this age is stored as a
        // number.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1950, stored.get("consumerAge"));
        // The three address parts are stored separately and are joined here without spaces.
        assertEquals("江苏省南京市秦淮区", "" + stored.get("provinceName") + stored.get("cityName") + stored.get("cityDistrict"));

        ConsumerModel item = server.gson.fromJson(server.gson.toJson(stored), ConsumerModel.class);
        // The stored map is turned into a ConsumerModel and passed as "item", which opens the
        // screen in edit mode.
        open(new Intent().putExtra("item", item));
        assertEquals("编辑服务地址", activity.getTitleTv().getText().toString());
        // The edit screen shows the stored address, not the located one.
        assertEquals("江苏省 南京市 秦淮区", text(R.id.eldara_info_addr));
        assertEquals("人民大道200号", text(R.id.eldara_newcons_txtaddr));
        ((TextView) activity.findViewById(R.id.eldara_newcons_txtname)).setText("王淑芳");
        activity.getRightTv().performClick();
        waitFor(activity::isFinishing);
        stored = consumers().get(0);
        assertEquals("王淑芳", stored.get("consumerName"));
        assertEquals("秦淮区", stored.get("cityDistrict"));
        // One edit moves the stored version to 2.
        assertEquals(2, stored.get("version"));
    }

    @Test
    public void eachMissingFieldIsRefusedInTurn() throws Exception {
        // The test expects the missing-address refusal after the phone is given. This means the
        // located address does not fill the field while this property is set.
        System.setProperty("stub.location.province", "江苏省");
        open(new Intent());
        // The refusals come in a fixed order: name, sex, age, phone, address, street. Each field
        // is filled only after its refusal is seen, which brings the next one out.
        save("请输入姓名！");
        ((TextView) activity.findViewById(R.id.eldara_newcons_txtname)).setText("王淑芬");
        save("请选择性别");
        sex(1);
        save("请选择年龄");
        age();
        save("请输入联系方式");
        ((TextView) activity.findViewById(R.id.eldara_newcons_txttel)).setText("13900000002");
        save("请选择地址！");
        city();
        save("请输入服务地址！");
        // None of the refused saves stored an address.
        assertTrue(consumers().isEmpty());
    }

    private void open(Intent intent) throws Exception {
        if (custId == null) {
            Map<String, Object> record = server.accounts.register("13800000392", "e14fcd72fc01736928c70c08a0328de5");
            custId = (String) record.get("id");
            AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
            // The family member 王淑芬 is added through the stub's handler and becomes position 1 of
            // the family grid.
            server.ops.get("addFamilyCircle").handle(form("custId", custId, "type", "-1", "name", "王淑芬",
                    "telephone", "13900000002", "gender", "F", "age", "80", "appellation", "妈妈"));
        }
        activity = Robolectric.buildActivity(Eldara_NewConsumerActivity.class, intent).setup().get();
    }

    private void save(String refusal) {
        activity.getRightTv().performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the child at the given index in the sex dialog's content layout. Index 0 gives "M" in
     * the first test.
     */
    private void sex(int item) {
        activity.findViewById(R.id.eldara_newfamily_sexlayout).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(item).performClick();
    }

    private void age() {
        activity.findViewById(R.id.eldara_newfamily_agelayout).performClick();
        // The age popup is accepted with its default, which the next line turns into an age.
        popup().findViewById(R.id.submit_ok).performClick();
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1950) + "岁", text(R.id.eldara_info_age));
    }

    private void city() {
        activity.findViewById(R.id.eldara_newfamily_addrlayout).performClick();
        View panel = popup();
        ((WheelView) panel.findViewById(R.id.eldara_chooseprovince)).setCurrentItem(2);
        ((WheelView) panel.findViewById(R.id.eldara_choosearea)).setCurrentItem(1);
        panel.findViewById(R.id.submit_ok).performClick();
        assertEquals("江苏省 南京市 秦淮区", text(R.id.eldara_info_addr));
    }

    private static View popup() {
        // Returns the content of the latest popup window shown in the app, which is the age or
        // city picker just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private List<Map<?, ?>> consumers() throws Exception {
        @SuppressWarnings("unchecked")
        List<Map<?, ?>> list = (List<Map<?, ?>>) server.ops.get("consumerList").handle(form("custId", custId)).get("item");
        return list;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
