/*
 * Shows a bottom time picker and reports the picked time by writing it into a TextView, by calling
 * a listener, or both. showPopMenu reuses one PopupWindow and inflates a fresh layout each time.
 * getDataPick fills the hour and minute wheels plus two blank wheels and installs the OK handler.
 * Only OK produces a result: tapping the content root dismisses the popup without one. The hours
 * and minutes arrays are rebuilt on every show, and OK indexes them with the wheels' current
 * positions.
 */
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
import com.eldara.common.adapter.wheelview.ArrayWheelAdapter;
import com.eldara.common.view.wheelview.OnWheelScrollListener;
import com.eldara.common.view.wheelview.WheelView;

/**
 * Bottom popup with an hour wheel and a ten-minute wheel. The result is "HH:MM", so hour index 8
 * and minute index 3 give "08:30".
 */
public class ChooseRemindTimePopup {

    private PopupWindow mPopupWindow;
    private Context mContext;
    private WheelView wvHour;
    private WheelView wvMinute;
	String[] minutes;
	String[] hours;
	private TextView mView;
	/**
	 * Mode flag: 1 means OK also writes the time into mView, and any other value leaves mView
	 * alone. setDataView is therefore needed only for mode 1.
	 */
	private int mType;
    public ChooseRemindTimePopup(){
    	
    }
    
    public ChooseRemindTimePopup(Context context,int type){
    	this.mContext = context;
    	this.mType = type;
    }
    
    public void showPopMenu(View viewParent) {

        View view = View.inflate(mContext,R.layout.eldara_choose_time,null);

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
        // Tapping the content root closes the popup without writing or reporting a time.
        view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

    }
    
    /**
     * Callback that receives the same "HH:MM" string that OK builds.
     */
    public interface OnChangedListener {
    	void onTouchingChangedListener(String time);
    }
    /**
     * Optional; when null, OK skips the callback.
     */
    OnChangedListener onTouchingChangedListener;
    public void setDataView(TextView view){
    	this.mView = view;
    }
    
    public void setOnTouchingChangedListener(OnChangedListener onTouchingChangedListener) {
    	this.onTouchingChangedListener = onTouchingChangedListener;
    }
    
    private void getDataPick(View view) {
    	TextView txt_title = (TextView) view.findViewById(R.id.top_lbl_name);
    	txt_title.setText("选择时间");
    	Button ok = (Button) view.findViewById(R.id.submit_ok);
    	ok.setVisibility(View.VISIBLE);
    	ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both outputs use one string, so with type 1 and a listener set, the TextView and
				// the callback get the same value.
				if(mType == 1){
					mView.setText(hours[wvHour.getCurrentItem()]+":"+minutes[wvMinute.getCurrentItem()]);
				}
				if(null !=onTouchingChangedListener){
					onTouchingChangedListener.onTouchingChangedListener(hours[wvHour.getCurrentItem()]+":"+minutes[wvMinute.getCurrentItem()]);
				}
				mPopupWindow.dismiss();
			}
		});
    	
    	wvHour = (WheelView) view.findViewById(R.id.eldara_choosemonth);
    	
    	// Labels run from "00" to "23", so position i shows hour i.
    	hours = new String[] {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22","23"};
    	ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, hours);
    	wvHour.setViewAdapter(arrayWheelAdapter);
    	wvHour.setCyclic(false);
    	wvHour.addScrollingListener(scrollListener);
    	
    	wvMinute = (WheelView) view.findViewById(R.id.eldara_choosetime);
    	// Only ten-minute steps exist, so a time like 08:15 cannot be picked; position i shows
    	// minute i*10.
    	minutes = new String[] {"00","10", "20", "30", "40", "50"};
    	ArrayWheelAdapter<String> arrayWheelAdapter2 = new ArrayWheelAdapter<String>(mContext, minutes);
    	wvMinute.setViewAdapter(arrayWheelAdapter2);
    	wvMinute.setCyclic(false);
    	wvMinute.addScrollingListener(scrollListener);
    	
    	// Two extra wheels of 20 empty labels show no values, and nothing reads their positions.
    	WheelView eldara_choosemonth1 = (WheelView) view.findViewById(R.id.eldara_choosemonth1);
    	String[] blanks1 = new String[] { "", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "", "", ""};
    	ArrayWheelAdapter<String> arrayWheelAdapter1 = new ArrayWheelAdapter<String>(mContext, blanks1);
    	eldara_choosemonth1.setViewAdapter(arrayWheelAdapter1);
    	eldara_choosemonth1.setCyclic(false);
    	eldara_choosemonth1.addScrollingListener(scrollListener);
    	
    	WheelView eldara_choosetime1 = (WheelView) view.findViewById(R.id.eldara_choosetime1);
    	String[] blanks2 = new String[] { "", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "", "", ""};
    	ArrayWheelAdapter<String> arrayWheelAdapter3 = new ArrayWheelAdapter<String>(mContext, blanks2);
    	eldara_choosetime1.setViewAdapter(arrayWheelAdapter3);
    	eldara_choosetime1.setCyclic(false);
    	eldara_choosetime1.addScrollingListener(scrollListener);
    	
    	wvHour.setVisibleItems(7);
    	// The minute wheel shows six rows, one per entry, while the other wheels show seven.
    	wvMinute.setVisibleItems(6);
    	eldara_choosemonth1.setVisibleItems(7);
    	eldara_choosetime1.setVisibleItems(7);
    	
    	// Defaults to position 8, which shows "08", with minutes at "00".
    	wvHour.setCurrentItem(8);
    	wvMinute.setCurrentItem(0);
    	eldara_choosemonth1.setCurrentItem(7);
    	eldara_choosetime1.setCurrentItem(7);
    }
    
    /**
     * Both callbacks are empty, so scrolling changes nothing until OK. The listener is attached to
     * all four wheels.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};
}
