/*
 * Seeds the stub server with measurements of four kinds for the logged-in customer, hosts
 * Eldara_Chart_Fragment in a bare FragmentActivity, and checks the normal and abnormal counts, the
 * sugar bar chart, the status strip and the four history links. add turns alternating key/value
 * arguments into a form keyed by measurementType ("1" pressure, "2" sugar, "3" heart rate, "4"
 * other, judging by the fields sent) and hands it to the stub with an explicit timestamp. This
 * lets records be placed inside or outside the last week. The field me must be set before add is
 * called, because every form sends it as custId; ownerId 7001 matches the family circle model set
 * afterwards.
 */
package com.eldara.boocaacare.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.activity.Eldara_HeartMoreActivity;
import com.eldara.boocaacare.activity.Eldara_OtherMoreActivity;
import com.eldara.boocaacare.activity.Eldara_PressureMoreActivity;
import com.eldara.boocaacare.activity.Eldara_SugarMoreActivity;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The 近况 tab of a member's page: counts and charts of the last week, the status strip, the history links. */
public class Eldara_Chart_FragmentTest extends ServerTestBase {

    private String me;

    @Test
    public void chartsTheMembersRecentRecordsAndLinksToTheHistories() throws Exception {
        CustomerModel customer = server.gson.fromJson(server.gson.toJson(server.accounts.register("13800000111", "x")),
                CustomerModel.class);
        AppGlobal.mInstance.setCustomerModel(customer);
        me = customer.getId();
        // Times are relative to now: 8 * 86400000 ms is eight days back, outside the week, so only
        // 120/80 and 150/95 count, giving one normal and one abnormal pressure reading.
        long now = System.currentTimeMillis();
        add(now - 8 * 86400000L, "1", "systolicValue", "200", "diastolicValue", "100", "bloodPressureKey", "bpNoon");
        add(now - 2000, "1", "systolicValue", "120", "diastolicValue", "80", "bloodPressureKey", "bpNoon");
        add(now - 1000, "1", "systolicValue", "150", "diastolicValue", "95", "bloodPressureKey", "bpNoon");
        // Eight sugar readings a minute apart, the newest (i = 0) at 12.5 and the rest at 5.0,
        // give 7 normal and 1 abnormal, while the chart below holds 7 bars starting with the 12.5
        // one.
        for (int i = 0; i < 8; i++) {
            add(now - i * 60000L, "2", "sugarValue", i == 0 ? "12.5" : "5.0", "sugarKey", "breakfastFasting");
        }
        add(now, "3", "heartRateValue", "72", "type", "generalSurvey");
        // The second "other" record lists two symptoms plus a custom entry, so its strip cell must
        // count 3, while the earlier "well" record fills the first cell.
        add(now - 1000, "4", "otherValue", "well", "otherCustomizeValue", "");
        add(now, "4", "otherValue", "headache,cough", "otherCustomizeValue", "牙疼");
        AppGlobal.mInstance.setFamilyCircleModel(server.gson.fromJson("{\"id\":\"7001\"}", FamilyCircleModel.class));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Eldara_Chart_Fragment chart = new Eldara_Chart_Fragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chart).commitNow();
        View v = chart.getView();
        // Only the heart-rate count is polled; the remaining assertions run without waiting, so
        // they rely on the other views being filled by the time this text appears.
        waitFor(() -> text(v, R.id.heartrate_status).equals("正常：1次"));
        assertEquals("正常:收缩压<120mmHg/舒张压<80mmHg", text(v, R.id.pressure_des));
        assertEquals("正常：1次", text(v, R.id.pressure_status));
        assertEquals("异常：1次", text(v, R.id.pressure_status2));
        assertEquals("正常：7次", text(v, R.id.sugare_status));
        assertEquals("异常：1次", text(v, R.id.sugare_status2));
        BarChart sugar = (BarChart) v.findViewById(R.id.sugar_chart);
        // Seven of the eight sugar readings become bars, and bar 0 is 12.5, so the newest reading
        // is the first bar.
        assertEquals(7, sugar.getData().getDataSets().get(0).getYVals().size());
        assertEquals(12.5f, sugar.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0.01f);
        assertEquals("很好：1次", text(v, R.id.other_status));
        ViewGroup strip = (ViewGroup) v.findViewById(R.id.other_linearLayout);
        assertEquals(2, strip.getChildCount());
        assertEquals(R.mipmap.chart_jinkuang_well,
                shadowOf(strip.getChildAt(0).findViewById(R.id.other_imageview).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.chart_jinkuang_headache,
                shadowOf(strip.getChildAt(1).findViewById(R.id.other_imageview).getBackground()).getCreatedFromResId());
        // The count of 3 is headache and cough from otherValue plus the one custom value 牙疼; the
        // icon comes from the first listed symptom.
        assertEquals("3", text(strip.getChildAt(1), R.id.other_number));

        int[] links = {R.id.pressure_more, R.id.sugare_more, R.id.heartrate_more, R.id.other_more};
        Class<?>[] screens = {Eldara_PressureMoreActivity.class, Eldara_SugarMoreActivity.class,
                Eldara_HeartMoreActivity.class, Eldara_OtherMoreActivity.class};
        for (int i = 0; i < links.length; i++) {
            v.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * fields alternate key and value, so they must come in pairs; an odd count would index past
     * the end at fields[i + 1].
     */
    private void add(long time, String type, String... fields) {
        Map<String, String> form = new HashMap<>();
        form.put("custId", me);
        form.put("ownerId", "7001");
        form.put("measurementType", type);
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        server.measures.add(form, time);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
