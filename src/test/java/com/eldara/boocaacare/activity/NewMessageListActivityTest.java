/*
 * Holds two checks: an end-to-end check of the new message list, and a unit check of
 * MyBaseAdapter's click wiring. The first makes a family pair on the stub server, adds two
 * dynamics of the user and comments on them, then opens the list through open. open waits for one
 * row per expected dynamic and clicks each row to check the dynamic it opens. Opening the list
 * again after a later comment should list only that comment. The second check gets three views
 * from an adapter, recycling one, and checks that a click reports the newest position.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.adapter.baseadapter.ListAdapterLayoutId;
import com.eldara.boocaacare.adapter.baseadapter.ListAdapterViewId;
import com.eldara.boocaacare.adapter.baseadapter.MyBaseAdapter;
import com.eldara.boocaacare.adapter.baseadapter.OnClick;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.DynamicModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class NewMessageListActivityTest extends ServerTestBase {

    /** Opens the screen, waits for one row per dynamic id and checks that each row opens its dynamic. */
    private ListAdapter open(String[] dynamicIds) throws Exception {
        NewMessageListActivity screen = Robolectric.buildActivity(NewMessageListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.new_message_list_view);
        // The list wraps its rows with a header, so rows come from the wrapped adapter and clicks
        // use position i + 1 to step past the header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == dynamicIds.length);
        for (int i = 0; i < dynamicIds.length; i++) {
            list.getOnItemClickListener().onItemClick(list, null, i + 1, i);
            // Each click starts one activity, which is taken at once so the next click's intent is
            // the next one checked.
            DynamicModel opened = (DynamicModel) shadowOf(screen).getNextStartedActivity().getSerializableExtra("intent_flag");
            assertEquals(dynamicIds[i], opened.getId());
        }
        return rows;
    }

    private static String content(ListAdapter rows, int i) {
        return ((TextView) rows.getView(i, null, null).findViewById(R.id.item_new_message_list_content)).getText().toString();
    }

    @Test
    public void listsTheCommentsOnMyDynamicsSinceTheLastVisit() throws Exception {
        Map<String, Object> customer = server.accounts.register("13800000001", "x");
        String me = (String) customer.get("id");
        String mom = (String) server.accounts.register("13800000002", "x").get("id");
        // The user adds the second account to the family circle, and that account accepts, making
        // the two a pair with the given appellations.
        op("addFamilyCircle", "custId", me, "type", "1", "assistId", mom, "appellation", "妈妈");
        op("attentionAssistAccessResponse", "custId", mom, "type", "1", "applyId", me, "applyStatus", "accepted",
                "appellation", "儿子", "version", "1");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(customer), CustomerModel.class));
        String pressure = (String) server.family.addDynamic(me, me, 21, "血压 120/80 mmHg").get("id");
        String sugar = (String) server.family.addDynamic(me, me, 22, "血糖 5.6 mmol/L").get("id");
        op("addDynamicComment", "custId", mom, "dynamicId", pressure, "parentId", "", "content", "血压正常");
        // The user's own comment on sugar sits between the other account's comments.
        op("addDynamicComment", "custId", me, "dynamicId", sugar, "parentId", "", "content", "早饭后测的");
        op("addDynamicComment", "custId", mom, "dynamicId", sugar, "parentId", "", "content", "多喝水");

        // Expected order is sugar, then pressure: the dynamic with the most recent comment comes
        // first.
        ListAdapter rows = open(new String[] {sugar, pressure});
        View first = rows.getView(0, null, null);
        // The row names the commenter by the appellation the user gave, and its content is that
        // dynamic's latest comment.
        assertEquals("妈妈", ((TextView) first.findViewById(R.id.item_new_message_list_name)).getText().toString());
        assertEquals("多喝水", content(rows, 0));

        // The pause puts the next comment at a later time than the previous opening, so only it
        // should be new.
        Thread.sleep(50);
        op("addDynamicComment", "custId", mom, "dynamicId", pressure, "parentId", "", "content", "明天再测");
        assertEquals("明天再测", content(open(new String[] {pressure}), 0));
    }

    /** A row holder with a click handler, as MyBaseAdapter wires it: the clicked view's tag is its row. */
    @ListAdapterLayoutId(R.layout.item_view_new_message_list)
    public static class ClickHolder extends MyBaseAdapter.BaseViewHolder {
        /**
         * Static so that the handler, invoked through the adapter's wiring, can report to the
         * test. It is not reset between tests.
         */
        static Object clicked;
        @ListAdapterViewId(R.id.item_new_message_list_name)
        TextView nameTextView;

        @OnClick(R.id.item_new_message_list_name)
        public void onNameClick(View view) {
            clicked = view.getTag();
        }
    }

    @Test
    public void recycledRowReportsItsOwnPosition() {
        MyBaseAdapter<String> adapter = new MyBaseAdapter<>(RuntimeEnvironment.getApplication(), ClickHolder.class);
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        // first is bound to row 0, then reused as convertView for row 2. The click must report 2,
        // which shows the tag follows the rebinding rather than staying at 0.
        View first = adapter.getView(0, null, null);
        adapter.getView(1, null, null);
        adapter.getView(2, first, null);
        first.findViewById(R.id.item_new_message_list_name).performClick();
        assertEquals(2, ClickHolder.clicked);
    }
}
