/*
 * Shows the signed-in customer's service addresses and lets the user pick, add, edit or delete
 * one. Every request goes through BaseRequestTask with mHandler as the receiver, and the shared
 * isDel flag tells the handler how to read a success message. After a delete it reloads the list;
 * otherwise it copies the returned items into mData. Tapping a row returns the chosen
 * ConsumerModel as "detail" with RESULT_OK, but only when childFlag is empty. Pulling down, or
 * coming back with RESULT_OK from the add/edit screen, reloads the list.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.ConsumerResp;
import com.eldara.boocaacare.util.NLogUtil;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ConsumerModel;
import com.eldara.common.view.PullToRefreshListView;
import com.eldara.common.view.PullToRefreshListView.IMyListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Eldara_ConsumerListActivity extends BaseActivity {
	
	/**
	 * Used as the request code for both adding and editing, so onActivityResult reloads after
	 * either one.
	 */
	public static final int NEWCUST_RESULT = 6;
	
	private PullToRefreshListView listView;
	private ConsumerAdapter mAdapter;
	private List<ConsumerModel> mData;
	/**
	 * Set by requestNetDel and cleared by requestNet; mHandler reads it to decide whether a
	 * success is a delete to follow with a reload.
	 */
	private boolean isDel = false;
	
	private String childFlag = "";  // 标识是否选择地址
	
	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no saved state, the launch extras are read in its place, so childFlag can come from
		// the intent.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (null != extras) {
				savedInstanceState = extras;
			}
		}
		if (null != savedInstanceState) {
			// getString returns null when the key is missing; the TextUtils.isEmpty check in the
			// row click treats null like "".
			childFlag = savedInstanceState.getString("childFlag");
		} else {
			childFlag = "";
		}
		initView();
	}
	
	public void initView() {
		// The layout is set here rather than in onCreate, so initView must run before any
		// findViewById.
		setContentViewWithDefaultTitle(R.layout.eldara_list_custom,1);
		setTitleName("选择服务地址");
		getRightTv().setText("添加");
		getRightTv().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				Intent intent = new Intent(Eldara_ConsumerListActivity.this, Eldara_NewConsumerActivity.class);
				startActivityForResult(intent, NEWCUST_RESULT);
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.eldara_listcust);
				
		// Only pull-to-refresh is on; onLoadMore is empty, so the whole list comes back in one
		// request.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		// 设置监听器
		listView.setMyListViewListener(new IMyListViewListener() {
			@Override
			public void onRefresh() {
				requestNet();
			}
			@Override
			public void onLoadMore() {
				
			}
			@Override
			public void onScrollChanged(float scrollY, float rawY, float minY, float maxY) {
				
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});	
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return false;
			}
		});
		
		initAdapter();
		
		// Shows the refresh header at once, so the first load looks like a pull.
		listView.refreshHead(200);
		requestNet();

	}
	
	private void initAdapter(){
		
		// mData is always replaced by a new list here, and the adapter is built on that new list.
		if (mData != null) {
			mData.clear();
		}
		mData = new ArrayList<ConsumerModel>();
		listView.setVisibility(View.VISIBLE);
		
		// Only the first two keys name properties; the three empty keys map to the delete icon,
		// edit icon and row layout, whose values are "" and which getView sets up itself.
		mAdapter = new ConsumerAdapter(this, mData, R.layout.eldara_consumer_item,
				new String[]{"consumerName","address","","",""},
				new int[]{R.id.eldara_consumer_info,R.id.eldara_consumer_addr,R.id.eldara_consumer_more10,R.id.eldara_consumer_edit,R.id.layout_order_info});
		
		listView.setAdapter(mAdapter);
		
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 0: // 获取成功
					NLogUtil.logE("Eldara_ChooseAddrActivity", "SUC");
					// A success after a delete carries no list, so the code fetches the list
					// again; requestNet resets isDel so the next success is read as list data.
					if (isDel) {
						listView.refreshHead(200);
						requestNet();
					}else{
						// A null item list leaves the current rows as they are.
						ConsumerResp consumerList = (ConsumerResp)msg.obj;
						if(consumerList.getItem() != null){
							adapterItemData(consumerList.getItem());
						}
					}
					break;
				case 201:
					// Ends both the pull-to-refresh animation and the loading dialog that
					// requestNetDel shows.
					listView.stopRefresh();
					hideLoadingDialog();
					break;
				default:
					break;
				}
				// Reached only when not finishing, so a closing screen ignores the message
				// entirely.
				super.handleMessage(msg);
			}
		}
	};
	// 刷新列表
	private void requestNet() {
		isDel = false;
		String time = SharedPreferenceUtil.getInstance(this).getSharedStrValue("eldara_refreshtime");
		// The label shows the time stored by the previous refresh, or the current date on the
		// first run, and then the current time is saved for next time.
		listView.setRefreshTime(TextUtils.isEmpty(time) ? StringUtil.getSimpDate(null) : time);
		SharedPreferenceUtil.getInstance(this).saveSharedStrValue("eldara_refreshtime", StringUtil.getSimpDate(null));
		
		Map<String, Object> urlParams = new HashMap<String, Object>();
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.service.example:8089/app/mobile/consumerList");
		params.setUrlParams(urlParams);
		params.setResp(new ConsumerResp());
		BaseRequestTask baseTask = new BaseRequestTask(params, this);
		baseTask.execute();
	}
	
	/**
	 * Empties mData in place and refills it, so the adapter keeps the same list object; a null
	 * argument leaves the rows as they are.
	 */
	private void adapterItemData(List<ConsumerModel> data) {
		if (data != null) {
			if (mData != null) {
				mData.clear();
			}
			int dataSize = data.size();
			for (int i = 0; i < dataSize; i++) {
				mData.add(data.get(i));
			}

			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 自定义适配器
	 */
	private class ConsumerAdapter extends ExtListObjAdapter{

		public ConsumerAdapter(Context context, List<?> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder indexes 2 to 4 are read as the delete icon, the edit icon and the row layout,
			// the same order as the last three ids given in initAdapter.
			View row = super.getView(position, convertView, parent);
			ConsumerModel item = (ConsumerModel) getItem(position);
			View[] holder = (View[]) row.getTag();
			
			final ImageView del = (ImageView) holder[2];
			final ImageView edit = (ImageView) holder[3];
			RelativeLayout layout_order_info = (RelativeLayout)holder[4];
			
			del.setBackgroundResource(R.mipmap.remind_delimage);
			edit.setImageResource(R.mipmap.eldara_edit);
			
			// The position is stored on each view at every bind, so a reused row view always
			// points to its current item.
			del.setTag(R.string.view_tag_code, Integer.valueOf(position));
			del.setOnClickListener(new ItemClickListener());
			
			edit.setTag(R.string.view_tag_code, Integer.valueOf(position));
			edit.setOnClickListener(new ItemClickListener());
			
			layout_order_info.setTag(R.string.view_tag_code, Integer.valueOf(position));
			layout_order_info.setOnLongClickListener(new ItemLongClickListener());
			layout_order_info.setOnClickListener(new ItemClickListener());
			
			layout_order_info.setFocusable(false);
			layout_order_info.setFocusableInTouchMode(false);
			
			return row;
		}
		
		/**
		 * Supplies the text for the first two columns. A name and phone become "name  phone" with
		 * two spaces, and province, city, district and address are joined with no separator. Any
		 * other key gives "".
		 */
		@Override
		public Object getPropertyValue(Object dataSet,String propertyName){
			Object result = null;

			ConsumerModel item = (ConsumerModel) dataSet;
			if ("consumerName".equals(propertyName)) {
				result = item.getConsumerName()+"  "+item.getTelephone();
			} else if ("address".equals(propertyName)) {
				result = item.getProvinceName()+item.getCityName()+item.getCityDistrict()+item.getAddress();
			} else {
				result = "";
			}
			return result;
		}
		
		private class ItemClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// Reads the position set in getView to find the item this view belongs to.
				int position = ((Integer) v.getTag(R.string.view_tag_code)).intValue();
				final ConsumerModel item = (ConsumerModel) getItem(position);
				switch (v.getId()) {
				case R.id.layout_order_info:
					// A row tap returns the address only in selection mode, when childFlag is null
					// or empty; otherwise it does nothing.
					if (TextUtils.isEmpty(childFlag)) {
						Intent intent = new Intent();
						intent.putExtra("detail", item);
						setResult(RESULT_OK, intent);
						finish();
					}
					break;
				case R.id.eldara_consumer_more10:
					requestNetDel(item);
					break;
				case R.id.eldara_consumer_edit:
					Intent intent = new Intent(Eldara_ConsumerListActivity.this, Eldara_NewConsumerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					// Opens the edit screen with the item under "item", and a RESULT_OK there
					// reloads this list.
					startActivityForResult(intent, NEWCUST_RESULT);
					break;
				default:
					break;
				}
			}
		}

		private class ItemLongClickListener implements View.OnLongClickListener {
			@Override
			public boolean onLongClick(View v) {
				int position = ((Integer) v.getTag(R.string.view_tag_code)).intValue();
				final ConsumerModel item = (ConsumerModel) getItem(position);
				switch (v.getId()) {
				case R.id.layout_order_info:
					new AlertDialogs(Eldara_ConsumerListActivity.this).builder().setTitle("提示").setMsg("是否删除记录？").setPositiveButton("确认", new OnClickListener() {
						@Override
						public void onClick(View v) {
							requestNetDel(item);
						}
					}).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					break;
				default:
					break;
				}
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		}
		
		
	}
	
	/**
	 * 删除记录
	 */
	private void requestNetDel(ConsumerModel item){
		// Marks the request as a delete so the handler reloads afterwards instead of reading the
		// reply as a list.
		isDel = true;
		showLoadingDialog("");
		Map<String, Object> urlParams = new HashMap<String, Object>();
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		urlParams.put("consumerId", item.getId());
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.service.example:8089/app/mobile/delConsumer");
		params.setUrlParams(urlParams);
		params.setResp(new BaseResponse());
		BaseRequestTask baseTask = new BaseRequestTask(params, this);
		baseTask.execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only NEWCUST_RESULT with RESULT_OK triggers a reload; a cancelled add or edit leaves the
		// list as it is.
		switch (requestCode) {
		
		case NEWCUST_RESULT:
			if(RESULT_OK == resultCode){
				listView.refreshHead(200);
				requestNet();
			}
			break;
		}
		

		super.onActivityResult(requestCode, resultCode, data);
	}

}
