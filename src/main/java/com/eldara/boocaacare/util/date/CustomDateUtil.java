package com.eldara.boocaacare.util.date;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Times are epoch milliseconds given as text.
 */
public class CustomDateUtil {

    /** Today as "yyyy-MM-dd". */
    public static String getDateYmd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** millis formatted with pattern; "" when empty or not a number. */
    public static String getStrTime(String millis, String pattern) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * millis relative to now: "刚刚", "N分钟前", "N小时前", "昨天 HH:mm", else formatted with pattern.
     */
    public static String getTimeState(String millis, String pattern) {
        long time;
        try {
            time = Long.parseLong(millis.trim());
        } catch (RuntimeException e) {
            return "";
        }
        long diff = System.currentTimeMillis() - time;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        if (diff >= 0 && sameDay(cal, now)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(cal, now)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Two digits: 5 -> "05". */
    public static String getTwoTime(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1-12. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
