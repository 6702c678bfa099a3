/*
 * Follows the care tab's row into the package list. The row sends its care type name as a string
 * extra, and the list screen uses it as its title and loads three packages. A tap then opens the
 * fixed package's details, or the custom package's own details screen.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.model.ServiceCombinationModel;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 护理 tab opens the packages of its care type; a fixed and the custom package open their pages. */
public class ComboListActivityTest extends ServerTestBase {

    @Test
    public void careRowListsItsPackagesAndOpensThem() throws Exception {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.rl_careMene2).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("居家失能护理", open.getStringExtra("intent_flag"));
        ComboListActivity activity = Robolectric.buildActivity(ComboListActivity.class, open).setup().get();
        assertEquals("居家失能护理", activity.getTitleTv().getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.lv_combo);
        // The list fills only after its server reply, so the test waits for three rows; getView
        // then builds rows straight from the adapter, without needing a laid-out list.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View fixed = list.getAdapter().getView(0, null, list);
        assertEquals("居家失能日间照护", ((TextView) fixed.findViewById(R.id.tv_comboItemName)).getText().toString());
        assertEquals("￥200/天", ((TextView) fixed.findViewById(R.id.tv_comboItemPrice)).getText().toString());
        View custom = list.getAdapter().getView(2, null, list);
        // The custom package row hides its price, while a fixed row shows the price per day.
        assertEquals(View.GONE, custom.findViewById(R.id.tv_comboItemPrice).getVisibility());

        list.performItemClick(fixed, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComboDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("居家失能日间照护", ((ServiceCombinationModel) details.getSerializableExtra("intent_flag")).getCombName());
        // Row 2 leads to a different activity than row 0; each intent carries its package as the
        // serializable intent_flag extra.
        list.performItemClick(custom, 2, 2);
        Intent customDetails = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomComboDetailsActivity.class.getName(), customDetails.getComponent().getClassName());
        assertEquals("自定义套餐", ((ServiceCombinationModel) customDetails.getSerializableExtra("intent_flag")).getCombName());
    }
}
