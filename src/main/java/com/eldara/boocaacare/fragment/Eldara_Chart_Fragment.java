/*
 * Requests a customer's recent health records from a server and shows them in this fragment. Blood
 * pressure and heart rate are drawn as line charts, blood sugar as a bar chart, and other records
 * as a row of icon views. onCreateView binds and configures every view, then calls requestNet.
 * BaseRequestTask reports back through mHandler by message code, and on success each non-null list
 * is passed to its builder. Each builder counts normal and abnormal readings into the status text
 * views before drawing, so the view fields must be bound before any result arrives.
 */
package com.eldara.boocaacare.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.activity.Eldara_HeartMoreActivity;
import com.eldara.boocaacare.activity.Eldara_OtherMoreActivity;
import com.eldara.boocaacare.activity.Eldara_PressureMoreActivity;
import com.eldara.boocaacare.activity.Eldara_SugarMoreActivity;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.impl.IDelayDataRefresh;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.QueryRecentDevelopmentsResp;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.BloodPressureModels;
import com.eldara.common.model.BloodSugarModel;
import com.eldara.common.model.HeartRateModel;
import com.eldara.common.model.SupernumeraryModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 近况图表Fragment：血压、心率、血糖及其他记录
 */
public class Eldara_Chart_Fragment extends BaseFragment implements
		IDelayDataRefresh, View.OnClickListener {
	private LineChart mLineHeartRateChart;
	private LineChart mLinePressureChart;
	private BarChart mSugarBarChart;
	/**
	 * Each pair shows two counts: the first field shows the normal (or "very good") count and the
	 * second the abnormal count. The data builders fill them on each successful response.
	 */
	private TextView pressure_status, pressure_status2;
	private TextView sugare_status, sugare_status2;
	private TextView heartrate_status, heartrate_status2;
	private TextView other_status, other_status2;
	private LinearLayout other_linearLayout;

	public Eldara_Chart_Fragment() {
		super("近况");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "on create view");
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		final View v = inflater.inflate(R.layout.activity_chart, container,
				false);
		// Field binding happens only inside this check, but requestNet below runs either way.
		if (v != null) {
			TextView pressure_des = (TextView) v
					.findViewById(R.id.pressure_des);
			TextView heartrate_des = (TextView) v
					.findViewById(R.id.heartrate_des);
			TextView sugare_des = (TextView) v.findViewById(R.id.sugare_des);
			TextView sugare_more = (TextView) v.findViewById(R.id.sugare_more);
			TextView other_more = (TextView) v.findViewById(R.id.other_more);
			TextView heartrate_more = (TextView) v.findViewById(R.id.heartrate_more);
			TextView pressure_more = (TextView) v.findViewById(R.id.pressure_more);
			
			// All four "more" links share this fragment as listener, and onClick tells them apart
			// by view id.
			sugare_more.setOnClickListener(this);
			other_more.setOnClickListener(this);
			pressure_more.setOnClickListener(this);
			heartrate_more.setOnClickListener(this);

			// These texts are for display only; the normal/abnormal counts use the numeric ranges
			// coded in generateDataLine, heartrateDataLine and sugarDataBar.
			pressure_des.setText("正常:收缩压<120mmHg/舒张压<80mmHg");
			heartrate_des.setText("健康成人的正常心率为:60~100次/分");
			sugare_des.setText("正常:空腹 3.9~6.1mmol/L/餐后 6.7~9.4mmol/L");

			pressure_status = (TextView) v.findViewById(R.id.pressure_status);
			pressure_status2 = (TextView) v.findViewById(R.id.pressure_status2);
			sugare_status = (TextView) v.findViewById(R.id.sugare_status);
			sugare_status2 = (TextView) v.findViewById(R.id.sugare_status2);
			heartrate_status = (TextView) v.findViewById(R.id.heartrate_status);
			heartrate_status2 = (TextView) v.findViewById(R.id.heartrate_status2);
			other_status = (TextView) v.findViewById(R.id.other_status);
			other_status2 = (TextView) v.findViewById(R.id.other_status2);

			mLinePressureChart = (LineChart) v.findViewById(R.id.pressure_chart);
			mLineHeartRateChart = (LineChart) v.findViewById(R.id.heartrate_chart);
			mSugarBarChart = (BarChart) v.findViewById(R.id.sugar_chart);
			other_linearLayout = (LinearLayout) v
					.findViewById(R.id.other_linearLayout);

			// The three charts are display-only: touch, drag, scaling and pinch zoom are switched
			// off so nothing can pan or zoom them.
			mLinePressureChart.setTouchEnabled(false);
			mLinePressureChart.setDragEnabled(false);
			mLinePressureChart.setScaleEnabled(false);
			mLinePressureChart.setPinchZoom(false);
			mLineHeartRateChart.setTouchEnabled(false);
			mLineHeartRateChart.setDragEnabled(false);
			mLineHeartRateChart.setScaleEnabled(false);
			mLineHeartRateChart.setPinchZoom(false);
			mSugarBarChart.setTouchEnabled(false);
			mSugarBarChart.setDragEnabled(false);
			mSugarBarChart.setScaleEnabled(false);
			mSugarBarChart.setPinchZoom(false);
			// Empty description and no-data texts keep each chart blank until its data is set,
			// instead of showing the library's default wording.
			mSugarBarChart.setDescription("");
			mSugarBarChart.setNoDataText("");
			mSugarBarChart.setNoDataTextDescription("");

			mLinePressureChart.setDescription("");
			mLinePressureChart.setNoDataText("");
			mLinePressureChart.setNoDataTextDescription("");
			mLineHeartRateChart.setDescription("");
			mLineHeartRateChart.setNoDataText("");
			mLineHeartRateChart.setNoDataTextDescription("");

			mLinePressureChart.setDescriptionColor(Color.WHITE);
			mLineHeartRateChart.setDescriptionColor(Color.WHITE);
			mSugarBarChart.setDescriptionColor(Color.WHITE);
		}
		// Starts the request each time the view is created; results come back asynchronously
		// through mHandler.
		requestNet();
		return v;
	}

	/**
	 * Built with no Looper argument, so it handles messages on the thread that created the
	 * fragment. Codes: 201 hides the loading dialog, 0 carries a QueryRecentDevelopmentsResp, 1
	 * carries a failed BaseResponse, and 500 carries an object whose toString is shown. Any other
	 * code is ignored.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Drops the message once onDestroy has set isExit or the host activity is finishing,
			// so no chart or dialog is touched on a closing screen.
			if (isExit || getActivity().isFinishing()) {
				return;
			} else {
				QueryRecentDevelopmentsResp data;
				BaseResponse resp;
				switch (msg.what) {
				case 201: // 隐藏加载框
					hideLoadingDialog();
					break;
				case 0: // 请求成功
					Log.e(TAG, "SUC");
					data = (QueryRecentDevelopmentsResp) msg.obj;
					List<BloodPressureModels> pressureItem = data.getPressureItem();
					List<BloodSugarModel> sugarItem = data.getSugarItem();
					List<HeartRateModel> heartRateItem = data.getHeartRateItem();
					List<SupernumeraryModel> otherItem = data.getOtherItem();
					// Each section is handled on its own: a null list skips only that section,
					// while an empty list still runs its builder and sets counts of 0.
					if (pressureItem != null) {
						pressureLine(data.getPressureItem());
					}
					if (heartRateItem != null) {
						heartrateLine(heartRateItem);
					}
					if (sugarItem != null) {
						sugarBar(sugarItem);
					}
					if (otherItem != null) {
						otherLayout(otherItem);
					}
					break;
				case 1: // 请求失败
					resp = (BaseResponse) msg.obj;
					// The button's listener is empty; the dialog only presents the server's
					// message.
					new AlertDialogs(getActivity()).builder().setMsg(resp.getMessage())
					.setNegativeButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
					Log.e(TAG, "MSG_RESPONSE_FAIL");
					break;
				case 500: // 服务器不可用
					new AlertDialogs(getActivity()).builder().setMsg(msg.obj.toString())
					.setNegativeButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
					Log.e(TAG, "MSG_NETWORK_SERVER_UNAVILABLE");
					break;
				}
			}
			// Reached only when the early return above was not taken.
			super.handleMessage(msg);
		};
	};

	private void requestNet() {
		Map<String, Object> urlParams = new HashMap<String, Object>();
		// custId identifies the signed-in customer, while ownerId chooses whose records are
		// queried.
		urlParams.put("custId", appGlobal.getCustomerModel().getId()); // 当前客户ID
		// ownerId: 数据所有者，优先取家庭圈的客户ID
		String ownerId = appGlobal.getFamilyCircleModel().getCustId();
		// Falls back to the family circle's own id when it has no customer id, so ownerId is
		// always taken from the family circle model.
		if (TextUtils.isEmpty(ownerId)) {
			ownerId = appGlobal.getFamilyCircleModel().getId();
		}
		urlParams.put("ownerId", ownerId);

		BaseRequestTaskParams params = new BaseRequestTaskParams();
		// The task posts its result messages to this handler, which is what drives the chart
		// updates.
		params.setHandler(mHandler);

		params.setUrl("http://dev.example:8089/EldaraCare/mobile/queryRecentDevelopments");
		params.setUrlParams(urlParams);
		// The handler casts msg.obj to QueryRecentDevelopmentsResp on success, so this response
		// type and that cast must stay in step.
		params.setResp(new QueryRecentDevelopmentsResp());

		BaseRequestTask baseTask = new BaseRequestTask(params, getActivity());
		baseTask.execute();
	}

	/**
	 * Styles the pressure chart and then sets its data; setData comes after all axis settings so
	 * the first draw already uses them.
	 */
	private void pressureLine(List<BloodPressureModels> pressureItem) {
		mLinePressureChart.setDescription("");// 设置描述
		mLinePressureChart.setDrawGridBackground(false);
		mLinePressureChart.setGridBackgroundColor(Color.WHITE);

		XAxis xAxis = mLinePressureChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		// 竖线
		xAxis.setGridColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setLabelsToSkip(0);
		xAxis.setTextColor(Color.WHITE);// x轴文字的颜色
		xAxis.setAxisLineColor(getResources().getColor(R.color.text_x));

		YAxis leftAxis = mLinePressureChart.getAxisLeft();
		leftAxis.setLabelCount(5, false);
		leftAxis.setTextColor(Color.WHITE);
		// 横线
		leftAxis.setGridColor(getResources().getColor(R.color.text_x));
		leftAxis.setGridLineWidth(0.5f);
		leftAxis.setDrawGridLines(true);

		LimitLine upperLimit = new LimitLine(120f, "");
		upperLimit.setLineWidth(0f);
		upperLimit.setLabelPosition(LimitLabelPosition.RIGHT_TOP);
		upperLimit.setTextSize(10f);
		leftAxis.setDrawAxisLine(false);

		LimitLine lowerLimit = new LimitLine(80f, "");
		lowerLimit.setLineWidth(0f);
		lowerLimit.setLabelPosition(LimitLabelPosition.RIGHT_BOTTOM);
		lowerLimit.setTextSize(10f);

		// The right axis is kept but fully hidden (no labels, line or grid), so only the left axis
		// scale is visible.
		YAxis rightAxis = mLinePressureChart.getAxisRight();

		// Clears any limit lines left on the left axis by an earlier draw.
		leftAxis.removeAllLimitLines();
		rightAxis.setGridColor(getResources().getColor(R.color.text_blues));
		rightAxis.setDrawGridLines(false);
		rightAxis.setLabelCount(5, false);
		rightAxis.setTextColor(getResources().getColor(R.color.text_blues));
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);

		// set data
		mLinePressureChart.setData(generateDataLine(pressureItem));

		// Animates the lines drawing in from left to right over 750 ms.
		mLinePressureChart.animateX(750);
	}

	/**
	 * A reading counts as normal only when systolic is within 90..130 and diastolic is within
	 * 60..85, both inclusive. Example: 125/82 is normal; 135/82 and 125/58 are abnormal.
	 */
	private LineData generateDataLine(List<BloodPressureModels> pressureItem) {
		int allright = 0;
		int excption = 0;
		for (int i = 0; i < pressureItem.size(); i++) {
			String diastolicValue = pressureItem.get(i).getDiastolicValue();
			String systolicValue = pressureItem.get(i).getSystolicValue();
			float diastolic,systolic;
			// Both values are parsed in one try, so if the systolic string fails after diastolic
			// parsed, the catch resets both to 0 and the reading is counted as abnormal.
			try {
				diastolic = Float.parseFloat(diastolicValue);//舒张
				systolic = Float.parseFloat(systolicValue);//收缩
			} catch (NumberFormatException e) {
				diastolic = 0;
				systolic = 0;
				e.printStackTrace();
			}
			//90~130       60~85
			if(systolic<=130&&systolic>=90&&diastolic<=85&&diastolic>=60){
				allright++;
			}else {
				excption++;
			}
		}
		pressure_status.setText("正常："+allright+"次");
		pressure_status2.setText("异常："+excption+"次");

		ArrayList<Entry> diastolicValues = new ArrayList<Entry>();
		for (int i = 0; i < pressureItem.size(); i++) {
			String diastolicValue = pressureItem.get(i).getDiastolicValue();// 舒张压
			float diastolic;
			try {
				diastolic = Float.parseFloat(diastolicValue);
			} catch (NumberFormatException e) {
				diastolic = 0;
				e.printStackTrace();
			}
			// Item i is placed at x index size-1-i, so the list's first item ends up rightmost.
			// With 3 items, items 0, 1 and 2 land at x 2, 1 and 0.
			diastolicValues
					.add(new Entry(diastolic, (pressureItem.size() - 1) - i));
		}

		LineDataSet diastolicSet = new LineDataSet(diastolicValues, "舒张压");
		diastolicSet.setLineWidth(2.5f);
		diastolicSet.setCircleSize(4.5f);
		diastolicSet.setCircleColor(getResources().getColor(R.color.chart_line_white));
		diastolicSet.setHighLightColor(Color.WHITE);
		diastolicSet.setColor(getResources().getColor(R.color.chart_line_white));
		diastolicSet.setDrawValues(false);

		ArrayList<Entry> systolicValues = new ArrayList<Entry>();
		for (int i = 0; i < pressureItem.size(); i++) {
			String systolicValue = pressureItem.get(i).getSystolicValue();// 收缩压
			float systolic;
			try {
				systolic = Float.parseFloat(systolicValue);
			} catch (NumberFormatException e) {
				systolic = 0;
				e.printStackTrace();
			}
			systolicValues.add(new Entry(systolic, (pressureItem.size() - 1)
					- i));
		}

		LineDataSet systolicSet = new LineDataSet(systolicValues, "收缩压");
		systolicSet.setLineWidth(2.5f);
		systolicSet.setCircleSize(4.5f);
		systolicSet.setCircleColor(getResources().getColor(R.color.chart_line_bg));
		systolicSet.setHighLightColor(Color.WHITE);
		systolicSet.setColor(getResources().getColor(R.color.chart_line_bg));
		systolicSet.setDrawValues(false);

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(diastolicSet);
		sets.add(systolicSet);

		ArrayList<String> xPoint = new ArrayList<String>();
		// Labels are built from the last item to the first so that label k belongs to the entry at
		// x index k. getTime must hold a numeric string, because Long.parseLong here has no catch.
		for (int i = pressureItem.size() - 1; i >= 0; i--) {
			String times = StringUtil.getSimpDateByLongtime(Long.parseLong(pressureItem.get(i).getTime()));
			xPoint.add(times);
		}
		// LineData pairs the x label list with both data sets; each set's x indexes must fall
		// within the label count.
		return new LineData(xPoint, sets);
	}

	/**
	 * Maps a blood-pressure period key to its Chinese label, for example "bpNoon" to "中午". An
	 * empty or unknown key gives "". The loop does not stop at a match, but the keys are distinct,
	 * so at most one match sets the label.
	 */
	private String getKey(String key) {
		String realKey = "";
		if (TextUtils.isEmpty(key)) {
			realKey = "";
		} else {
			String[] strArr = { "凌晨", "上午", "中午", "下午", "睡前" };
			String[] strArrKey = { "bpBeforeDawn", "bpMorning", "bpNoon",
					"bpAfternoon", "bpBedtime" };
			for (int i = 0; i < strArrKey.length; i++) {
				if (!TextUtils.isEmpty(strArrKey[i])) {
					if (key.equals(strArrKey[i])) {
						realKey = strArr[i];
					}
				}
			}

		}
		return realKey;
	}

	/**
	 * Same layout as pressureLine, applied to the heart-rate chart, and data is set last.
	 */
	private void heartrateLine(List<HeartRateModel> heartRateItem) {
		mLineHeartRateChart.setDescription("");// 设置描述
		mLineHeartRateChart.setDrawGridBackground(false);
		mLineHeartRateChart.setGridBackgroundColor(Color.WHITE);

		XAxis xAxis = mLineHeartRateChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setGridColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setLabelsToSkip(0);
		xAxis.setTextColor(Color.WHITE);// x轴文字的颜色
		xAxis.setAxisLineColor(getResources().getColor(R.color.text_x));

		YAxis leftAxis = mLineHeartRateChart.getAxisLeft();
		leftAxis.setLabelCount(5, false);
		leftAxis.setTextColor(Color.WHITE);
		leftAxis.setGridColor(getResources().getColor(R.color.text_x));
		leftAxis.setGridLineWidth(0.5f);
		leftAxis.setDrawGridLines(true);

		LimitLine upperLimit = new LimitLine(120f, "");
		upperLimit.setLineWidth(0f);
		upperLimit.setLabelPosition(LimitLabelPosition.RIGHT_TOP);
		upperLimit.setTextSize(10f);
		leftAxis.setDrawAxisLine(false);

		LimitLine lowerLimit = new LimitLine(60f, "");
		lowerLimit.setLineWidth(0f);
		lowerLimit.setLabelPosition(LimitLabelPosition.RIGHT_BOTTOM);
		lowerLimit.setTextSize(10f);

		YAxis rightAxis = mLineHeartRateChart.getAxisRight();

		leftAxis.removeAllLimitLines();
		rightAxis.setGridColor(getResources().getColor(R.color.text_blues));
		// The later setDrawGridLines(false) below overrides this call, so the right axis draws no
		// grid.
		rightAxis.setDrawGridLines(true);
		rightAxis.setLabelCount(5, false);
		rightAxis.setTextColor(getResources().getColor(R.color.text_blues));
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);

		// set data
		mLineHeartRateChart.setData(heartrateDataLine(heartRateItem));

		mLineHeartRateChart.animateX(750);
	}

	/**
	 * A heart rate is normal when it is within 60..100 inclusive. Example: 72 is normal and 58 is
	 * abnormal; an unparsable value becomes 0 and is counted as abnormal.
	 */
	private LineData heartrateDataLine(List<HeartRateModel> heartRateItem) {
		ArrayList<Entry> heartRateValues = new ArrayList<Entry>();
		int allright = 0;
		int excption = 0;
		for (int i = 0; i < heartRateItem.size(); i++) {
			String values = heartRateItem.get(i).getValue();
			float value;
			try {
				value = Float.parseFloat(values);
			} catch (NumberFormatException e) {
				value = 0;
				e.printStackTrace();
			}
			if(value<=100&&value>=60){
				allright++;
			}else {
				excption++;
			}
		}
			heartrate_status.setText("正常："+allright+"次");
			heartrate_status2.setText("异常："+excption+"次");
			
		for (int i = 0; i < heartRateItem.size(); i++) {
			String values = heartRateItem.get(i).getValue();
			float value;
			try {
				value = Float.parseFloat(values);
			} catch (NumberFormatException e) {
				value = 0;
				e.printStackTrace();
			}
			// Uses the same reversed x index as the pressure chart, so the list's first reading is
			// drawn rightmost.
			heartRateValues.add(new Entry(value, (heartRateItem.size() - 1) - i));
		}

		LineDataSet heartRateSet = new LineDataSet(heartRateValues, "心率");
		heartRateSet.setLineWidth(2.5f);
		heartRateSet.setCircleSize(4.5f);
		heartRateSet.setCircleColor(getResources().getColor(R.color.chart_line_bg));
		heartRateSet.setHighLightColor(Color.WHITE);
		heartRateSet.setDrawValues(false);
		heartRateSet.setColor(getResources().getColor(R.color.chart_line_bg));

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(heartRateSet);

		ArrayList<String> xPoint = new ArrayList<String>();
		// Labels go from the last item to the first to match the reversed x indexes; each time
		// string must parse as a long.
		for (int i = heartRateItem.size() - 1; i >= 0; i--) {
			String time = heartRateItem.get(i).getTime();
			String times = StringUtil.getSimpDateByLongtime(Long.parseLong(time));
			xPoint.add(times);
		}
		return new LineData(xPoint, sets);
	}

	/**
	 * Maps a heart-rate measurement key to its label, for example "afterExercise" to "运动后". An
	 * empty or unknown key gives "".
	 */
	private String getHeartKey(String key) {
		String realKey = "";
		if (TextUtils.isEmpty(key)) {
			realKey = "";
		} else {
			String[] strArr = { "常规测量", "静息心率", "运动前", "运动后", "最大心率" };
			String[] strArrKey = { "generalSurvey", "restingHeartRate",
					"beforeExercise", "afterExercise", "maximumHeartRate" };
			for (int i = 0; i < strArrKey.length; i++) {
				if (!TextUtils.isEmpty(strArrKey[i])) {
					if (key.equals(strArrKey[i])) {
						realKey = strArr[i];
					}
				}
			}

		}
		return realKey;
	}

	/**
	 * Blood-sugar period keys in the index order that getType relies on: indexes 0, 1, 3, 5 and 7
	 * are treated as fasting-type and 2, 4 and 6 as after-meal.
	 */
	String[] strArrKey = { "bsBeforeDawn", "breakfastFasting", "afterBreakfast",
			"beforeLunch", "afterLunch", "beforeDinner", "afterDinner",
			"bsBedtime" };

	/**
	 * Styles the sugar bar chart with both axes configured before setData, as in the line charts.
	 */
	private void sugarBar(List<BloodSugarModel> sugarItem) {
		mSugarBarChart.setDescription("");// 设置描述
		mSugarBarChart.setDrawGridBackground(false);
		mSugarBarChart.setDrawBarShadow(false);
		mSugarBarChart.setGridBackgroundColor(Color.WHITE);

		XAxis xAxis = mSugarBarChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setLabelsToSkip(0);
		// 竖线
		xAxis.setGridColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setTextColor(Color.WHITE);// x轴文字的颜色
		xAxis.setAxisLineColor(getResources().getColor(R.color.text_x));

		YAxis rightAxis = mSugarBarChart.getAxisRight();
		LimitLine upperLimit = new LimitLine(9.4f, "Upper Limit");
		upperLimit.setLineWidth(4f);
		upperLimit.setLabelPosition(LimitLabelPosition.RIGHT_TOP);
		upperLimit.setTextSize(10f);

		LimitLine lowerLimit = new LimitLine(3.9f, "Lower Limit");
		lowerLimit.setLineWidth(4f);
		lowerLimit.setLabelPosition(LimitLabelPosition.RIGHT_BOTTOM);
		lowerLimit.setTextSize(10f);

		YAxis leftAxis = mSugarBarChart.getAxisLeft();
		leftAxis.setDrawGridLines(true);
		leftAxis.setLabelCount(5, false);
		// 横线
		leftAxis.setGridColor(getResources().getColor(R.color.text_x));
		leftAxis.setGridLineWidth(0.5f);
		// Leaves 20% headroom above the tallest bar.
		leftAxis.setSpaceTop(20f);// 顶部留白
		leftAxis.setTextColor(Color.WHITE);
		leftAxis.setDrawAxisLine(false);

		rightAxis.setGridColor(getResources().getColor(R.color.text_blues));
		rightAxis.setDrawGridLines(true);
		rightAxis.setLabelCount(5, false);
		rightAxis.setSpaceTop(20f);// 顶部留白
		rightAxis.setTextColor(getResources().getColor(R.color.text_blues));
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);

		// set data
		mSugarBarChart.setData(sugarDataBar(sugarItem));
		// Bars grow upward over 700 ms.
		mSugarBarChart.animateY(700);
	}

	/**
	 * 0：空腹类时段，1：餐后时段
	 */
	private int getType(String key) {
		// Unknown keys return 0, so they are judged against the fasting range. key must not be
		// null, because key.equals is called on it. Example: "afterLunch" is index 4 and returns
		// 1; "beforeLunch" is index 3 and returns 0.
		int number = 0;
		for (int i = 0; i < strArrKey.length; i++) {
			if (key.equals(strArrKey[i])) {
				if (i == 0 || i == 1 || i == 3 || i == 5 || i == 7) {
					number = 0;
				} else {
					number = 1;
				}
			}
		}
		return number;
	}

	private BarData sugarDataBar(List<BloodSugarModel> sugarItem) {// 血糖
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		int allright = 0;
		int excption = 0;
		for (int i = 0; i < sugarItem.size(); i++) {
			String values = sugarItem.get(i).getValue();
			float value;
			try {
				value = Float.parseFloat(values);
			} catch (NumberFormatException e) {
				value = 0;
				e.printStackTrace();
			}
			
			// The range depends on the period: fasting-type uses 3.9..6.1 and after-meal uses
			// 6.7..9.4, both inclusive. Example: 7.0 after lunch is normal, while 7.0 before lunch
			// is abnormal.
			int type = getType(sugarItem.get(i).getKey());
			if (type == 0) {
				if(value <= 6.1 && value >= 3.9){
					allright++;
				}else {
					excption++;
				}
			} else {
				if(value <= 9.4 && value >= 6.7){
					allright++;
				}else {
					excption++;
				}
			}
		}
		sugare_status.setText("正常："+allright+"次");
		sugare_status2.setText("异常："+excption+"次");

		// 不足7条时在前面补空数据
		List<BloodSugarModel> list = new ArrayList<BloodSugarModel>();
		// The chart always has 7 slots when there are 1 to 7 readings. The if-chain sets size to 7
		// minus the count, for example 4 readings give 3 padding models with value "0" and an
		// empty time. With no readings, value is 7, which falls to the else branch, so the list
		// stays empty.
		if (sugarItem.size() <= 7) {
			int conut = 7;
			int value = conut - sugarItem.size();
			int size = 0;
			if (value == 6) {
				size = 6;
			} else if (value == 5) {
				size = 5;
			} else if (value == 4) {
				size = 4;
			} else if (value == 3) {
				size = 3;
			} else if (value == 2) {
				size = 2;
			} else if (value == 1) {
				size = 1;
			} else {
				size = 0;
			}

			for (int i = 0; i < size; i++) {
				BloodSugarModel model = new BloodSugarModel();
				model.setValue("0");
				model.setTime("");
				list.add(model);
			}
			// Real readings follow the padding in reverse order. For items A, B, C, D the list
			// becomes pad, pad, pad, D, C, B, A.
			for (int length = sugarItem.size() - 1; length >= 0; length--) {
				list.add(sugarItem.get(length));
			}
		} else { // more than 7: the newest 7
			// Only items 0..6 are charted, last index first; any further items were still counted
			// in the status totals above.
			for (int length = 6; length >= 0; length--) {
				list.add(sugarItem.get(length));
			}
		}

		ArrayList<BarEntry> sugarEntries = new ArrayList<BarEntry>();
		// The loop runs backwards, but each entry gets its own list position i as x index, so bar
		// i and label i below refer to the same model. The list's last element, item 0 of the
		// input, is drawn rightmost.
		for (int i = list.size() - 1; i >= 0; i--) {
			String value = list.get(i).getValue();
			float value2;
			try {
				value2 = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				value2 = 0;
				e.printStackTrace();
			}

			sugarEntries.add(new BarEntry(value2, i));
		}

		BarDataSet sugarSet = new BarDataSet(sugarEntries, "血糖");
		sugarSet.setColor(getResources().getColor(R.color.chart_bar_bg));
		sugarSet.setValueTextColor(Color.WHITE);

		dataSets.add(sugarSet);

		ArrayList<String> xPoint = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			String time = "";
				// Padding models have an empty time, so they get an empty label instead of going
				// through Long.parseLong.
				if (TextUtils.isEmpty(list.get(i).getTime())) {
					time = "";
				} else {
					time = StringUtil.getSimpDateByLongtime(Long.parseLong(list.get(i).getTime()));
				}
			xPoint.add(time);
		}

		return new BarData(xPoint, dataSets);
	}

	/**
	 * Maps a blood-sugar period key to its label, for example "bsBedtime" to "睡前". An empty or
	 * unmatched key gives "".
	 */
	private String getSugarKey(String key) {
		String realKey = "";
		if (TextUtils.isEmpty(key)) {
			realKey = "";
		} else {
			String[] strArr = { "凌晨", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前",
					"晚餐后", "睡前" };
			String[] strArrKey = { "bsBeforeDawn", "breakfastFasting",
					"afterBreakfast ", "beforeLunch", "afterLunch",
					"beforeDinner", "afterDinner", "bsBedtime" };
			for (int i = 0; i < strArrKey.length; i++) {
				if (!TextUtils.isEmpty(strArrKey[i])) {
					if (key.equals(strArrKey[i])) {
						realKey = strArr[i];
					}
				}
			}

		}
		return realKey;
	}

	/**
	 * Counts a record as good only when its value equals "well"; any other value, null included,
	 * counts as abnormal. Views are appended to other_linearLayout, one per record.
	 */
	private void otherLayout(List<SupernumeraryModel> otherItem) {
		int allright = 0;
		int excption = 0;
		for (int i = 0; i < otherItem.size(); i++) {
			String values = otherItem.get(i).getValue();
			if("well".equals(values)){
				allright++;
			}else {
				excption++;
			}
		}
			other_status.setText("很好："+allright+"次");
			other_status2.setText("异常："+excption+"次");
		// With no records, a single placeholder item with its count badge hidden is added so the
		// row is not blank.
		if(otherItem.size() == 0){
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.other_item, null, false);
			TextView other_number = ((TextView)view.findViewById(R.id.other_number));
			other_number.setVisibility(View.INVISIBLE);
			other_linearLayout.addView(view);
		}
		// Records are added from last to first, so the last input item is the leftmost view.
		for (int i = otherItem.size() - 1; i >= 0; i--) {
			String otherStr = otherItem.get(i).getValue();
			String otherTime = otherItem.get(i).getTime();
			View view = getOtherItemView(otherStr, otherTime, otherItem.get(i).getCustomizeValue());
			other_linearLayout.addView(view);
			if (i == otherItem.size() - 1) {
				// The cast works because addView gives the view, which was inflated with a null
				// root, LinearLayout default params. The 15 is in pixels and indents only the
				// first view added.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				params.leftMargin = 15;
				view.setLayoutParams(params);
			}
		}
	}

	/**
	 * Builds one record view: a MM-dd date when time is non-empty, an icon chosen from the first
	 * comma-separated value, and a count badge.
	 */
	protected View getOtherItemView(String value, String time, String other) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.other_item, null, false);
		ImageView imageView = ((ImageView) view.findViewById(R.id.other_imageview));
		TextView textview = ((TextView) view.findViewById(R.id.other_text));
		TextView other_number = ((TextView) view.findViewById(R.id.other_number));

		if (!TextUtils.isEmpty(time)) {
			String times = StringUtil.getSimpDateByLong(Long.parseLong(time), "MM-dd");
			textview.setText(times);
		}
		String[] values;
		// A null value is treated as one empty item, so the split result always has at least one
		// element.
		if (value == null) {
			values = new String[] { "" };
		} else {
			values = value.split(",");
		}
		// The badge is shown only when value holds more than one comma-separated item.
		if(values.length <= 1){
			other_number.setVisibility(View.INVISIBLE);
		}else {
			other_number.setVisibility(View.VISIBLE);
		}
		int num = values.length;
		// A non-empty custom value adds one to the count. Example: "x,y" with a custom value shows
		// 3; a single item with a custom value sets 2, but the badge stays hidden.
		if(!TextUtils.isEmpty(other)){
			num++;
		}
		other_number.setText(""+num);
		if (values.length >= 1){
			String firstValue = values[0];
			// 按第一项的值查找对应的图标资源
			int iconResId = getContext().getResources().getIdentifier("chart_jinkuang_" + firstValue.toLowerCase(), "mipmap", getContext().getPackageName());
			imageView.setBackgroundResource(iconResId);
		}
		return view;
	}

	/**
	 * Part of IDelayDataRefresh; here it only logs the value and reloads nothing.
	 */
	@Override
	public void refreshPageData(String value) {
		Log.d(TAG, "refreshPageData  " + value);
	}

	/**
	 * Each "more" link opens its detail activity; any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.sugare_more:
			intent = new Intent(getActivity(), Eldara_SugarMoreActivity.class);
			startActivity(intent);
			break;
		case R.id.other_more:
			intent = new Intent(getActivity(), Eldara_OtherMoreActivity.class);
			startActivity(intent);
			break;
		case R.id.heartrate_more:
			intent = new Intent(getActivity(), Eldara_HeartMoreActivity.class);
			startActivity(intent);
			break;
		case R.id.pressure_more:
			intent = new Intent(getActivity(), Eldara_PressureMoreActivity.class);
			startActivity(intent);
			break;
		}
	}
	private static final String TAG = "Eldara_Chart_Fragment";
	/**
	 * Set in onDestroy and read by mHandler to ignore results that arrive after the fragment is
	 * destroyed.
	 */
	boolean isExit = false;

	@Override
	public void onDestroy() {
		// Set before super.onDestroy so that any message handled from this point on is dropped.
		isExit = true;
		super.onDestroy();
	}
}
