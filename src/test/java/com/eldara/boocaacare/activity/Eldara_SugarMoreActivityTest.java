/*
 * Registers a customer on the stub server, stores two blood sugar readings in different slots,
 * then opens the sugar history screen and checks the cells of one row. The customer is passed
 * through Gson so that AppGlobal holds the app's model built from the server's account record. The
 * family circle is set before the screen is built, and its id is the owner id the readings were
 * stored under. The row is read only after the list holds three entries.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.eldara.common.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The blood sugar history, a row per day with a coloured cell per slot. */
public class Eldara_SugarMoreActivityTest extends ServerTestBase {

    @Test
    public void showsTheDaysReadingsInTheirSlotsColouredByMeal() throws Exception {
        // Serialising the server's account map and parsing it back as CustomerModel turns the
        // stored record into the app's model type.
        CustomerModel me = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000081", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(me);
        reading(me.getId(), "breakfastFasting", "5.0");
        reading(me.getId(), "afterLunch", "12.0");
        // This id matches the ownerId "7001" that reading() writes for each reading, and it is set
        // before the screen is built.
        AppGlobal.mInstance.setFamilyCircleModel(server.gson.fromJson("{\"id\":\"7001\"}", FamilyCircleModel.class));
        Eldara_SugarMoreActivity screen = Robolectric.buildActivity(Eldara_SugarMoreActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_pressure);
        waitFor(() -> list.getCount() == 3);
        // Position 1 is the row whose cells are checked below.
        View row = list.getAdapter().getView(1, null, list);
        TextView fasting = (TextView) row.findViewById(R.id.pressure_zaocanbefore);
        TextView afterLunch = (TextView) row.findViewById(R.id.pressure_wcafter);
        assertEquals("5.0", fasting.getText().toString());
        // The fasting value 5.0 is expected in green and the after-lunch value 12.0 in red, so the
        // colour depends on the value and its slot.
        assertEquals(screen.getResources().getColor(R.color.text_green), fasting.getCurrentTextColor());
        assertEquals("12.0", afterLunch.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.text_red), afterLunch.getCurrentTextColor());
        // The morning slot got no reading, so its cell is expected to hold empty text.
        assertEquals("", ((TextView) row.findViewById(R.id.pressure_monring)).getText().toString());
    }

    /**
     * Stores one reading for recorder in slot key under owner "7001", stamped with the current
     * time so that it lands on today's row.
     */
    private void reading(String recorder, String key, String value) {
        Map<String, String> form = new HashMap<>();
        form.put("custId", recorder);
        form.put("ownerId", "7001");
        form.put("measurementType", "2");
        form.put("sugarValue", value);
        form.put("sugarKey", key);
        server.measures.add(form, System.currentTimeMillis());
    }
}
