/*
 * Shows a bottom popup with one wheel of three reminder types. It writes the chosen label and its
 * 1-based position to the TextView given through setDataView. showPopMenu inflates a fresh layout
 * on each call and reuses the PopupWindow once built; getDataPick then wires the title, OK button
 * and wheel. setValue runs when scrolling stops, on OK, and on a tap of the content root, so the
 * target TextView must be set before the popup is shown.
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

public class ChooseCePopup {

    /**
     * Built on the first showPopMenu and kept for later calls; only the content view changes.
     */
    private PopupWindow mPopupWindow;
    private Context mContext;
    public WheelView eldara_choosecombo;
	String[] types;
	private TextView mView;
	private TextView txt_title;
    public ChooseCePopup(){
    	
    }
    
    public ChooseCePopup(Context context){
    	this.mContext = context;
    }
    
    public void showPopMenu(View viewParent) {

        View view = View.inflate(mContext,R.layout.eldara_choose_combo,null);

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            // An empty background drawable, together with focus and outside-touch, lets a tap
            // outside close the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }

        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setContentView(view);
        mPopupWindow.showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
        // Binds the wheel in the newly inflated view; the previous view is replaced.
        getDataPick(view);
        view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setValue();
				mPopupWindow.dismiss();
			}
		});

    }
    
    public void setDataView(TextView view){
    	mView = view;
    }
    
    private void getDataPick(View view) {
    	
    	txt_title = (TextView) view.findViewById(R.id.top_lbl_name);
    	txt_title.setText("测量提醒");
    	Button ok = (Button) view.findViewById(R.id.submit_ok);
    	ok.setVisibility(View.VISIBLE);
    	ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setValue();
				mPopupWindow.dismiss();
			}
		});
    		eldara_choosecombo = (WheelView) view.findViewById(R.id.eldara_choosecombo);
    	
    	types = new String[] {"测量血压", "测量血糖", "测量心率"};
    	ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, types);
    	eldara_choosecombo.setViewAdapter(arrayWheelAdapter);
    	eldara_choosecombo.setCyclic(false);
    	eldara_choosecombo.addScrollingListener(scrollListener);
    	eldara_choosecombo.setVisibleItems(7);
    	eldara_choosecombo.setCurrentItem(0);
    	

    }
    
    /**
	 * 设置数据
	 */
	private void setValue() {
		// Returns without touching mView when no labels have been loaded yet.
		if (null == types || types.length == 0)
			return;
		mView.setText(types[eldara_choosecombo.getCurrentItem()]);
		// The tag is the index plus one, so index 0 gives tag 1 and the third label gives tag 3.
		mView.setTag(eldara_choosecombo.getCurrentItem()+1);
	}
    
    /**
     * Only the end of a scroll matters: the text view follows the wheel as soon as it settles.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			setValue();
		}
	};
}
