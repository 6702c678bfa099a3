/*
 * Shows a paged, pull-to-refresh feed of activity entries for the logged-in customer, and opens a
 * family member's detail screen when an entry is tapped. The fields mode and currPage carry state
 * between the list callbacks, requestNet and mHandler. A pull-down refresh sets mode to Refresh
 * and resets currPage to 1; a load-more sets mode to LoadMore. On success the handler either
 * replaces the rows through adapterItemData or appends them through getLoadData. currPage moves
 * forward only when a full page of 15 arrives. Any entry without a family item gets one built from
 * the current customer, marked as the customer's own entry.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.DynamicResp;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.boocaacare.view.CircleDisplayer;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.DynamicModel;
import com.eldara.common.model.FamilyCircleModel;
import com.eldara.common.view.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Eldara_DynamicActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private DynamicAdapter mAdapter;
	private List<DynamicModel> mData;
	/**
	 * The initial value is read as a static constant, so it is already 1 here even though Refresh
	 * is declared below.
	 */
	private int mode = Refresh;
	private static final int Refresh = 1; // 刷新
	private static final int LoadMore = 2; // 自动加载更多
	/**
	 * The page number sent by the next request. The handler raises it after each full page, so a
	 * later load-more asks for the page that follows.
	 */
	private int currPage = 1; // 当前页数
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mode is set before super.onCreate so that initView's first request is treated as a
		// refresh.
		mode = Refresh;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eldara_dynamic);
		initView();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	//绘制视图
	private void initView() {
		//设置标题栏
		LinearLayout layout_top = (LinearLayout)findViewById(R.id.layout_top);
		layout_top.setBackgroundColor(Color.parseColor("#42cda0"));
		layout_top.setVisibility(View.VISIBLE);
		TextView name = (TextView)findViewById(R.id.login_lbl_name);
		name.setText("详情");
		ImageView img_back = (ImageView)findViewById(R.id.login_lbl_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置listview
		listView = (PullToRefreshListView) findViewById(R.id.eldara_dynamiclistview);
		// Load-more stays off until the handler sees a full page.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(true);
		this.listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {
			@Override
			public void onScrollChanged(float x, float y, float oldx, float oldy) {

			}

			@Override
			public void onRefresh() {
				mode = Refresh;
				// A refresh always starts again from page 1.
				currPage = 1;
				requestNet();
			}
			@Override
			public void onLoadMore() {
				// currPage is not changed here; it was already advanced when the previous full
				// page arrived.
				mode = LoadMore;
				requestNet();
			}
		});
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				DynamicModel detail = (DynamicModel) parent.getAdapter().getItem(position);
				// The family item is stored both in appGlobal and as the "intent_flag" extra.
				// adapterItemData and getLoadData fill it for every fetched row, so it is not null
				// here.
				appGlobal.setFamilyCircleModel(detail.getFamilyItem());
				Intent intent = new Intent();
				intent.setClass(Eldara_DynamicActivity.this, EldaRa_FamilyActivity.class);
				intent.putExtra("intent_flag", detail.getFamilyItem());
				startActivityForResult(intent, 1);
			}
		});
		initAdapter();
		this.listView.refreshHead(200);
		requestNet();
	}

	private void initAdapter() {
		// The existing list is kept. This lets adapterItemData rebuild the adapter around the rows
		// it has just filled.
		if(mData==null){
			mData = new ArrayList<DynamicModel>();
		}
		listView.setVisibility(View.VISIBLE);
		// "name", "content" and "time" are resolved by getPropertyValue. The two unnamed slots,
		// the head image at 0 and the show text at 4, are filled in getView.
		this.mAdapter = new DynamicAdapter(this, this.mData,
				R.layout.dynamic_alllistitem, new String[] {"","name","content","time",""}, new int[] {
						R.id.dynamic_head, R.id.dynamic_name, R.id.dynamic_content,R.id.dynamic_datetime,R.id.dynamic_show});
		this.listView.setAdapter(this.mAdapter);
	}

	private void requestNet() {
		// The header shows the time of the previous request, or the current time if none is
		// stored. The current time is then saved for the next request.
		String refreshTime = SharedPreferenceUtil.getInstance(this).getSharedStrValue("eldara_refreshtime");
		listView.setRefreshTime(TextUtils.isEmpty(refreshTime)?StringUtil.getSimpDate(null):refreshTime);
		SharedPreferenceUtil.getInstance(this).saveSharedStrValue("eldara_refreshtime", StringUtil.getSimpDate(null));
		Map<String, Object> urlParams = new HashMap<String, Object>();
		urlParams.put("type", "0");
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		urlParams.put("familyCustId", "");
		urlParams.put("currPage", currPage);
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.api.example:8089/app/mobile/queryDynamic");
		params.setUrlParams(urlParams);
		params.setResp(new DynamicResp());
		BaseRequestTask baseTask = new BaseRequestTask(params, Eldara_DynamicActivity.this);
		baseTask.execute();
	}

	// 处理的handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 201:
				//根据不同模式，刷新方式不一样
				if (mode == Refresh) {
					listView.stopRefresh();
				} else {
					listView.stopLoadMore();
				}
				hideLoadingDialog();
				break;
			case 0:
				DynamicResp data = (DynamicResp) msg.obj;
				if(data.getItem() != null && data.getItem().size()>0){
					// A page of 15 counts as full. For example, 15 rows on page 1 move currPage to
					// 2 and turn load-more on. 9 rows turn load-more off and show the "all loaded"
					// toast. If the last page has exactly 15 rows, the next load-more comes back
					// empty and falls into the else branch.
					if(data.getItem().size() == 15){
						currPage++;
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
						showMessageToast("数据已经全部加载完成");
					}
					if (mode == Refresh) { 
						adapterItemData(data.getItem());
					}else{
						getLoadData(data.getItem());
					}
				}else{
					// Only an empty refresh clears the rows and shows the empty view (added once); an
					// empty load-more is ignored.
					if (mode == Refresh) {
						mData.clear();
						mAdapter.notifyDataSetChanged();
					}
					if (mode == Refresh && listView.getEmptyView() == null) {
						// 显示无数据的view
						LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View emtpyView = mInflater.inflate(R.layout.list_viewempty, null);
						((ViewGroup) listView.getParent()).addView(emtpyView);
						listView.setEmptyView(emtpyView);
					}
				}
				break;

			case 1:
				// Code 1 carries a BaseResponse, and its message is shown. Code 500 carries an
				// object whose toString() becomes the alert text.
				BaseResponse resp = (BaseResponse) msg.obj;
				new AlertDialogs(Eldara_DynamicActivity.this).builder()
				.setMsg(resp.getMessage())
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			case 500:
				new AlertDialogs(Eldara_DynamicActivity.this).builder()
				.setMsg(msg.obj.toString())
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break ;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private class DynamicAdapter extends ExtListObjAdapter {
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener;
		public DynamicAdapter(Context context, List<?> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			imageLoader=ImageLoader.getInstance();
			// Avatars are drawn through CircleDisplayer. default_head is shown while loading, for
			// an empty URI and on failure. Loaded images are cached in memory and on disc.
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.mipmap.default_head)
			.showImageForEmptyUri(R.mipmap.default_head)
			.showImageOnFail(R.mipmap.default_head)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new CircleDisplayer()).build();
			animateFirstListener = new AnimateFirstDisplayListener();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			DynamicModel data = (DynamicModel) getItem(position);
			View[] holder=(View[]) convertView.getTag();
			// These slot numbers follow the order of the ids passed in initAdapter: slot 4 is the
			// show text and slot 0 is the head image.
			TextView txtShow = (TextView)holder[4];
			ImageView dynamic_head = (ImageView)holder[0];
			txtShow.setText("查看");
			// Every row has a family item because the data methods create one for entries that
			// lack it.
			String photo = data.getFamilyItem().getPhoto();
			// The position is reset on each bind, so a recycled view always points at its current
			// row.
			txtShow.setTag(R.string.view_tag_code, position);
			txtShow.setOnClickListener(new ItemClickListener());
			imageLoader.displayImage("http://dev.api.example:8089/app/mobile/downloadFile?path=" + photo, dynamic_head, options, animateFirstListener);
			return convertView;
		}

		@Override
		public Object getPropertyValue(Object dataSet, String propertyName) {
			DynamicModel item=(DynamicModel)dataSet;
			if("name".equals(propertyName)) {
				// Falls back to the "own" label when an entry has no family item.
				return item.getFamilyItem()!=null ? item.getFamilyItem().getAppellation() : "自己";
			}else if("content".equals(propertyName)) {
				return item.getTitle() + " "+item.getContent();
			}else if("time".equals(propertyName)) {
				// The time is turned into a String before formatting, so it works whatever type
				// getTime returns.
				return StringUtil.getStandardDate("" + item.getTime());
			}
			return "";
		}
		private class ItemClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// Reads the position that getView stored, which makes the "查看" text open the same
				// screen as tapping the whole row.
				int position = (Integer) v.getTag(R.string.view_tag_code);
				DynamicModel dynamic = (DynamicModel) getItem(position);
				switch (v.getId()) {
				case R.id.dynamic_show:
					appGlobal.setFamilyCircleModel(dynamic.getFamilyItem());
					
					Intent intent = new Intent();
					intent.setClass(Eldara_DynamicActivity.this, EldaRa_FamilyActivity.class);
					intent.putExtra("intent_flag", dynamic.getFamilyItem());
					startActivityForResult(intent, 1);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Replaces the list contents, filling in a family item for the customer's own entries. It then
	 * rebuilds the adapter around the same list instead of calling notifyDataSetChanged.
	 */
	private void adapterItemData(List<DynamicModel> item) {
		if(mData!=null) {
			mData.clear();
		}
		for(int i=0;i<item.size();i++){
			DynamicModel model = item.get(i);
			if(model.getFamilyItem() == null){
				CustomerModel customerModel  = appGlobal.getCustomerModel();
				FamilyCircleModel familyItemModel = new FamilyCircleModel();
				familyItemModel.setName(customerModel.getRealName());
				familyItemModel.setAge(customerModel.getAge());
				familyItemModel.setGender(customerModel.getGender());
				familyItemModel.setAppellation("自己");
				familyItemModel.setPhoto(customerModel.getHeadPhoto());
				// The telephone is taken from getUserName() here; getLoadData uses getTelephone()
				// instead.
				familyItemModel.setTelephone(customerModel.getUserName());
				familyItemModel.setOwnerId(customerModel.getId());
				familyItemModel.setCustId(customerModel.getId());
				familyItemModel.setIsMember(1);
				model.setFamilyItem(familyItemModel);
			}
			mData.add(model);
		}
		initAdapter();
	}
	
	/**
	 * 追加加载更多的数据
	 * @param dataModels
	 */
	private void getLoadData(List<DynamicModel> dataModels){
		// Appends the page to the end of the existing rows and then notifies the adapter. Entries
		// without a family item get the same generated customer item as in adapterItemData.
		for(int j=0; j < dataModels.size(); j++) {
			DynamicModel model = dataModels.get(j);
			if(model.getFamilyItem() == null){
				CustomerModel customerModel  = appGlobal.getCustomerModel();
				FamilyCircleModel familyItemModel = new FamilyCircleModel();
				familyItemModel.setName(customerModel.getRealName());
				familyItemModel.setAge(customerModel.getAge());
				familyItemModel.setGender(customerModel.getGender());
				familyItemModel.setAppellation("自己");
				familyItemModel.setPhoto(customerModel.getHeadPhoto());
				familyItemModel.setTelephone(customerModel.getTelephone());
				familyItemModel.setOwnerId(customerModel.getId());
				familyItemModel.setCustId(customerModel.getId());
				familyItemModel.setIsMember(1);
				model.setFamilyItem(familyItemModel);
			}
			mData.add(model);
		}
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * All instances share the static synchronized list of URIs. Each avatar URI fades in over 500
	 * ms only on its first load in the process. The list only grows and is never trimmed.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
}
