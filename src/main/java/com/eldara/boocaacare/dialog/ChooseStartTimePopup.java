/*
 * Shows a full-screen bottom popup of wheel columns for year, month, day, hour and half-hour
 * minute, and reports the chosen start time to an OnChangedListener when OK is tapped. The
 * constructor builds the wheels around today's date. setData then narrows each wheel to the span
 * between two Calendars and an hour range. As a wheel stops scrolling, one shared listener records
 * the picked value in the select fields and rebuilds the wheels that depend on it, resetting them
 * to their first item. setData must be called before any wheel is scrolled or OK is tapped,
 * because both paths read clStart and clEnd.
 */
package com.eldara.boocaacare.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.util.date.CustomDateUtil;
import com.eldara.common.adapter.wheelview.ArrayWheelAdapter;
import com.eldara.common.adapter.wheelview.NumericWheelAdapter;
import com.eldara.common.view.wheelview.OnWheelScrollListener;
import com.eldara.common.view.wheelview.WheelView;

import java.util.Calendar;

public class ChooseStartTimePopup {
    private Context mContext;
    private OnChangedListener mOnChangedListener;

    private PopupWindow mPopupWindow;

    /**
     * Lower bound of the year wheel built in initData; that wheel's index is an offset from this
     * value.
     */
    private int startYear = 1970;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;
    private WheelView wv_empty;

    /**
     * Values handed to the listener; month and day are 1-based calendar numbers kept in step by
     * the scroll listener and setData, not read back from the wheels, except that OK recomputes
     * selectDay.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private int selectHour;
    /**
     * Kept as text because the minute wheel offers only "00" and "30".
     */
    private String minute = "00";

    private Calendar clStart; // 开始日期
    private Calendar clEnd; // 结束日期
    private int startH; // 起始小时
    private int endH; // 结束小时

    private int[] monthFromYear;

    public ChooseStartTimePopup(Context mContext, OnChangedListener mOnChangedListener)

    {
        this.mContext = mContext;
        this.mOnChangedListener = mOnChangedListener;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popup_choose_starttime, null);

        Button btnOk = (Button) view.findViewById(R.id.submit_ok);

        // A tap on the content view itself closes the popup without notifying the listener.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (mOnChangedListener != null) {
                    // subNum is the 0-based month difference between clEnd and clStart, ignoring
                    // the year; zero means the day wheel starts at clStart's day.
                    int subNum = clEnd.get(Calendar.MONTH) - clStart.get(Calendar.MONTH);
                    if (subNum == 0) {
                        // The day wheel's first item is clStart's day here, so the index is offset
                        // by it: with clStart on day 28 and item 2 picked, selectDay is 30.
                        selectDay = wvDay.getCurrentItem() + clStart.get(Calendar.DAY_OF_MONTH);
                    } else {
                        // Only the first month of the first year starts at clStart's day; the
                        // other months the day wheel is rebuilt for start at 1, so item 2 means
                        // day 3.
                        if (wvMonth.getCurrentItem() == 0 && wvYear.getCurrentItem() == 0) {
                            selectDay = wvDay.getCurrentItem() + clStart.get(Calendar.DAY_OF_MONTH);
                        } else {
                            selectDay = wvDay.getCurrentItem() + 1;
                        }
                    }

                    // Year, month and hour are reported as last recorded by the scroll listener or
                    // setData.
                    mOnChangedListener.onTouchingChangedListener(selectYear, selectMonth, selectDay, selectHour, minute);
                }
            }
        });
        wvYear = (WheelView) view.findViewById(R.id.wv_year);
        wvMonth = (WheelView) view.findViewById(R.id.wv_month);
        wvDay = (WheelView) view.findViewById(R.id.wv_day);
        wvHour = (WheelView) view.findViewById(R.id.wv_hour);
        wvMinute = (WheelView) view.findViewById(R.id.wv_minute);
        // Spacer column with one blank item; it gets no scroll listener and never affects the
        // result.
        wv_empty = (WheelView) view.findViewById(R.id.wv_empty);
        initPopup(view);
        initData();
    }

    // 滚动的 监听
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // The wheel's view id picks which select field to update and which dependent wheels to
        // rebuild; each rebuild resets that wheel to item 0, so the matching select field is set
        // to its first value.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int subNum = clEnd.get(Calendar.MONTH) - clStart.get(Calendar.MONTH);
            switch (wheel.getId()) {
                case R.id.wv_year:
                    // setData built the year wheel from clStart's year, so item 0 is clStart's
                    // year.
                    selectYear = wheel.getCurrentItem() + clStart.get(Calendar.YEAR);
                    // Within one year the months span clStart to clEnd; across a year boundary the
                    // first year offers only December and a later year only January.
                    if (clStart.get(Calendar.YEAR) == clEnd.get(Calendar.YEAR)) {
                        initMonth(clStart.get(Calendar.MONTH) + 1, clEnd.get(Calendar.MONTH) + 1);
                        selectMonth = clStart.get(Calendar.MONTH) + 1;
                    } else {
                        if (wheel.getCurrentItem() == 0) {
                            initMonth(12, 12);
                            selectMonth = 12;
                        } else {
                            initMonth(1, 1);
                            selectMonth = 1;
                        }
                    }

                    // The day wheel follows the month now first: the whole span within one month,
                    // clStart's day to the end of its month in the first year, or 1 to clEnd's day
                    // otherwise.
                    if (subNum == 0) {
                        initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), clEnd.get(Calendar.DAY_OF_MONTH));
                    } else if (wheel.getCurrentItem() == 0) {
                       initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), getDay(clStart.get(Calendar.YEAR), clStart.get(Calendar.MONTH)+1));
                    } else {
                        initDayFromStart(1, clEnd.get(Calendar.DAY_OF_MONTH));
                    }

                    selectDay = clStart.get(Calendar.DAY_OF_MONTH);

                    break;
                case R.id.wv_month:

                    if (clStart.get(Calendar.YEAR) == clEnd.get(Calendar.YEAR)) {
                        // Month item 0 is clStart's month; adding 1 turns Calendar's 0-based month
                        // into a calendar number, e.g. MONTH 2 with item 1 gives 4.
                        selectMonth = wheel.getCurrentItem() + clStart.get(Calendar.MONTH) +1;
                        if (subNum == 0) {
                            initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), clEnd.get(Calendar.DAY_OF_MONTH));
                            selectDay = clStart.get(Calendar.DAY_OF_MONTH);
                        } else if (subNum == 1) {
                            // With two months, the first runs from clStart's day to that month's
                            // end and the second from 1 to clEnd's day.
                            if (wheel.getCurrentItem() == 0) {
                                initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), getDay(clStart.get(Calendar.YEAR), clStart.get(Calendar.MONTH)+1));
                                selectDay = clStart.get(Calendar.DAY_OF_MONTH);
                            } else {
                                initDayFromStart(1, clEnd.get(Calendar.DAY_OF_MONTH));
                                selectDay = 1;
                            }
                        } else {
                            // Three or more months: the first item runs from the start day, the
                            // months between run whole, and the last item ends at clEnd's day.
                            if (wheel.getCurrentItem() == 0) {
                                initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), getDay(clStart.get(Calendar.YEAR), clStart.get(Calendar.MONTH)+1));
                                selectDay = clStart.get(Calendar.DAY_OF_MONTH);
                            } else if (wheel.getCurrentItem() < subNum) {
                                // A middle month's length comes from clStart's month plus the
                                // item: MONTH 2 with item 1 asks getDay for month 4 and gets 30.
                                initDayFromStart(1, getDay(clStart.get(Calendar.YEAR), clStart.get(Calendar.MONTH)+1+wheel.getCurrentItem()));
                                selectDay = 1;
                            } else {
                                initDayFromStart(1, clEnd.get(Calendar.DAY_OF_MONTH));
                                selectDay = 1;
                            }
                        }
                    } else {
                        // Across years the month wheel holds one item, so selectMonth is clStart's
                        // month in the first year and clEnd's month in the later year.
                        if (wvYear.getCurrentItem() == 0) {
                            selectMonth = wheel.getCurrentItem() + clStart.get(Calendar.MONTH) +1;
                        } else {
                            selectMonth = wheel.getCurrentItem() + clEnd.get(Calendar.MONTH) +1;
                        }

                        if (wheel.getCurrentItem() == 0 && wvYear.getCurrentItem() == 0) {
                            initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), getDay(clStart.get(Calendar.YEAR), clStart.get(Calendar.MONTH)+1));
                            selectDay = clStart.get(Calendar.DAY_OF_MONTH);
                        } else {
                            initDayFromStart(1, clEnd.get(Calendar.DAY_OF_MONTH));
                            selectDay = 1;
                        }

                    }

                    break;
                case R.id.wv_day:
                    // Same offset rule as OK: days count from clStart's day while the first month
                    // is shown, otherwise from 1.
                    if (subNum == 0) {
                        selectDay = wheel.getCurrentItem() + clStart.get(Calendar.DAY_OF_MONTH);
                    }else {
                        if (wvMonth.getCurrentItem() == 0) {
                            selectDay = wheel.getCurrentItem() + clStart.get(Calendar.DAY_OF_MONTH);
                        } else {
                            selectDay = wheel.getCurrentItem() + 1;
                        }
                    }

                    break;
                case R.id.wv_hour:

                    // The hour wheel starts at startH, so with startH 8, item 2 gives hour 10.
                    selectHour = wheel.getCurrentItem() + startH;
                    // At endH only "00分" is offered; the rebuilt minute wheel sits on item 0, so
                    // minute is reset to "00" to match.
                    if (selectHour == endH) {
                        initMinute(false);
                    } else {
                        initMinute(true);
                    }
                    minute = "00";
                    break;
                case R.id.wv_minute:
                    // Item 0 is "00分" and item 1 "30分" in both layouts initMinute builds.
                    minute = wheel.getCurrentItem() == 0 ? "00" : "30";
                    break;
            }
        }
    };

    /**
     * Builds default wheels around today: years 1970 to ten years ahead, 12 months, today's
     * month's days, 24 hours and two half-hour steps, preselecting today at 09:00.
     */
    private void initData() {

        int year = CustomDateUtil.getYear();
        int month = CustomDateUtil.getMonth();
        int day = CustomDateUtil.getDay();
        int endYear = year+ 10;

        NumericWheelAdapter adYear = new NumericWheelAdapter(mContext, startYear, endYear);
        adYear.setLabel("年");
        wvYear.setViewAdapter(adYear);
        wvYear.setCyclic(false);
        wvYear.addScrollingListener(scrollListener);

        NumericWheelAdapter adMonth = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        adMonth.setLabel("月");
        wvMonth.setViewAdapter(adMonth);
        wvMonth.setCyclic(false);
        wvMonth.addScrollingListener(scrollListener);

        // The day count follows today's month via getDay.
        initDay(year, month);
        wvDay.setCyclic(false);
        wvDay.addScrollingListener(scrollListener);

        NumericWheelAdapter adHour = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        adHour.setLabel("时");
        wvHour.setViewAdapter(adHour);
        wvHour.setCyclic(false);
        wvHour.addScrollingListener(scrollListener);

        String[] arrMinute = new String[]{"00分", "30分"};
        ArrayWheelAdapter<String> minuteWheelAdapter = new ArrayWheelAdapter<String>(mContext, arrMinute);
        wvMinute.setViewAdapter(minuteWheelAdapter);
        wvMinute.setCyclic(false);
        wvMinute.addScrollingListener(scrollListener);

        String[] arrEmpty = new String[]{""};
        ArrayWheelAdapter<String> emptyWheelAdapter = new ArrayWheelAdapter<String>(mContext, arrEmpty);
        wv_empty.setViewAdapter(emptyWheelAdapter);


        wvYear.setVisibleItems(7);
        wvMonth.setVisibleItems(7);
        wvDay.setVisibleItems(7);
        wvHour.setVisibleItems(7);
        wvMinute.setVisibleItems(7);

        // Each index is an offset from its wheel's first value: year from 1970, month and day from
        // 1, and hour item 9 is 09 because that wheel starts at 0.
        wvYear.setCurrentItem(year - startYear);
        wvMonth.setCurrentItem(month- 1);
        wvDay.setCurrentItem(day - 1);
        wvHour.setCurrentItem(9);
        wvMinute.setCurrentItem(0);

        selectYear = year;
        selectMonth = month;
        selectDay = day;
        selectHour = 9;
        minute = "00";
    }

    // 设置年
    public void initYear(int startYear, int endYear) {
        // Item 0 becomes startYear, which the scroll listener relies on when it adds clStart's
        // year to the index.
        NumericWheelAdapter adYear = new NumericWheelAdapter(mContext, startYear, endYear);
        adYear.setLabel("年");
        wvYear.setViewAdapter(adYear);
        wvYear.setCurrentItem(0);
    }

    /**
     * 设置月份
     * @param startMonth 起始月份
     * @param endMonth 结束月份
     */
    public void initMonth(int startMonth, int endMonth) {
        NumericWheelAdapter adMonth = new NumericWheelAdapter(mContext, startMonth, endMonth, "%02d");
        adMonth.setLabel("月");
        wvMonth.setViewAdapter(adMonth);
        // Callers set selectMonth to startMonth right after a rebuild, which holds only because of
        // this reset.
        wvMonth.setCurrentItem(0);
    }

    /**
     * 选择初始日期
     */

    public void initDayFromStart(int startDay, int endDay) {
        NumericWheelAdapter adDay = new NumericWheelAdapter(mContext, startDay, endDay, "%02d");
        adDay.setLabel("日");
        wvDay.setViewAdapter(adDay);
        // Callers set selectDay to startDay right after a rebuild, relying on this reset to item
        // 0.
        wvDay.setCurrentItem(0);
    }

    /**
     * 设置小时
     * @param startHour 起始小时
     * @param endHour 结束小时
     */
    public void initHour(int startHour, int endHour) {
        NumericWheelAdapter adHour = new NumericWheelAdapter(mContext, startHour, endHour, "%02d");
        adHour.setLabel("时");
        wvHour.setViewAdapter(adHour);
        wvHour.setCurrentItem(0);
    }

    /**
     * 设置分钟
     * @param withHalfHour 为true时可选00分和30分，否则只有00分
     */
    public void initMinute(boolean withHalfHour) {
        // Dropping "30分" leaves "00分" at item 0 either way, so a stored minute of "00" stays
        // valid.
        String[] arrMinute = withHalfHour ? new String[]{"00分", "30分"} : new String[]{"00分"};
        ArrayWheelAdapter<String> minuteWheelAdapter = new ArrayWheelAdapter<String>(mContext, arrMinute);
        wvMinute.setViewAdapter(minuteWheelAdapter);
        wvMinute.setCurrentItem(0);
    }

    /**
     * 初始化日期
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter adDay = new NumericWheelAdapter(mContext, 1, getDay(year, month), "%02d");
        adDay.setLabel("日");
        wvDay.setViewAdapter(adDay);
    }

    /**
     * 返回指定年月的天数
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean leapYear = false;
        // Any year divisible by 4 counts as leap here: remainder 0 gives February 29 days, any
        // other remainder 28.
        switch (year % 4) {
            case 0:
                leapYear = true;
                break;
            default:
                leapYear = false;
                break;
        }
        // month is 1-based, so callers add 1 to Calendar.MONTH; a value outside 1..12 falls to the
        // 30-day default.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = leapYear ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    private void initPopup(View vPop) {
        // The window is created once; animation and content are reapplied on every call, and
        // update() pushes them to a window already showing.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);

            // A background drawable is set so outside touches and the back key can dismiss the
            // window.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.color_translation)));
            // 设置弹出窗体可获得焦点
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);

        }
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setContentView(vPop);
        mPopupWindow.update();
    }

    /**
     * 设置日期
     * @param clStart 开始时间
     * @param clEnd 结束时间
     * @param startH 起始小时
     * @param endH 结束小时
     */
    public void setData(Calendar clStart, Calendar clEnd, int startH, int endH) {
        // Stored by reference for the scroll listener and OK button, which read them on every
        // event.
        this.clStart = clStart;
        this.clEnd = clEnd;
        this.startH = startH;
        this.endH = endH;

        // Year item 0 becomes clStart's year and hour item 0 becomes startH; the index offsets
        // elsewhere build on these.
        initYear(clStart.get(Calendar.YEAR), clEnd.get(Calendar.YEAR));
        initHour(startH, endH);

        // The hour wheel opens at clStart's hour; at the last hour only ":00" is offered.
        if (clStart.get(Calendar.HOUR_OF_DAY) == endH) {
            initMinute(false);
        } else {
            initMinute(true);
        }

        // Within one year the month wheel spans clStart to clEnd, and the day wheel shows the first
        // month's days from clStart's day.
        if (clStart.get(Calendar.YEAR) == clEnd.get(Calendar.YEAR)) {
            // Months run from clStart's to clEnd's, e.g. MONTH 2 to 4 gives 03 to 05.
            initMonth(clStart.get(Calendar.MONTH)+1, clEnd.get(Calendar.MONTH)+1);
            // With two or more months the day wheel first shows clStart's day to the end of
            // clStart's month; later months appear once the month wheel is scrolled.
            int subNum = clEnd.get(Calendar.MONTH) - clStart.get(Calendar.MONTH);
            if (subNum == 0) {
                initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), clEnd.get(Calendar.DAY_OF_MONTH));
            } else if (subNum == 1) {
                initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), getDay(clStart.get(Calendar.YEAR), clStart.get(Calendar.MONTH)+1));
            } else {
                initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), getDay(clStart.get(Calendar.YEAR), clStart.get(Calendar.MONTH)+1));
            }

        } else {
            // Across years only December is shown at first, from clStart's day to 31.
            initMonth(12, 12);
            initDayFromStart(clStart.get(Calendar.DAY_OF_MONTH), getDay(clStart.get(Calendar.YEAR), 12));
        }

        wvYear.setCurrentItem(0);
        wvMonth.setCurrentItem(0);
        wvDay.setCurrentItem(0);
        // Opens on clStart's hour: startH 8 and clStart at hour 10 gives item 2.
        wvHour.setCurrentItem(clStart.get(Calendar.HOUR_OF_DAY) - startH);
        wvMinute.setCurrentItem(0);

        // The select fields start as clStart itself, so tapping OK without scrolling reports
        // clStart's date and hour with minute "00".
        selectYear = clStart.get(Calendar.YEAR);
        selectMonth = clStart.get(Calendar.MONTH) + 1;
        selectDay = clStart.get(Calendar.DAY_OF_MONTH);
        selectHour = clStart.get(Calendar.HOUR_OF_DAY);
        minute = "00";
    }

    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    /**
     * Receives year, 1-based month and day, the hour wheel's hour, and minute as "00" or "30".
     */
    public interface OnChangedListener {
        public void onTouchingChangedListener(int year, int month, int day, int hour, String minute);

    }

}
