/*
 * Links two accounts, adds a post by the mother with one comment from her, and opens the post's
 * detail screen as the child. It then checks the thread, replies to her comment, switches back to
 * a plain comment and deletes the child's own reply through the long-press dialog. After each
 * server round it waits for the thread's row count to change.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.DynamicModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

public class AppDynamicDetailActivityTest extends ServerTestBase {

    /**
     * Throws NullPointerException when the id is not in the given view's tree, and
     * ClassCastException when the id names a view that is not a text view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheThreadAndAddsRepliesAndDeletesOwnComments() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        String me = (String) customer.get("id");
        String mom = (String) server.accounts.register("13800000002", "x").get("id");
        // The link is made from both sides: the child names the contact 妈妈 and the contact's
        // acceptance names the child 儿子. The detail screen shows the name the viewer gave.
        op("addFamilyCircle", "custId", me, "type", "1", "assistId", mom, "appellation", "妈妈");
        op("attentionAssistAccessResponse", "custId", mom, "type", "1", "applyId", me, "applyStatus", "accepted",
                "appellation", "儿子", "version", "1");
        // The server's record is serialised with the server's Gson and read by a fresh one into
        // the app's CustomerModel, which makes the child the signed-in customer.
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));
        String id = (String) server.family.addDynamic(mom, mom, 21, "血压 150/95 mmHg").get("id");
        // The post is fetched before the comment exists, so the one thread row below must come
        // from the screen's own load.
        Object feedItem = op("queryCommentDynamicDetail", "custId", me, "dynamicId", id).get("item");
        op("addDynamicComment", "custId", mom, "dynamicId", id, "parentId", "", "content", "有点高");

        AppDynamicDetailActivity detail = Robolectric.buildActivity(AppDynamicDetailActivity.class, new Intent()
                .putExtra("intent_flag", new Gson().fromJson(server.gson.toJson(feedItem), DynamicModel.class)))
                .setup().get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(detail.findViewById(R.id.panel_root) instanceof KPSwitchFSPanelLinearLayout);
        assertEquals("妈妈", text(screen, R.id.tv_dynamicName2));
        ListView thread = (ListView) detail.findViewById(R.id.listview_pinglun);
        waitFor(() -> thread.getCount() == 1);
        assertEquals("妈妈", text(thread.getAdapter().getView(0, null, thread), R.id.tv_chengwei));

        EditText box = (EditText) detail.findViewById(R.id.et_comment);
        detail.findViewById(R.id.tv_submitComment).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        thread.performItemClick(null, 0, 0);
        assertEquals("回复 妈妈", box.getHint().toString());
        // Surrounding spaces are trimmed before sending, as the reply text checked below shows.
        box.setText("  记得复测 ");
        detail.findViewById(R.id.tv_submitComment).performClick();
        waitFor(() -> thread.getCount() == 2);
        View reply = thread.getAdapter().getView(1, null, thread);
        assertEquals("我", text(reply, R.id.tv_chengwei));
        assertEquals("回复妈妈：记得复测", text(reply, R.id.tv_neirong));
        assertEquals("", box.getText().toString());

        detail.findViewById(R.id.click_pinglun2).performClick();
        assertEquals("说点什么吧", box.getHint().toString());
        // Long-press is refused on another person's comment and accepted on the viewer's own,
        // which opens the confirm dialog.
        assertEquals(false, thread.getOnItemLongClickListener().onItemLongClick(thread, null, 0, 0));
        assertEquals(true, thread.getOnItemLongClickListener().onItemLongClick(thread, null, 1, 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> thread.getCount() == 1);
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.show_shuju_layout)).getChildCount());
    }
}
