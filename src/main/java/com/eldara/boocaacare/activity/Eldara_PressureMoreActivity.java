/*
 * Lists blood pressure readings one row per day, fetched page by page for the selected
 * family-circle member. requestNet sends custId, ownerId, type and currPage through
 * BaseRequestTask, and the task reports back to mHandler. On success, the handler either replaces
 * mData (refresh) or appends to it (load more), depending on mode. Both mode and currPage are set
 * by the pull-list listeners before requestNet runs, and they are read later when the reply
 * arrives. HistoryAdapter draws each reading as colored HTML, and the scroll listener puts the
 * month of the first visible row into the title.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.QueryRecentDevelopmentsResp;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.BloodPressureModels;
import com.eldara.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/********************************************
 * @功能描述 	：健智摘要-更多血压页面
 * @关键字 	：Eldara_PressureMoreActivity
 ********************************************/
public class Eldara_PressureMoreActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = Eldara_PressureMoreActivity.class.getSimpleName();
	/** 数据集合*/
	private List<BloodPressureModels> mData;
	/** 处理方式，刷新或加载更多*/
	private int mode;
	/** 刷新模式*/
	private static final int Refresh = 1;
	/** 加载更多模式*/
	private static final int LoadMore = 2;
	private TextView txtTitleName;
	/**
	 * Starts at 1 and is reset by pull-to-refresh. It is advanced only when a full page arrives,
	 * so the next load-more asks for the following page.
	 */
	private int currPage = 1;
	/**
	 * listview控制器
	 */
	private PullToRefreshListView listView;
	/** 适配器*/
	private HistoryAdapter mAdapter;
	/**
	 * 测量类型
	 */
	private String measurementType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.eldara_pressuremore, 0);
		// The first request runs in refresh mode, so its result replaces the list and code 201
		// calls stopRefresh.
		mode = Refresh;
		initView();
	}

	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}

	private void initView() {
		txtTitleName = getTitleTv();
		setTitleName("血压");
		listView = (PullToRefreshListView) findViewById(R.id.list_pressure);
		// Load-more stays off until a reply returns at least 15 items.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {

			public void onScrollChanged(float l, float t, float oldl, float oldt) {
			}

			public void onRefresh() {
				currPage = 1;
				mode = Refresh;
				requestNet();
			}

			public void onLoadMore() {
				// currPage is not changed here; it was already advanced when the previous full
				// page arrived.
				mode = LoadMore;
				requestNet();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// firstVisibleItem can be at or beyond mData.size(), for example while mData is
				// empty, so the title only changes for a real data row. The row's time is parsed
				// as a long and formatted as a two-digit month.
				if(firstVisibleItem < mData.size()) {
					txtTitleName.setText("血压  " + StringUtil.getSimpDateByLong(Long.parseLong(mData.get(firstVisibleItem).getTime()), "MM") + "月");
				}
			}
		});

		// The adapter and mData must exist before the first reply reaches the handler.
		initAdapter();
		showLoadingDialog("");
		requestNet();
	}
	
	private void initAdapter() {
		if (mData == null) {
			mData = new ArrayList<BloodPressureModels>();
		}
		listView.setVisibility(View.VISIBLE);
		// Keys and view ids pair by index. getView relies on positions 1 to 5 of the row holder
		// being the five readings, with position 0 being the date.
		mAdapter = new HistoryAdapter(
				this,
				mData,
				R.layout.table_pressure_item,
				new String[] { "time", "bpBeforeDawn", "bpMorning","bpNoon","bpAfternoon","bpBedtime"},
				new int[] { R.id.pressure_date, R.id.pressure_monring,
						R.id.pressure_shangwu, R.id.pressure_zhongwu,R.id.pressure_xiawu,R.id.pressure_sleepbefore });
		listView.setAdapter(mAdapter);
	}
	private void requestNet() {

		// The pull header shows the time stored by the previous request, or now if none is stored.
		// The current time is then saved for the next pull.
		String refreshtime = SharedPreferenceUtil.getInstance(this).getSharedStrValue("eldara_refreshtime");
		listView.setRefreshTime(TextUtils.isEmpty(refreshtime) ? StringUtil.getSimpDate(null) : refreshtime);
		SharedPreferenceUtil.getInstance(this).saveSharedStrValue("eldara_refreshtime", StringUtil.getSimpDate(null));
		Map<String, Object> urlParams = new HashMap<String, Object>();
		urlParams.put("custId",
				appGlobal.getCustomerModel()
						.getId());
		// ownerId is the family-circle model's custId, falling back to its id when that is empty.
		String custid = appGlobal
				.getFamilyCircleModel().getCustId();
		if (TextUtils.isEmpty(custid)) {
			custid = appGlobal
					.getFamilyCircleModel().getId();
		}
		urlParams.put("ownerId", custid);
		urlParams.put("type", measurementType);
		urlParams.put("currPage", currPage);

		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://api.example:8089/app/mobile/queryMoreMeasurementDetail");
		params.setUrlParams(urlParams);
		params.setResp(new QueryRecentDevelopmentsResp());

		BaseRequestTask baseTask = new BaseRequestTask(params, this);
		baseTask.execute();
	}

	private class HistoryAdapter extends ExtListObjAdapter {

		public HistoryAdapter(Context context, List<?> baindDatas,
				int viewItemResID, String[] strKeys, int[] viewIds) {
			super(context, baindDatas, viewItemResID, strKeys, viewIds);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The row's tag is cast to a View[] in the same order as the view ids given in
			// initAdapter.
			View row = super.getView(position, convertView, parent);
			BloodPressureModels data = (BloodPressureModels) getItem(position);
			View[] holder = (View[]) row.getTag();

			TextView pressure_monring = (TextView) holder[1];
			TextView pressure_shangwu = (TextView) holder[2];
			TextView pressure_zhongwu = (TextView) holder[3];
			TextView pressure_xiawu = (TextView) holder[4];
			TextView pressure_sleepbefore = (TextView) holder[5];
			
			String bpBeforeDawn = data.getBpBeforeDawn();
			String bpMorning = data.getBpMorning();
			String bpNoon = data.getBpNoon();
			String bpAfternoon = data.getBpAfternoon();
			String bpBedtime = data.getBpBedtime();
			
			// A non-empty reading replaces the plain text from getPropertyValue with colored HTML.
			// An empty one is set to "" so a reused row does not keep another day's value.
			if (!TextUtils.isEmpty(bpBeforeDawn)) {
				pressure_monring.setText(Html.fromHtml(getHtmlValue(bpBeforeDawn)));
			} else {
				pressure_monring.setText("");
			}
			if (!TextUtils.isEmpty(bpMorning)) {
				pressure_shangwu.setText(Html.fromHtml(getHtmlValue(bpMorning)));
			} else {
				pressure_shangwu.setText("");
			}
			if (!TextUtils.isEmpty(bpNoon)) {
				pressure_zhongwu.setText(Html.fromHtml(getHtmlValue(bpNoon)));
			} else {
				pressure_zhongwu.setText("");
			}
			if (!TextUtils.isEmpty(bpAfternoon)) {
				pressure_xiawu.setText(Html.fromHtml(getHtmlValue(bpAfternoon)));
			} else {
				pressure_xiawu.setText("");
			}
			if (!TextUtils.isEmpty(bpBedtime)) {
				pressure_sleepbefore.setText(Html.fromHtml(getHtmlValue(bpBedtime)));
			} else {
				pressure_sleepbefore.setText("");
			}
			return row;
		}

		/***
		 * 指标值
		 */
		private String  getHtmlValue(String value) {
			// The value must be two integers separated by a comma. Fewer parts throw
			// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
			String[] pressure = value.split(",");
			String diastolicValue = pressure[0];
			String systolicValue = pressure[1];
			String html = "";
			int diastolic =   Integer.parseInt(diastolicValue);
			// First number: 81–89 and 131–139 are yellow, 90–130 green, and 80 or below or 140 or
			// above red. Every value from 81 to 139 hits a sub-branch, so html is always set. For
			// example, 85 gives yellow and 145 gives red.
			if (diastolic > 80 && diastolic < 140) {
				if (diastolic <= 89 && diastolic >= 81) {
					html = "<font color=\"#e5c238\">"
							+ diastolic + "</font>";
				} else if (diastolic <= 130 && diastolic >= 90) {
					html = "<font color=\"#56db6f\">"
							+ diastolic + "</font>";
				} else if (diastolic <= 139 && diastolic >= 131) {
					html = "<font color=\"#e5c238\">"
							+ diastolic + "</font>";
				} 
			} else {
				html = "<font color=\"#f14141\">"
						+ diastolic + "</font>";
			}
			int systolic =  Integer.parseInt(systolicValue);
			// Second number: 51–59 and 86–89 are yellow, 60–85 green, and 50 or below or 90 or
			// above red. "120,95" renders a green 120 followed by a red "/95".
			if (systolic > 50 && systolic < 90) {
				if (systolic <= 59 && systolic >= 51) {
					html += "/<font color=\"#e5c238\">"+ systolic + "</font>";
				} else if (systolic <= 85 && systolic >= 60) {
					html += "/<font color=\"#56db6f\">"+ systolic + "</font>";
				} else if (systolic <= 89 && systolic >= 86) {
					html += "/<font color=\"#e5c238\">"
							+ systolic + "</font>";
				} 

			} else {
				html += "/<font color=\"#f14141\">"
						+ systolic + "</font>";
			}
			return html;
		}
		/**
		 * Supplies the plain text for each key. "time" becomes the day of the month ("dd") of the
		 * parsed long; an unknown key gives "".
		 */
		public Object getPropertyValue(Object dataSet, String propertyName) {
			BloodPressureModels item = (BloodPressureModels) dataSet;
			return "time".equals(propertyName) ? StringUtil.getSimpDateByLong(Long.parseLong(item.getTime()),"dd")
					: "bpBeforeDawn".equals(propertyName) ? item
							.getBpBeforeDawn() : "bpMorning".equals(propertyName) ? item
							.getBpMorning() :  "bpNoon".equals(propertyName) ?item
							.getBpNoon()  :
							"bpAfternoon".equals(propertyName) ? item
									.getBpAfternoon() : "bpBedtime".equals(propertyName) ?item
											.getBpBedtime()
							:"";
		}
	}
	
	@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 0:
					Log.e(TAG, "SUC");
					QueryRecentDevelopmentsResp data = (QueryRecentDevelopmentsResp) msg.obj;
					if (data.getPressureItem() != null
							&& data.getPressureItem().size() > 0) {
						// Fifteen or more items means another page may follow, so currPage moves
						// on now. For example, page 1 with 15 items sets currPage to 2 and enables
						// load-more; a later page with 7 items disables it.
						if (data.getPressureItem().size() >= 15) {
							currPage = currPage + 1;
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
						if (mode == Refresh) {//刷新
							adapterItemData(data.getPressureItem());
						} else {//加载更多
							getLoadData(data.getPressureItem());
						}
					} else {
						// An empty refresh inflates the empty view only once, adds it to the
						// list's parent and registers it. An empty load-more just turns load-more
						// off.
						if (mode == Refresh) {
							if (listView.getEmptyView() == null) {
								View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
										.inflate(R.layout.list_viewempty, null);
								((ViewGroup) listView.getParent()).addView(emptyView);
								listView.setEmptyView(emptyView);
							}
						} else {
							listView.setPullLoadEnable(false);
						}
					}
					break;
				case 1:
					BaseResponse resp = (BaseResponse) msg.obj;
					new AlertDialogs(Eldara_PressureMoreActivity.this).builder().setMsg(resp.getMessage()).setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					Log.e("LoginActivity",
							"MSG_RESPONSE_FAIL");
					break;
				case 500:
					new AlertDialogs(Eldara_PressureMoreActivity.this).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					Log.e("LoginActivity",
							"MSG_NETWORK_SERVER_UNAVILABLE");
					break;
				case 201:
					// Code 201 stops whichever indicator matches the current mode and hides the
					// loading dialog.
					if (mode == Refresh) {
						listView.stopRefresh();
					} else {
						listView.stopLoadMore();
					}
					hideLoadingDialog();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/** 刷新的数据适配*/
	private void adapterItemData(List<BloodPressureModels> item) {
		// mData is created in initAdapter before any request, so clearing here empties the list
		// the adapter holds.
		if (mData != null) {
			mData.clear();
		}
		for (int i = 0; i < item.size(); i++) {
			mData.add(item.get(i));
		}
		mAdapter.notifyDataSetChanged();
		// After the data is replaced, the list scrolls to the row at the index returned by
		// StringUtil.getNowDay().
		listView.setSelection(StringUtil.getNowDay());
	}

	/** 加载更多的数据适配*/
	private void getLoadData(List<BloodPressureModels> data) {
		// Load-more appends without clearing, so earlier pages stay in place.
		for (int i = 0; i < data.size(); i++) {
			mData.add(data.get(i));
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
