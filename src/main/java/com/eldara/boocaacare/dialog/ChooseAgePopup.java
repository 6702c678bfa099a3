/*
 * Shows a full-screen popup whose bottom panel holds date wheels, and on OK reports the chosen
 * birth date. In mode 1 it also writes the age computed from that date. showPopMenu creates the
 * PopupWindow once per instance; each call then inflates a fresh layout, shows it and wires it
 * through getDataPick. getDataPick builds new DateWheels over the years 1900 to the current year
 * and calls setDate(1950, 1, 1). The OK handler reads the wheels, fills the data view if asked,
 * calls the listener and closes the popup.
 */
package com.eldara.boocaacare.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.common.view.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup for choosing a birth date (year, month and day wheels). On OK the listener gets the
 * date as "yyyy-MM-dd". With mode 1 the age in years is also written into the view from setDataView,
 * as its text and its tag (e.g. "66"); other modes leave the view to the listener.
 */
public class ChooseAgePopup {

    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * Only the value 1 changes behaviour: it makes the OK button write the age into mView.
     */
    private int mMode;
    private TextView mView;
    private DateWheels mWheels;
    private OnChangedListener onTouchingChangedListener;

    public interface OnChangedListener {
        void onTouchingChangedListener(String time);
    }

    public ChooseAgePopup(Context context, int mode) {
        this.mContext = context;
        this.mMode = mode;
    }

    public void showPopMenu(View viewParent) {
        View view = View.inflate(mContext, R.layout.eldara_choose_age, null);

        // The window is made once and reused; later calls only swap in a new content view.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }

        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setContentView(view);
        // The popup is shown before getDataPick wires the new view. The wheels are built on the
        // freshly inflated layout each time, so an earlier choice is not kept.
        mPopupWindow.showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
        getDataPick(view);
        // Tapping outside the panel closes without a value.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void setDataView(TextView view) {
        this.mView = view;
    }

    public void setOnTouchingChangedListener(OnChangedListener onTouchingChangedListener) {
        this.onTouchingChangedListener = onTouchingChangedListener;
    }

    private void getDataPick(View view) {
        TextView txt_title = (TextView) view.findViewById(R.id.top_lbl_name);
        txt_title.setText("选择出生日期");
        Button ok = (Button) view.findViewById(R.id.submit_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mWheels is the instance built for the layout that is currently shown.
                String date = mWheels.getDate();
                if (mMode == 1 && mView != null) {
                    String age = calculateDatePoor(date);
                    mView.setText(age);
                    mView.setTag(age);
                }
                // The listener receives the date string, not the age, whatever the mode.
                if (onTouchingChangedListener != null) {
                    onTouchingChangedListener.onTouchingChangedListener(date);
                }
                mPopupWindow.dismiss();
            }
        });

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        mWheels = new DateWheels(mContext, (WheelView) view.findViewById(R.id.wv_year),
                (WheelView) view.findViewById(R.id.wv_month), (WheelView) view.findViewById(R.id.wv_day),
                1900, thisYear);
        mWheels.setDate(1950, 1, 1);
    }

    /**
     * Full years from a birth date ("yyyy-MM-dd") to today, e.g. "66"; "" when the date is empty or
     * does not parse. A date in the future gives "0".
     */
    public static String calculateDatePoor(String time) {
        // Covers both null and empty text, and both give an empty result.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        // Starts from the difference in years and subtracts one if this year's birthday is still
        // ahead. Born in month 5, day 20 and checked in month 3, day 10 forty years later gives
        // 40, then 39.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(Math.max(0, age));
    }
}
