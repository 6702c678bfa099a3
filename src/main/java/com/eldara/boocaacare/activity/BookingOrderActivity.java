/*
 * Shows one service combo picked on an earlier screen, lets the user set a quantity and a start
 * time, and on confirm works out the end time before passing the combo on. onCreate reads the
 * combo from the intent, then initView binds views and calls initData. initData fills in the
 * price, summing the chosen items for a custom combo, and dealDataTime fixes the window the
 * start-time picker may offer. onClick then changes the shared count, opens the picker or builds
 * the order. Because of that order, dealDataTime and the picker always exist before any click
 * reaches them.
 */
package com.eldara.boocaacare.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.ChooseStartTimePopup;
import com.eldara.boocaacare.model.ServiceCombinationModel;
import com.eldara.boocaacare.model.ServiceFindItemModel;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.util.ToastUtil;
import com.eldara.boocaacare.util.Utils;
import com.eldara.boocaacare.util.date.CustomDateUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The count is kept between the combo's minimum buy count and 99, and the minus and plus buttons
 * are enabled to match after each click.
 */
public class BookingOrderActivity extends BaseActivity implements View.OnClickListener{

	private TextView et_comboSubCount;
	private ImageView iv_comboSub;
	private ImageView iv_comboAdd;
	private ImageView iv_comboImg;
	private TextView tv_comboName;
	private TextView tv_comboPrice;
	private TextView tv_comboPriceD;
	private TextView tv_comboStartTime;
	private TextView tv_comboSum;
	private TextView tv_comfrimOrder;
	private LinearLayout ll_selectTime;
	private ServiceCombinationModel combo;
	private int count = 1; // 套餐数量
	private long customComboDuraing = 0;// 自定义套餐时长
	private String dateStyle = "yyyy-MM-dd HH:mm";
	/**
	 * First and last hour of day a service may begin, from the combo's begin times; they bound
	 * both the picker window and the picker itself.
	 */
	private int startTimeH;
	private int endTimeH;
	
	/**
	 * Earliest and latest moment the start-time picker offers, computed once in dealDataTime.
	 */
	private Calendar clStart;
	private Calendar clEnd;
	private ChooseStartTimePopup mStartTimePopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentViewWithDefaultTitle(R.layout.activity_booking_order,0);
	    setTitleName("预约下单");
	    
	    combo = (ServiceCombinationModel) getIntent().getSerializableExtra("intent_flag");
	    initView();
	}
	
	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}
	
    /**
     * The minus button starts disabled because count is set to the minimum buy count in initData.
     */
    private void initView() {
    	et_comboSubCount = (TextView)findViewById(R.id.et_comboSubCount);
    	iv_comboSub = (ImageView)findViewById(R.id.iv_comboSub);
    	iv_comboAdd =(ImageView)findViewById(R.id.iv_comboAdd);
    	iv_comboImg = (ImageView)findViewById(R.id.iv_comboImg);
    	tv_comboName = (TextView)findViewById(R.id.tv_comboName);
    	tv_comboPrice = (TextView)findViewById(R.id.tv_comboPrice);
    	tv_comboPriceD = (TextView)findViewById(R.id.tv_comboPriceD);
    	tv_comboStartTime = (TextView)findViewById(R.id.tv_comboStartTime);
    	tv_comboSum = (TextView)findViewById(R.id.tv_comboSum);
    	tv_comfrimOrder = (TextView)findViewById(R.id.tv_comfrimOrder);
    	ll_selectTime = (LinearLayout) findViewById(R.id.ll_selectTime);
    	
    	tv_comfrimOrder.setOnClickListener(this);
    	iv_comboSub.setOnClickListener(this);
    	iv_comboAdd.setOnClickListener(this);
    	ll_selectTime.setOnClickListener(this);
    	
    	iv_comboSub.setEnabled(false);
    	initData();
    }

	private void initData() {
    	String uri = "http://dev.health-service.example:8089/CareApp/mobile/downloadFile?path="+combo.getMinPhoto();
    	ImageLoadUtil.displayImage(uri, iv_comboImg);
    	count = combo.getCombBuyCount();
    	// Type 1 shows the count followed by the cycle text with "/" removed. Any other type is
    	// custom: its price, cost, item ids and duration are rebuilt from the ids passed in
    	// "idArray". For example, items priced 100 and 50 lasting 60 and 30 minutes give price
    	// 150, duration 90 and ids "a,b".
    	if(combo.getCombType() == 1) {
			et_comboSubCount.setText(count+"  "+combo.getCombCycle().replace("/", ""));
    	}else {
    		et_comboSubCount.setText(""+count);
    		String[] arrayId = getIntent().getStringArrayExtra("idArray");
    		BigDecimal price = new BigDecimal(0);
    		BigDecimal costPrice = new BigDecimal(0);
    		ServiceFindItemModel model = null;
    		String scombFindItemId = "";
    		for(int i =0;i<arrayId.length;i++) {
    			model = getItemModel(combo.getServiceFindItem(),arrayId[i]);
    			price = price.add(model.getServicePrice());
    			costPrice = costPrice.add(model.getServiceCostPrice());
    			scombFindItemId += arrayId[i]+",";
    			customComboDuraing += model.getServiceTime();
    		}
    		// Drops the trailing comma left by the loop; an empty id array leaves the string
    		// empty.
    		if(scombFindItemId.length() > 0) {
    			scombFindItemId = scombFindItemId.substring(0,scombFindItemId.length()-1);
    		}
    		combo.setCombPrice(price);
    		combo.setCombCostPrice(costPrice);
    		combo.setScombFindItemId(scombFindItemId);
    	}
    	tv_comboName.setText(combo.getCombName());
    	// The unit price is rounded to a whole number half up, e.g. 149.5 shows as 150.
    	tv_comboPrice.setText("￥"+combo.getCombPrice().setScale(0, BigDecimal.ROUND_HALF_UP)+combo.getCombCycle());
    	tv_comboPriceD.setText(combo.getOrderCountDescription());
    	// The total rounds after multiplying, so 49.5 × 3 = 148.5 shows as 149.
    	tv_comboSum.setText("￥"+ combo.getCombPrice().multiply(new BigDecimal(count)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    	
    	dealDataTime();
    	
    	mStartTimePopup = new ChooseStartTimePopup(this, new ChooseStartTimePopup.OnChangedListener() {
			@Override
			public void onTouchingChangedListener(int year, int month,
					int day, int hour, String minute) {
				// Builds "yyyy-MM-dd HH:mm" with two-digit parts so that dateStyle can parse it
				// again on confirm.
				tv_comboStartTime.setText(year+"-"+CustomDateUtil.getTwoTime(month)+"-"+CustomDateUtil.getTwoTime(day)+" "+CustomDateUtil.getTwoTime(hour)+":"+minute);
			}
		});
	}
	/**
	 * Linear search that returns the first item whose id equals the given id, or null when none
	 * does.
	 */
	private ServiceFindItemModel getItemModel(List<ServiceFindItemModel> list,String id) {
		ServiceFindItemModel model = null;
		for(ServiceFindItemModel item:list) {
			if(id.equals(item.getId())) {
				model = item;
				break;
			}
		}
		return model;
	}

	/**
	 * The earliest start is now plus 12 hours, rounded down to the hour and then moved into the
	 * allowed hours. With hours 8 to 18 and a current time of 10:25, the start becomes 22:00,
	 * which is past 18, so it moves to 08:00 the next day. The latest start is 30 days later at
	 * endTimeH.
	 */
	private void dealDataTime() {
		// Only the hour before ":" is used; minutes in the begin times are ignored.
		startTimeH = Integer.parseInt(combo.getEarlyBeginTime().split(":")[0]);
		endTimeH = Integer.parseInt(combo.getLateBeginTime().split(":")[0]);
		
		clStart = Calendar.getInstance();
		clStart.add(Calendar.HOUR, 12);
		clStart.set(Calendar.MINUTE, 0);

		if(clStart.get(Calendar.HOUR_OF_DAY) <= startTimeH){
			clStart.set(Calendar.HOUR_OF_DAY,startTimeH);
		}else if(clStart.get(Calendar.HOUR_OF_DAY) > startTimeH && clStart.get(Calendar.HOUR_OF_DAY) <= endTimeH){
			// within the allowed start hours, keep as is
		}else{
			clStart.add(Calendar.DAY_OF_MONTH,1);
			clStart.set(Calendar.HOUR_OF_DAY,startTimeH);
		}
		clEnd = Calendar.getInstance();
		clEnd.setTime(clStart.getTime());
		clEnd.set(Calendar.MINUTE, 0);
		clEnd.set(Calendar.HOUR_OF_DAY, endTimeH);
		
		clEnd.add(Calendar.DAY_OF_MONTH,30);
	
	}

	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.iv_comboSub:
    		// Decrements only above the minimum buy count; the total is refreshed either way.
    		if(count > combo.getCombBuyCount()) {
    			count --;
    			if(combo.getCombType() == 1) {
    				et_comboSubCount.setText(count+"  "+combo.getCombCycle().replace("/", ""));
    			}else {
    				et_comboSubCount.setText(""+count);
    			}
			} 
    		tv_comboSum.setText("￥"+ combo.getCombPrice().multiply(new BigDecimal(count)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
		break;
		case R.id.iv_comboAdd:
    		if(count < 99) {
    			count ++;
    			if(combo.getCombType() == 1) {
    				et_comboSubCount.setText(count+"  "+combo.getCombCycle().replace("/", ""));
    			}else {
    				et_comboSubCount.setText(""+count);
    			}
    		}
    		tv_comboSum.setText("￥"+ combo.getCombPrice().multiply(new BigDecimal(count)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
		break;
		case R.id.ll_selectTime:
			// The window is handed over on every open, so the picker always uses the values from
			// dealDataTime.
			mStartTimePopup.setData(clStart, clEnd, startTimeH, endTimeH);
			mStartTimePopup.show(v);
			
			break;
		case R.id.tv_comfrimOrder://确认订单
			// Confirming needs a start time; the field stays empty until the picker reports one.
			if(TextUtils.isEmpty(tv_comboStartTime.getText())) {
				ToastUtil.showToast(this, "请选择开始时间");
				return;
			}
			if(Utils.isLogin(BookingOrderActivity.this)) {
				Bundle bundle = new Bundle();
				// 封装数据
				combo.setBuyNum(count);
				combo.setStartTime(tv_comboStartTime.getText().toString());
				SimpleDateFormat sdf = new SimpleDateFormat(dateStyle);
				Date date = null;
				try {
					date = sdf.parse(combo.getStartTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cl = Calendar.getInstance();
			    cl.setTime(date);
			    // Minutes since midnight of the chosen start, used below for crossDay.
			    int startMinute = cl.get(Calendar.HOUR_OF_DAY) * 60 + cl.get(Calendar.MINUTE);// 每日开始时刻(分钟)
			    // Cycle 1 adds count-1 days, cycle 2 adds count×7-1 days, and cycle 3 adds count
			    // months less one day. For example, a start at 09:00 on some day D with cycle 2
			    // and count 2 lands on D+13 at 09:00. The service duration is then added.
			    if(combo.getCombCycleInt() == 1) {
			    	cl.add(Calendar.DAY_OF_MONTH, count-1);
			    }else if(combo.getCombCycleInt() == 2) {
			    	cl.add(Calendar.DAY_OF_MONTH, count*7-1);
			    }else if(combo.getCombCycleInt() == 3) {
			    	cl.add(Calendar.MONTH, count);
			    	cl.add(Calendar.DAY_OF_MONTH, -1);
			    }
			    if(combo.getCombType() == 1) {
			    	cl.add(Calendar.MINUTE, combo.getCombDuration());
			    }else {
			    	cl.add(Calendar.MINUTE, (int)customComboDuraing);
			    }
			    date = cl.getTime();
			    combo.setEndTime(sdf.format(date));
			    // Counts how many midnights one service crosses, by integer division: a 22:00
			    // start (1320) plus 180 minutes gives 1500/1440 = 1.
			    int crossDay = (startMinute + (combo.getCombType() == 1 ? combo.getCombDuration() : (int)customComboDuraing))/(24*60);
			    bundle.putInt("crossDay", crossDay);
				bundle.putSerializable("intent_flag", combo);
				
				openActivity(ComfrimOrderActivity.class, bundle);
			}
			break;
		}
		// Runs after every click, including the time and confirm clicks, so the stepper state
		// always matches count.
		if(count == combo.getCombBuyCount()){
			iv_comboSub.setEnabled(false);
			iv_comboAdd.setEnabled(true);
    	}else if(count == 99) {
    		iv_comboSub.setEnabled(true);
			iv_comboAdd.setEnabled(false);
    	}else {
    		iv_comboSub.setEnabled(true);
			iv_comboAdd.setEnabled(true);
    	}
	}
}
