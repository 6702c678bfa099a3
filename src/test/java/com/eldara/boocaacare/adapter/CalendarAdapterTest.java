/*
 * Builds CalendarAdapter for known months and checks the grid positions of the first and last day,
 * the labels of some cells, and the year and month shown after an offset. The third constructor
 * argument is used as a month offset from the given year and month: 2 from 2025-11 gives 2026-01,
 * and -1 from 2026-01 gives 2025-12, which crosses the year in both directions.
 */
package com.eldara.boocaacare.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calendar's month grid: where a month starts and ends for each first weekday, and the months around it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void monthsStartOnTheirWeekdayAndJumpAcrossYears() {
        // 2026-02 starts on a Sunday and has 28 days; 2025-11 starts on a Saturday; 2024-02 is a leap February.
        CalendarAdapter february = new CalendarAdapter(context, context.getResources(), 0, 0, 2026, 2, 10);
        // With the first day at cell 7, the 28 days of February end at 7 + 27 = 34.
        assertEquals(7, february.getStartPositon());
        assertEquals(34, february.getEndPosition());
        assertEquals("1.", february.getDateByClickItem(0));
        assertEquals("1.", february.getDateByClickItem(28));

        CalendarAdapter november = new CalendarAdapter(context, context.getResources(), 0, 0, 2025, 11, 10);
        assertEquals(13, november.getStartPositon());
        assertEquals("31.", november.getDateByClickItem(5));
        assertEquals("30.", november.getDateByClickItem(35));
        assertEquals("1.", november.getDateByClickItem(36));

        CalendarAdapter leap = new CalendarAdapter(context, context.getResources(), 0, 0, 2024, 2, 10);
        // A leap February's 29 days run from the start cell to start + 28.
        assertEquals(leap.getStartPositon() + 28, leap.getEndPosition());

        CalendarAdapter next = new CalendarAdapter(context, context.getResources(), 2, 0, 2025, 11, 10);
        assertEquals("2026", next.getShowYear());
        assertEquals("1", next.getShowMonth());
        CalendarAdapter previous = new CalendarAdapter(context, context.getResources(), -1, 0, 2026, 1, 10);
        assertEquals("2025", previous.getShowYear());
        assertEquals("12", previous.getShowMonth());
    }
}
