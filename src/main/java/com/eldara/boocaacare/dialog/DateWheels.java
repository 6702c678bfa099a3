package com.eldara.boocaacare.dialog;

import android.content.Context;

import com.eldara.common.adapter.wheelview.NumericWheelAdapter;
import com.eldara.common.view.wheelview.OnWheelChangedListener;
import com.eldara.common.view.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels of the date popups (ChooseAgePopup, ChooseRemindDatePopup). The day
 * wheel follows the chosen month, and the date reads as "yyyy-MM-dd".
 */
class DateWheels {

    private final Context mContext;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final int minYear;
    private final int maxYear;

    DateWheels(Context context, WheelView year, WheelView month, WheelView day, int minYear, int maxYear) {
        this.mContext = context;
        this.wvYear = year;
        this.wvMonth = month;
        this.wvDay = day;
        this.minYear = minYear;
        this.maxYear = maxYear;

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, minYear, maxYear);
        yearAdapter.setLabel("年");
        wvYear.setViewAdapter(yearAdapter);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        wvMonth.setViewAdapter(monthAdapter);
        wvYear.setCyclic(false);
        wvMonth.setCyclic(true);
        wvDay.setCyclic(true);
        wvYear.setVisibleItems(7);
        wvMonth.setVisibleItems(7);
        wvDay.setVisibleItems(7);

        OnWheelChangedListener changed = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(changed);
        wvMonth.addChangingListener(changed);
        updateDays();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(minYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(mContext, 1,
                c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
        dayAdapter.setLabel("日");
        // A day past the end of the month moves to the month's last day.
        wvDay.setViewAdapter(dayAdapter);
    }

    /** Shows the given date; a year outside the wheel's range shows its nearest end. */
    void setDate(int year, int month, int day) {
        wvYear.setCurrentItem(Math.min(Math.max(year, minYear), maxYear) - minYear);
        wvMonth.setCurrentItem(month - 1);
        updateDays();
        wvDay.setCurrentItem(day - 1);
    }

    /** Shows the date in text ("yyyy-MM-dd"); returns false and changes nothing if it does not parse. */
    boolean setDate(String text) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(text.trim()));
            setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The chosen date as "yyyy-MM-dd". */
    String getDate() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", minYear + wvYear.getCurrentItem(),
                wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
    }
}
