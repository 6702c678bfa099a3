/*
 * Drives the booking screen of a service package: the day count between its limits with the
 * running price, the start-time popup of year, month, day and hour wheels, and the step that
 * confirms into the order screen. open or book launch the screen into the activity field, and pick
 * and turn work its popup. Expected times are built with Calendar and compared as minute-precision
 * text, so seconds never matter.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.model.ServiceCombinationModel;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.view.wheelview.OnWheelScrollListener;
import com.eldara.common.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Booking 居家失能日间照护 (from 2 days, 200 a day, starts 08:00-18:00, 240 minutes a day). */
public class BookingOrderActivityTest extends ServerTestBase {

    private BookingOrderActivity activity;

    @Test
    public void countAndFirstStartGoToConfirmWithTheEndTime() throws Exception {
        open();
        logIn();
        activity.findViewById(R.id.iv_comboAdd).performClick();
        assertEquals("3  天", text(R.id.et_comboSubCount));
        assertEquals("￥600", text(R.id.tv_comboSum));
        // Rebuilds the default start: twelve hours ahead, cut to the whole hour, then moved to
        // 08:00 of the next day if past 18:00, or to 08:00 if before 08:00. A run at 10:25 gives
        // 22:00, hence 08:00 the next day; a run at 15:10 gives 03:00 tomorrow, lifted to 08:00.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.HOUR, 12);
        first.set(Calendar.MINUTE, 0);
        if (first.get(Calendar.HOUR_OF_DAY) > 18) {
            first.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (first.get(Calendar.HOUR_OF_DAY) < 8 || first.get(Calendar.HOUR_OF_DAY) > 18) {
            first.set(Calendar.HOUR_OF_DAY, 8);
        }
        assertEquals(format(first), pick());
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The hour wheel starts at 08, so 08:00 is item 0.
        assertEquals(first.get(Calendar.HOUR_OF_DAY) - 8, ((WheelView) panel.findViewById(R.id.wv_hour)).getCurrentItem());
        activity.findViewById(R.id.tv_comfrimOrder).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComfrimOrderActivity.class.getName(), confirm.getComponent().getClassName());
        ServiceCombinationModel combo = (ServiceCombinationModel) confirm.getSerializableExtra("intent_flag");
        assertEquals(3, combo.getBuyNum());
        // The end is the start plus buyNum minus one days, plus the 240 daily minutes: 3 days from
        // 08:00 end two days on at 12:00.
        first.add(Calendar.DAY_OF_MONTH, 2);
        first.add(Calendar.MINUTE, 240);
        assertEquals(format(first), combo.getEndTime());
    }

    @Test
    public void countAndStartStayInTheirLimitsAndConfirmNeedsStartAndLogin() throws Exception {
        open();
        activity.findViewById(R.id.tv_comfrimOrder).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        // Two days is the floor, so minus is disabled and the count stays. 98 presses reach the
        // 99-day cap, 99 times 200 is 19800, and plus is disabled there.
        activity.findViewById(R.id.iv_comboSub).performClick();
        assertEquals("2  天", text(R.id.et_comboSubCount));
        assertFalse(activity.findViewById(R.id.iv_comboSub).isEnabled());
        for (int i = 0; i < 98; i++) {
            activity.findViewById(R.id.iv_comboAdd).performClick();
        }
        assertEquals("99  天", text(R.id.et_comboSubCount));
        assertEquals("￥19800", text(R.id.tv_comboSum));
        assertFalse(activity.findViewById(R.id.iv_comboAdd).isEnabled());

        String first = pick();
        // Turning only the day wheel to its end lands on the last day of the start's month, at the
        // same hour.
        Calendar monthEnd = Calendar.getInstance();
        monthEnd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(first));
        Calendar last = (Calendar) monthEnd.clone();
        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(format(monthEnd), pick(R.id.wv_day));
        // last, 30 days after the default start at 18:00, is where all four wheels end.
        last.add(Calendar.DAY_OF_MONTH, 30);
        last.set(Calendar.HOUR_OF_DAY, 18);
        monthEnd.set(Calendar.HOUR_OF_DAY, 18);
        // The year wheel moves only if those 30 days cross into the next year. Then the day wheel
        // ends at last's day; otherwise it ends at the month's end. The hour is 18 either way.
        Calendar lastOfYearAndDay = last.get(Calendar.YEAR) > monthEnd.get(Calendar.YEAR) ? last : monthEnd;
        assertEquals(format(lastOfYearAndDay), pick(R.id.wv_year, R.id.wv_day, R.id.wv_hour));
        assertEquals(format(last), pick(R.id.wv_year, R.id.wv_month, R.id.wv_day, R.id.wv_hour));

        // No customer is signed in here, so confirming opens the login screen and nothing else.
        activity.findViewById(R.id.tv_comfrimOrder).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void endTimeFollowsTheWeekAndMonthCycles() throws Exception {
        logIn();
        // A month-cycle package ends buyNum months after the start, less one day, plus its daily
        // minutes. With buyNum 1, a start on the 10th at 08:00 and 240 minutes, it ends on the 9th
        // of the next month at 12:00.
        ServiceCombinationModel month = book(ComboDetailsActivityTest.combo(server, 1));
        Calendar end = Calendar.getInstance();
        end.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(month.getStartTime()));
        end.add(Calendar.MONTH, month.getBuyNum());
        end.add(Calendar.DAY_OF_MONTH, -1);
        end.add(Calendar.MINUTE, month.getCombDuration());
        assertEquals(format(end), month.getEndTime());

        // A week-cycle package is booked once, carries crossDay 1 and ends exactly seven days
        // after its start, with no daily minutes added.
        Map<String, Object> hospital = server.ops.get("queryServiceComb")
                .handle(form("serviceType", "10c0eab2-ed58-443f-8cf3-5f1da0a7f9d5"));
        ServiceCombinationModel week = book(server.gson.fromJson(server.gson.toJson(((List<?>) hospital.get("item")).get(1)),
                ServiceCombinationModel.class));
        assertEquals(1, week.getBuyNum());
        assertEquals(1, confirm.getIntExtra("crossDay", 0));
        end.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(week.getStartTime()));
        end.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(format(end), week.getEndTime());
    }

    @Test
    public void longerRangesOfferTheRealDaysOfEachMonth() throws Exception {
        open();
        Calendar start = Calendar.getInstance();
        start.set(2025, Calendar.JANUARY, 10, 8, 0);
        Calendar end = (Calendar) start.clone();
        end.set(2025, Calendar.MAY, 31, 18, 0);
        // Sets the private bounds of the bookable range by reflection, so the wheels span from the
        // 10th of January to the end of May.
        for (String name : new String[] {"clStart", "clEnd"}) {
            Field field = BookingOrderActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(activity, name.equals("clStart") ? start : end);
        }
        assertEquals("2025-01-31 08:00", pick(R.id.wv_day));
        activity.findViewById(R.id.ll_selectTime).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Three steps of the month wheel go from January to April. Asking the day wheel for item
        // 40 stops at its last item, the 30th, so the wheel holds April's real days.
        turn(panel, R.id.wv_month, 3);
        turn(panel, R.id.wv_day, 40);
        panel.findViewById(R.id.submit_ok).performClick();
        assertEquals("2025-04-30 08:00", text(R.id.tv_comboStartTime));
    }

    private Intent confirm;

    /**
     * Books with the default start and returns the package the confirm screen receives; a customer
     * must be signed in first.
     */
    private ServiceCombinationModel book(ServiceCombinationModel combo) throws Exception {
        activity = Robolectric.buildActivity(BookingOrderActivity.class, new Intent().putExtra("intent_flag", combo)).setup().get();
        pick();
        activity.findViewById(R.id.tv_comfrimOrder).performClick();
        confirm = shadowOf(activity).getNextStartedActivity();
        return (ServiceCombinationModel) confirm.getSerializableExtra("intent_flag");
    }

    /** Opens the start time popup, turns the wheels to their last items and confirms; answers the start shown. */
    private String pick(int... wheels) throws Exception {
        activity.findViewById(R.id.ll_selectTime).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : wheels) {
            // Integer.MAX_VALUE as the limit turns each listed wheel until it no longer moves,
            // that is, to its last item.
            turn(panel, id, Integer.MAX_VALUE);
        }
        panel.findViewById(R.id.submit_ok).performClick();
        return text(R.id.tv_comboStartTime);
    }

    /** Turns a wheel of the popup on to the item (or its last one) and ends the scroll there. */
    @SuppressWarnings("unchecked")
    private static void turn(View panel, int id, int last) throws Exception {
        Field listeners = WheelView.class.getDeclaredField("scrollingListeners");
        listeners.setAccessible(true);
        WheelView wheel = (WheelView) panel.findViewById(id);
        // item starts at -1, so the first step always happens. Stepping ends at the limit, or when
        // setCurrentItem leaves the wheel on the same item. With a limit of 3, item 0 steps to 1,
        // 2 and 3.
        for (int item = -1; item != wheel.getCurrentItem() && wheel.getCurrentItem() < last; ) {
            item = wheel.getCurrentItem();
            wheel.setCurrentItem(item + 1);
        }
        // Replays the end of a swipe on each private scrolling listener, so listeners that adjust
        // other wheels, such as a month's days, run.
        for (OnWheelScrollListener listener : (List<OnWheelScrollListener>) listeners.get(wheel)) {
            listener.onScrollingFinished(wheel);
        }
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(BookingOrderActivity.class,
                new Intent().putExtra("intent_flag", ComboDetailsActivityTest.combo(server, 0))).setup().get();
        assertEquals("2  天", text(R.id.et_comboSubCount));
        assertEquals("￥400", text(R.id.tv_comboSum));
    }

    private void logIn() {
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(
                server.accounts.register("13800000371", "e14fcd72fc01736928c70c08a0328de5")), CustomerModel.class));
    }

    private static String format(Calendar time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time.getTime());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
