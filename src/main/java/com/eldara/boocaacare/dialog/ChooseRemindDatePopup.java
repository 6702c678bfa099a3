package com.eldara.boocaacare.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.common.view.wheelview.WheelView;

import java.util.Calendar;

/**
 * Bottom popup with year, month and day wheels for a reminder's start or end date. On OK the date
 * is written into the view from setDataView as "yyyy-MM-dd". It opens at today, or at the date the
 * view already shows once setDataView is called. The type is taken for the callers' signature; every
 * type writes into the view.
 */
public class ChooseRemindDatePopup {

    private PopupWindow mPopupWindow;
    private Context mContext;
    private TextView mView;
    private DateWheels mWheels;

    public ChooseRemindDatePopup(Context context, int type) {
        this.mContext = context;
    }

    public void showPopMenu(View viewParent) {
        View view = View.inflate(mContext, R.layout.eldara_choose_date, null);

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
        if (mWheels != null && view != null) {
            mWheels.setDate(view.getText().toString());
        }
    }

    private void getDataPick(View view) {
        TextView txt_title = (TextView) view.findViewById(R.id.top_lbl_name);
        txt_title.setText("选择日期");
        Button ok = (Button) view.findViewById(R.id.submit_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mView != null) {
                    mView.setText(mWheels.getDate());
                }
                mPopupWindow.dismiss();
            }
        });

        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        mWheels = new DateWheels(mContext, (WheelView) view.findViewById(R.id.wv_year),
                (WheelView) view.findViewById(R.id.wv_month), (WheelView) view.findViewById(R.id.wv_day),
                thisYear - 1, thisYear + 10);
        mWheels.setDate(thisYear, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        if (mView != null) {
            mWheels.setDate(mView.getText().toString());
        }
    }
}
