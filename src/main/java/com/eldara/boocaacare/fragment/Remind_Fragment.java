/*
 * Shows the reminders of the current family circle in a pull-to-refresh list. From it the user can
 * open the add/edit reminder screen, flip a reminder's switch or delete a reminder. Every request
 * is a BaseRequestTask that reports to the single mHandler. On success the handler tells a list
 * load from a modify or delete by whether msg.obj is an AttentionResp, and it reloads the list
 * after a modify or delete. Before filling the list, adapterItemData marks the first reminder of
 * each run of equal types as expanded. Adding, editing, switching and deleting are blocked when
 * the circle's isAssist is 0 and the logged-in customer is not the circle's custId.
 */
package com.eldara.boocaacare.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.activity.Eldara_NewRemindActivity;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.impl.IDelayDataRefresh;
import com.eldara.boocaacare.model.AttentionResp;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.AttentionModel;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒-主
 */
public class Remind_Fragment extends BaseFragment implements IDelayDataRefresh{

	private static final String TAG = "Remind_Fragment";

	private PullToRefreshListView listView;
	private RemindAdapter mAdapter;
	/**
	 * This one list instance is shared with mAdapter, and adapterItemData clears and refills it in
	 * place, so notifyDataSetChanged is enough to redraw the rows.
	 */
	private List<AttentionModel> mData; //提醒集合

	/**
	 * Set to false by each list load and to true before each modify or delete request.
	 */
	private boolean isEdit = false; //刷新数据还是编辑数据

	/**
	 * Together with type, this is a run counter that only adapterItemData uses; both are reset at
	 * the first item of every fill.
	 */
	private int mTypeCount = 0;
	// 类型(1:用药提醒 2：测量提醒 3: 其他提醒)
	private int type;
	
	/**
	 * Either Refresh or LoadMore; it decides whether a successful list response replaces mData and
	 * which stop call ends the spinner.
	 */
	private int mode;
	private static final int Refresh = 1;
	private static final int LoadMore = 2;

	/**
	 * Request code used by both the add button and a row click, so onActivityResult reloads after
	 * either kind of edit.
	 */
	public static int REQUEST_REMIND = 200;
	
	public Remind_Fragment() {
		super("提醒");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The first load counts as a refresh, so the handler will replace the data and call
		// stopRefresh.
		mode = Refresh;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Log.d(TAG, "on create view");
			View v = inflater.inflate(R.layout.eldara_remind, container,  
					false);
			if (v != null) {
				//点击查看新建提醒页面
				LinearLayout ll_eldara_remindadd = (LinearLayout) v.findViewById(R.id.ll_eldara_remindadd);
				// When the assist check passes, the editor starts with no extras, unlike a row
				// click, which passes the reminder itself.
				ll_eldara_remindadd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 非本人且未协助，无法添加协助
                        if (appGlobal.getFamilyCircleModel().getIsAssist() == 0 &&
                                !appGlobal.getCustomerModel().getId().equals(appGlobal.getFamilyCircleModel().getCustId())) {
                            showToast("您未申请协助，请申请后刷新页面再试！");
                            return;
                        }
						Intent intent = new Intent();
						intent.setClass(getActivity(), Eldara_NewRemindActivity.class);
						startActivityForResult(intent, REQUEST_REMIND);
					}
				});
				//查看已添加的提醒列表
				listView = (PullToRefreshListView) v.findViewById(R.id.eldara_remindlistview);
				// Load more stays off, so only the top pull-to-refresh starts requestNet through
				// this listener.
				listView.setPullLoadEnable(false);// 关闭加载更多
				listView.setPullRefreshEnable(true);// 设置可在顶部下拉刷新
				listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {
					@Override
					public void onScrollChanged(float l, float t, float oldl, float oldt) {
					}
					@Override
					public void onRefresh() {
						mode = Refresh;
						requestNet();
					}
					@Override
					public void onLoadMore() {
						mode = LoadMore;
						requestNet();
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                    // 非本人且未协助，无法添加协助
	                    if (appGlobal.getFamilyCircleModel().getIsAssist() == 0 &&
	                            !appGlobal.getCustomerModel().getId().equals(appGlobal.getFamilyCircleModel().getCustId())) {
	                        showToast("您未申请协助，请申请后刷新页面再试！");
	                        return;
	                    }
                        // The row's reminder is taken from the adapter the list view reports, then
                        // sent with its type as extras to the same editor screen.
                        AttentionModel model = (AttentionModel) parent.getAdapter().getItem(position);
						Intent intent = new Intent();
						intent.setClass(getActivity(), Eldara_NewRemindActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type", model.getType());
						bundle.putSerializable("model", model);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_REMIND);
					}
				});
				// The adapter must exist before requestNet, because a successful response calls
				// mAdapter.notifyDataSetChanged in adapterItemData.
				initAdapter();
				listView.refreshHead(200.0F);
				requestNet();

			}
			return v;
	}

	/**
	 * Runs the same assist check as the click handlers but only shows the toast; it does not stop
	 * anything.
	 */
	private void showMsg(){
		// 非本人且未协助，无法添加协助
		if (appGlobal.getFamilyCircleModel().getIsAssist() == 0 &&
			!appGlobal.getCustomerModel().getId().equals(appGlobal.getFamilyCircleModel().getCustId())) {
			showToast("您未申请协助，请申请后刷新页面再试！");
		}
	}

	/**
	 * An existing mData is kept rather than replaced. The from and to arrays pair up by index, and
	 * a blank name means getView fills that view itself. getView reads holder slots 0 to 8 in the
	 * order of the to ids, so the two arrays must keep this order.
	 */
	private void initAdapter() {
		if (mData == null) {
			mData = new ArrayList<>();
		}
		listView.setVisibility(View.VISIBLE);
		mAdapter = new RemindAdapter(getActivity(), mData, R.layout.remind_listitem, new String[] { "",
				"", "name", "content", "attentiontime", "stepcontent", "", "", "" }, new int[] {
				R.id.remind_layout, R.id.remind_attswitch, R.id.remind_name, R.id.remind_content,
				R.id.remind_attentiontime, R.id.remind_stepcontent, R.id.remind_isxie,
				R.id.remind_delete, R.id.remind_imagetype });
		listView.setAdapter(mAdapter);
	}

	/**
	* 自定义Adapter
	*/
	private class RemindAdapter extends ExtListObjAdapter {

		public RemindAdapter(Context context, List<?> data, int resource,
			String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		/**
		 * Supplies the text for the named fields; an unknown type or field name gives an empty
		 * string. For stepcontent, an empty end time with step content "1,2,3,4,5,6,7" (seven
		 * comma-separated parts) gives "长期  每天 ". A non-empty end time with "1,3" gives just
		 * "1,3".
		 */
		@Override
		public Object getPropertyValue(Object dataSet, String propertyName) {
			Object value = "";
			int itemType;
			AttentionModel item = (AttentionModel) dataSet;
			if ("name".equals(propertyName)) {
				itemType = item.getType();
				switch (itemType) {
				case 1:
					value = "用药提醒";
					break;
				case 2:
					value = "测量提醒";
					break;
				case 3:
					value = "其他提醒";
					break;
				default:
					break;
				}
			} else if ("content".equals(propertyName)) {
				value = item.getContent();
			} else if ("attentiontime".equals(propertyName)) {
				value = item.getAttentionTime();
			} else if ("stepcontent".equals(propertyName)) {
				String stepText = "";
				if (TextUtils.isEmpty(item.getEndTime())) {
					stepText += "长期  ";
				}
				// 如果频率是全选
				if (!TextUtils.isEmpty(item.getStepContent())
						&& item.getStepContent().split(",").length == 7) {
					stepText += "每天 ";
				} else if (item.getStepContent() != null) {
					stepText += item.getStepContent();
				}
				value = stepText;
			}
			return value;
		}

		/**
		 * Binds the row through the superclass first, then casts its tag to a View array and sets
		 * icons, switch state, visibility and click handling from the reminder.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = super.getView(position, convertView, parent);
			AttentionModel data = (AttentionModel) this.getItem(position);
			View[] holder = (View[]) row.getTag();
			RelativeLayout remind_layout = (RelativeLayout) holder[0];
			CheckBox remind_attswitch = (CheckBox) holder[1];//开关
			ImageView remind_isxie = (ImageView) holder[6];//协助图标
			ImageView remind_delete = (ImageView) holder[7];//删除图标
			ImageView remind_imagetype = (ImageView) holder[8];//提醒类型图标
			//提醒类型 1：用药提醒，2：测量提醒，3：其他提醒，
			int itemType = data.getType();
			if (itemType == 1) {
				remind_imagetype.setBackgroundResource(R.mipmap.dynamic_yongyao);
			} else if (itemType == 2) {
				// 如果提醒类型是测量，则根据提醒的内容来计算类型
				if (!TextUtils.isEmpty(data.getContent())) {
					// For measure reminders the icon follows the exact content text; only these
					// three strings are matched, and empty content uses the generic measure icon.
					switch (data.getContent()) {
					case "测量血压":
						remind_imagetype.setBackgroundResource(R.mipmap.remind_list_measure_xueya);
						break;
					case "测量血糖":
						remind_imagetype.setBackgroundResource(R.mipmap.remind_list_measure_xuetang);
						break;
					case "测量心率":
						remind_imagetype.setBackgroundResource(R.mipmap.remind_list_measure_xinlv);
						break;
					default:
						break;
					}
					
				} else {
					remind_imagetype.setBackgroundResource(R.mipmap.celiang_bc);
				}
			} else {
				remind_imagetype.setBackgroundResource(R.mipmap.dynamic_ewai);
			}
			//设置开关
			if(data.getAttSwitch() == 1){
				remind_attswitch.setChecked(false);
			}
			else {
				remind_attswitch.setChecked(true);
			}
			//设置协助图标
			remind_isxie.setBackgroundResource(R.mipmap.xiezhu);
			// The assist icon is hidden when the reminder's setupId equals its attentorId.
			if(data.getSetupId().equals(data.getAttentorId())){
				remind_isxie.setVisibility(View.INVISIBLE);
			}else{
				remind_isxie.setVisibility(View.VISIBLE);
			}
			//设置删除图标
			remind_delete.setVisibility(View.VISIBLE);
			remind_delete.setBackgroundResource(R.mipmap.remind_delimage);
			//加入点击事件
			remind_attswitch.setTag(R.string.view_tag_code, position);
			remind_attswitch.setOnClickListener(new RowButtonListener());
			remind_delete.setTag(R.string.view_tag_code, position);
			remind_delete.setOnClickListener(new RowButtonListener());
			
			//判断item是否展开
			if (data.getStatus() == 1) {
				remind_layout.setVisibility(View.VISIBLE);
			}else{
				remind_layout.setVisibility(View.GONE);
			}

			//子控件不抢占焦点，保证item可点击
			remind_attswitch.setFocusable(false);
			remind_attswitch.setFocusableInTouchMode(false);
			remind_delete.setFocusable(false);
			remind_delete.setFocusableInTouchMode(false);
			return row;
		}

		/**
		* 自定义开关监听器
		*/
		private class RowButtonListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// The position comes from the tag set in getView, so it matches the current
				// binding even when rows are recycled.
				int position = (Integer)v.getTag(R.string.view_tag_code);
				AttentionModel item = (AttentionModel)RemindAdapter.this.getItem(position);
				switch (v.getId()) {
					case R.id.remind_attswitch:
						// 非本人且未协助，无法添加协助
                        if (appGlobal.getFamilyCircleModel().getIsAssist() == 0 &&
                                !appGlobal.getCustomerModel().getId().equals(appGlobal.getFamilyCircleModel().getCustId())) {
                            showToast("您未申请协助，请申请后刷新页面再试！");
                            return;
                        }
						// Sends the whole reminder with its switch flipped; after the success
						// reply the handler reloads the list.
						requestNetModify(item);
						break;
					case R.id.remind_delete:
                        if (appGlobal.getFamilyCircleModel().getIsAssist() == 0 &&
                                !appGlobal.getCustomerModel().getId().equals(appGlobal.getFamilyCircleModel().getCustId())) {
                            showToast("您未申请协助，请申请后刷新页面再试！");
                            return;
                        }
						// The delete request is only sent when the user confirms; cancel does
						// nothing.
						new AlertDialogs(getActivity()).builder().setTitle("提示")
						.setMsg("是否删除该记录？")
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestNetDel(item);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
						break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * 网络请求：提醒列表
	 */
	private void requestNet() {
		isEdit = false;
		// The stored time from the last load is shown as the last refresh time, and then the
		// current time is stored. On the very first load nothing is stored yet, so the current
		// time is shown.
		String time = SharedPreferenceUtil.getInstance(getActivity()).getSharedStrValue("eldara_refreshtime");
		listView.setRefreshTime(TextUtils.isEmpty(time) ? StringUtil.getSimpDate(null) : time);
		SharedPreferenceUtil.getInstance(getActivity()).saveSharedStrValue("eldara_refreshtime", StringUtil.getSimpDate(null));
		Map<String, Object> urlParams = new HashMap<>();
		urlParams.put("custId", appGlobal.getCustomerModel().getId());//被协助人id
		String ownerId = appGlobal.getFamilyCircleModel().getCustId();
		//家庭圈的创建人id
		if(TextUtils.isEmpty(ownerId)){
			ownerId = "";
		}
		urlParams.put("attentorId", ownerId);
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.carehub.example:8089/CareApp/mobile/queryRemind");
		params.setUrlParams(urlParams);
		params.setResp(new AttentionResp());
		BaseRequestTask baseTask = new BaseRequestTask(params, getActivity());
		baseTask.execute();
	}

	/**
	 * 网络请求：修改提醒列表项（编辑的时候和打开开关时需要提交）
	 * @param item
	 */
	private void requestNetModify(AttentionModel item) {
		// Sends back every field of the reminder. Begin and end times are reformatted by
		// StringUtil.getSimpDateByLong, and empty times become empty strings. The switch value is
		// flipped: 1 becomes 0 and any other value becomes 1.
		isEdit = true;
		showLoadingDialog("");
		Map<String, Object> urlParams = new HashMap<>();
		urlParams.put("custId", appGlobal.getCustomerModel().getId());//被协助人id
		urlParams.put("id", item.getId());
		//提醒类型 1：用药提醒，2：测量提醒，3：其他提醒
		urlParams.put("type", item.getType());
		urlParams.put("attentorId", item.getAttentorId());
		urlParams.put("telephone", item.getTelephone());
		urlParams.put("modifyId", appGlobal.getCustomerModel().getId());//操作人的id:界面操作人一定是被协助者
		urlParams.put("content", item.getContent());
		String begin = TextUtils.isEmpty(item.getBeginTime()) ? "" :
				StringUtil.getSimpDateByLong(item.getBeginTime(), "yyyy-MM-dd HH:mm:ss");
		urlParams.put("beginTime", begin);
		String end = TextUtils.isEmpty(item.getEndTime()) ? "" :
				StringUtil.getSimpDateByLong(item.getEndTime(), "yyyy-MM-dd HH:mm:ss");
		urlParams.put("endTime", end);
		urlParams.put("step", item.getStep());
		urlParams.put("stepContent", item.getStepContent());
		urlParams.put("attentionTime", item.getAttentionTime());
		//切换开关状态：0禁用 1可用
		if (item.getAttSwitch() == 1) {
			urlParams.put("attSwitch", 0);
		} else {
			urlParams.put("attSwitch", 1);
		}
		urlParams.put("version", item.getVersion());
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.carehub.example:8089/CareApp/mobile/modifyRemind");
		params.setUrlParams(urlParams);
		// The reply type is BaseResponse, not AttentionResp, so the handler treats its success as
		// an edit and reloads the list.
		params.setResp(new BaseResponse());
		BaseRequestTask baseTask = new BaseRequestTask(params, getActivity());
		baseTask.execute();
	}

	/**
	 * 网络请求：删除提醒列表项
	 * @param item
	 */
	private void requestNetDel(AttentionModel item) {
		// Shows the loading dialog; the handler's 201 case hides it when the request ends.
		isEdit = true;
		showLoadingDialog("");
		Map<String, Object> urlParams = new HashMap<>();
		urlParams.put("custId", appGlobal.getCustomerModel().getId());//被协助人id
		urlParams.put("id", item.getId());
		urlParams.put("attentorId", item.getAttentorId());
		urlParams.put("telephone", item.getTelephone());
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.carehub.example:8089/CareApp/mobile/delRemind");
		params.setUrlParams(urlParams);
		params.setResp(new BaseResponse());
		BaseRequestTask baseTask = new BaseRequestTask(params, getActivity());
		baseTask.execute();
	}
	/**
	 * 填充列表数据，每种类型的第一条标记为展开
	 * @param item
	 */
	private void adapterItemData(List<AttentionModel> item) {
		// Only the first reminder in each run of consecutive equal types gets status 1. For
		// example, types [1,1,2,2,2,3] give counts 1,2,1,2,3,1 and statuses 1,0,1,0,0,1. The types
		// [1,2,1] form three runs, so all three get status 1.
		if (mData != null) {
			mData.clear();
		}
		for (int i = 0; i < item.size(); i++) {
			AttentionModel model = item.get(i);
			int itemType;
			// The first item sets type to its own value and resets the count, so the increment
			// below makes it 1.
			if (i == 0) {
				type = model.getType();
				mTypeCount = 0;
			}
			itemType = model.getType();
			//type 与 mTypeCount 配合使用，起到类型计数的作用
			if (itemType == type) {
				// 类型没有切换的时候一直累加
				mTypeCount++;
			} else {
				type = model.getType();
				// mTypeCount=1 用于标注该类型的第一个元素
				mTypeCount = 1;
			}
			if (mTypeCount == 1) {
				model.setStatus(1);
			} else {
				// 隐藏不是第一个元素的项
				model.setStatus(0);
			}
			this.mData.add(model);
		}

		mAdapter.notifyDataSetChanged();
	}


	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Responses that arrive after the activity is gone or finishing are dropped before any
			// view is touched.
			if(getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			BaseResponse resp;
			AlertDialogs dialog;
			switch (msg.what) {
				case 0: // 请求成功
					Log.e(TAG,"SUC");
					// A success whose payload is not an AttentionResp came from a modify or
					// delete, so the list is reloaded from the server.
					if (!(msg.obj instanceof AttentionResp)) {
						// 修改或删除成功之后重新调用后台刷新数据
						showLoadingDialog("");
						showToast("操作成功");
						requestNet();
					} else {
						AttentionResp data = (AttentionResp) msg.obj;
						if (data.getItem() != null && data.getItem().size() > 0) {
							// In LoadMore mode a non-empty response is ignored and mData stays as
							// it was.
							if (mode == Refresh) {
								adapterItemData(data.getItem());
							}
						} else {
							if (mode == Refresh) {
								if (mData != null) {
									mData.clear();
									mAdapter.notifyDataSetChanged();
								}
								//空页面
								if (listView.getEmptyView() == null) {
									LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
									View emptyView = inflater.inflate(R.layout.list_viewempty, null);
									((ViewGroup) listView.getParent()).addView(emptyView);
									listView.setEmptyView(emptyView);
								}
							}
						}
					}
					break;
				case 1: // 请求失败
					// A failure carries a BaseResponse, and its message is shown in a dialog with
					// a single confirm button.
					resp = (BaseResponse) msg.obj;
					dialog = new AlertDialogs(getActivity()).builder().setMsg(
							resp.getMessage()).setNegativeButton("确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
					dialog.show();
					Log.e(TAG,"MSG_RESPONSE_FAIL");
					break;
				// The payload here is shown through toString, so it does not need to be a
				// BaseResponse.
				case 500: // 网络或服务器不可用
					dialog = new AlertDialogs(getActivity()).builder().setMsg(
							msg.obj.toString()).setNegativeButton("确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
					dialog.show();
					Log.e(TAG,"MSG_NETWORK_SERVER_UNAVILABLE");
					break;
				// Sent when any request ends; it stops the matching spinner and hides the loading
				// dialog opened by modify, delete or a reload.
				case 201: // 请求结束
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
			super.handleMessage(msg);
		}
	};

	/**
	 * 新建或编辑提醒返回后刷新提醒列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_REMIND) {
			// Only a RESULT_OK return reloads the list; a cancelled editor leaves it unchanged.
			if (resultCode == getActivity().RESULT_OK) {
				showLoadingDialog("");
				requestNet();
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refreshPageData(String value) {
		Log.d(TAG, "refreshPageData  " + value);
	}
}
