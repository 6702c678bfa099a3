package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldara.boocaacare.R;

import java.util.Calendar;

/**
 * The month grid of the calendar: 6 weeks of 7 days, Sunday first, for the month jumpMonth months
 * (and jumpYear years) away from year_c/month_c. Cells of the neighbouring months are grey, the
 * day day_c of month_c is marked, and the cell given to setClickFlag is highlighted.
 * Positions reported by getStartPositon/getEndPosition are grid positions plus 7 (the caller
 * counts a week-name row before the grid).
 */
public class CalendarAdapter extends BaseAdapter {

    private static final int CELLS = 42;

    private final LayoutInflater inflater;
    private final String[] dayNumber = new String[CELLS];
    private final int showYear;
    private final int showMonth;
    private final int dayOfWeek;
    private final int daysOfMonth;
    private int todayPosition = -1;
    private int clickedPosition = -1;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        inflater = LayoutInflater.from(context);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
        showYear = cal.get(Calendar.YEAR);
        showMonth = cal.get(Calendar.MONTH) + 1;
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.add(Calendar.MONTH, -1);
        int daysOfLastMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < CELLS; i++) {
            int day;
            if (i < dayOfWeek) {
                day = daysOfLastMonth - dayOfWeek + 1 + i;
            } else if (i < dayOfWeek + daysOfMonth) {
                day = i - dayOfWeek + 1;
                if (showYear == year_c && showMonth == month_c && day == day_c) {
                    todayPosition = i;
                }
            } else {
                day = i - dayOfWeek - daysOfMonth + 1;
            }
            dayNumber[i] = day + ".";
        }
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calendar_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
        textView.setText(dayNumber[position].split("\\.")[0]);
        boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
        if (position == todayPosition) {
            textView.setTextColor(Color.parseColor("#1E88E5"));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTextColor(inMonth ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            textView.setTypeface(Typeface.DEFAULT);
        }
        textView.setBackgroundColor(position == clickedPosition ? Color.parseColor("#CCE5FF") : Color.TRANSPARENT);
        return convertView;
    }

    /** Grid position of the 1st of the shown month, plus 7. */
    public int getStartPositon() {
        return dayOfWeek + 7;
    }

    /** Grid position of the last day of the shown month, plus 7. */
    public int getEndPosition() {
        return dayOfWeek + daysOfMonth + 7 - 1;
    }

    /** The cell's text: its day of month followed by ".". */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    /** Highlights the cell at position. */
    public void setClickFlag(int position) {
        clickedPosition = position;
    }
}
