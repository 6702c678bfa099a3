/*
 * Checks the calendar screen end to end with reminders and an order seeded on the server. Two
 * reminders set for today must appear in the reminder list, and today's cell must be coloured. A
 * leftward swipe moves the title to next month, and tapping that month's 15th must load the seeded
 * order. A wrapper around queryCalendar records every date the screen asks for, which proves the
 * order of queries, including the return to today from the title's right button.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.ServerTestBase;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.common.model.CustomerModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.Orders;
import stubserver.StubServer;

/** Today's reminders, the month grid, the next month by a swipe, a day's orders and reminders by a tap. */
public class Eldara_CalendarActivityTest extends ServerTestBase {

    @Test
    public void showsTodayThenAnotherMonthsDayWithItsOrder() throws Exception {
        Map<String, Object> me = server.accounts.register("13800000341", "x");
        String meId = (String) me.get("id");
        String helperId = (String) server.accounts.register("13800000342", "x").get("id");
        AppGlobal.mInstance.setCustomerModel(new Gson().fromJson(server.gson.toJson(me), CustomerModel.class));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // One reminder is set by the account for itself (type 3) and one by the helper (type 2).
        // They show as 其他 and as 测量提醒, the latter marked as set by someone else.
        remind(meId, meId, "3", "散步", today);
        remind(helperId, meId, "2", "测量血压", today);
        // Setting the 1st before adding a month makes next the first day of next month, so month
        // and firstCell(next) describe that month.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        String month = new SimpleDateFormat("yyyy-MM").format(next.getTime());
        // A service address for the order; its id is read from the returned item.
        Map<String, Object> consumer = server.ops.get("addConsumer").handle(form("custId", meId, "consumerName", "张秀英",
                "telephone", "13900000001", "address", "人民大道200号"));
        // The order runs from the 15th to the 16th of next month, 09:00–13:00, with scomboCount 2,
        // which the order row shows as "2 天".
        Map<String, Object> order = server.ops.get("addOrder").handle(form("custId", meId,
                "scomboId", "a3c1e7d2-0003-4c55-9a01-5e7d4b6c0103", "scomboCount", "2", "scombType", "1",
                "consumerId", (String) ((Map<?, ?>) consumer.get("item")).get("id"), "beginTime", month + "-15",
                "endTime", month + "-16", "dayBeginTime", "09:00", "dayEndTime", "13:00"));
        // The order is moved to Orders.NOT_STARTED before the calendar first queries the server.
        server.orders.moveTo((String) ((Map<?, ?>) order.get("item")).get("orderNo"), Orders.NOT_STARTED);
        // The dates list is synchronised because requests append to it while waitFor reads it from
        // the test thread.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        StubServer.Op query = server.ops.get("queryCalendar");
        server.ops.put("queryCalendar", f -> {
            asked.add(f.get("date"));
            return query.handle(f);
        });

        Eldara_CalendarActivity activity = Robolectric.buildActivity(Eldara_CalendarActivity.class, new Intent()).setup().get();
        ListView reminds = (ListView) activity.findViewById(R.id.eldara_calendarlistview);
        ListView orders = (ListView) activity.findViewById(R.id.eldara_calendarorderlistview);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Today has the two reminders and no order, so the order list stays GONE.
        waitFor(() -> reminds.getAdapter().getCount() == 2 && orders.getVisibility() == View.GONE);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t", activity.getTitleTv().getText().toString());
        // Today's cell is firstCell plus day minus 1; for example, a month whose 1st is a
        // Wednesday (3) puts the 10th at position 12.
        assertEquals(Color.parseColor("#1E88E5"), cell(grid, firstCell(now) + now.get(Calendar.DAY_OF_MONTH) - 1).getCurrentTextColor());
        assertEquals("测量提醒", row(reminds, 0, R.id.remind_name));
        assertEquals(View.VISIBLE, reminds.getAdapter().getView(0, null, reminds).findViewById(R.id.remind_isxie).getVisibility());
        assertEquals("其他", row(reminds, 1, R.id.remind_name));
        // The stepContent lists all seven weekdays and is shown as "长期  每天 ".
        assertEquals("长期  每天 ", row(reminds, 1, R.id.remind_stepcontent));

        // Four touch events 20 ms apart move from x=400 to x=100 (down, two moves, up), a
        // right-to-left swipe that turns to the next month.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 400 - 100 * i, 100, 0));
        }
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月\t", activity.getTitleTv().getText().toString());
        // A click on position 41, the last cell of a six-row grid, adds no date to asked, as the
        // assertion below shows.
        grid.performItemClick(null, 41, 41);
        // firstCell(next) + 14 is the 15th of next month.
        grid.performItemClick(null, firstCell(next) + 14, 0);
        waitFor(() -> orders.getVisibility() == View.VISIBLE);
        // Exactly two queries have run so far: today on opening, then the 15th.
        assertEquals(Arrays.asList(today, month + "-15"), asked);
        // The tapped day is highlighted with a #CCE5FF background.
        assertEquals(Color.parseColor("#CCE5FF"), ((ColorDrawable) cell(grid, firstCell(next) + 14).getBackground()).getColor());
        assertEquals(month + "-15 09:00 ~ " + month + "-16 13:00", row(orders, 0, R.id.visit_moretime));
        assertEquals("居家失能护理", row(orders, 0, R.id.visit_content));
        assertEquals("2 天", row(orders, 0, R.id.visit_count));
        // The reminder list still holds the two rows after the day tap.
        assertEquals(2, reminds.getAdapter().getCount());

        // The title's right button returns to the current month and queries today again, so that
        // query is the third and the order list hides.
        activity.getRightTv().performClick();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t", activity.getTitleTv().getText().toString());
        waitFor(() -> asked.size() == 3 && orders.getVisibility() == View.GONE);
        assertEquals(today, asked.get(2));
    }

    /**
     * Adds a reminder through the server op, starting at 00:00:00 on begin, repeating every
     * weekday at 08:00.
     */
    private void remind(String setupId, String attentorId, String type, String content, String begin) throws Exception {
        server.ops.get("addRemind").handle(form("custId", setupId, "attentorId", attentorId, "type", type, "content", content,
                "beginTime", begin + " 00:00:00", "stepContent", "一,二,三,四,五,六,日", "attentionTime", "08:00"));
    }

    /** The grid position of the month's 1st (Sunday first). */
    private static int firstCell(Calendar month) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from SUNDAY = 1, so a 1st that falls on a Tuesday (3) gives cell 2.
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private static TextView cell(GridView grid, int position) {
        // Builds the cell view through the adapter and returns its tvtext label.
        return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tvtext);
    }

    private static String row(ListView list, int position, int id) {
        // Builds the row through the adapter and reads the text of the view with that id.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
