/*
 * Shows one tab of a customer's order list, fetched from the server for a fixed order status. The
 * list is reloaded by a pull-down, by an automatic refresh when the view is built, by an
 * OrderListRefeshEvent on the EventBus, or by notifyOrderList. Each fetch rebuilds the shared
 * listOrder in place, and the adapter reads that same list, so item callbacks index it by
 * position. Cancelling goes through a confirm dialog, then a cancel request, then a fresh fetch.
 * The fragment registers with EventBus in onCreate; onDestroy unregisters it and cancels requests
 * tagged with it.
 */
package com.eldara.boocaacare.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.activity.Eldara_CommendActivity;
import com.eldara.boocaacare.activity.Eldara_OrderItemDetailActivity;
import com.eldara.boocaacare.activity.ComfrimOrderActivity;
import com.eldara.boocaacare.adapter.OrderListAdapter;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.SubOrderResp;
import com.eldara.boocaacare.msg.OrderListRefeshEvent;
import com.eldara.boocaacare.util.SharedPreferenceUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class OrderList_Fragment extends BaseFragment{
	private RecyclerView crv_orderList;
	private OrderListAdapter mAdapter;
	/**
	 * This is the list instance handed to the adapter, so it is cleared and refilled rather than
	 * replaced, and the adapter keeps seeing the current rows.
	 */
	private List<SubOrderResp> listOrder=new ArrayList<SubOrderResp>();
	/**
	 * Sent as orderStatus on every fetch; only the two-argument constructor sets it.
	 */
	private String status;
	private PtrFrameLayout mPtrFrameLayout;
	private TextView tv_oderNoData;
	private static final String TAG="OrderList_Fragment";
	
	public OrderList_Fragment() {
		super("上门");
	}
	public OrderList_Fragment(String title,String status) {
		super(title);
		this.status=status;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here pairs with unregister in onDestroy, so events are received for the
		// fragment's whole lifetime, including while its view is gone.
		EventBus.getDefault().register(this);
	}
	/**
	 * EventBus calls this on the main thread for each posted OrderListRefeshEvent, and it reloads
	 * the whole list from the server.
	 */
	public void onEventMainThread(OrderListRefeshEvent event) {
		getOrderList();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.eldara_orderlist, container, false);
		
		crv_orderList = (RecyclerView) v.findViewById(R.id.crv_orderList);
		tv_oderNoData= (TextView) v.findViewById(R.id.tv_oderNoData);
		crv_orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
		crv_orderList.setItemAnimator(new DefaultItemAnimator());
		mPtrFrameLayout = (PtrFrameLayout) v.findViewById(R.id.material_style_ptr_frame);
		mAdapter = new OrderListAdapter(getActivity(), listOrder);
		crv_orderList.setAdapter(mAdapter);
		mAdapter.setOnClickListener(new OrderListAdapter.OnClickListener() {
			@Override
			public void onClick(int position) {
				// Positions come from the adapter built over this same listOrder, so they index it
				// directly.
				SubOrderResp model = listOrder.get(position);
				Intent intent = new Intent(getActivity(), Eldara_OrderItemDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_flag", model);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			@Override
			public void onCancelOrder(int position) {
				cancelOrder(listOrder.get(position));
			}
			@Override
			public void onPayOrder(int position) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", listOrder.get(position));
				bundle.putBoolean("isPayAgain", true);
				openActivity(ComfrimOrderActivity.class, bundle);
			}
			@Override
			public void onEvalution(int position) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_flag", listOrder.get(position));
				openActivity(Eldara_CommendActivity.class, bundle);
			}
		}); // 条目里all View控件的监听接口回调
		
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
		header.setPadding(0, PtrLocalDisplay.dp2px(2), 0, PtrLocalDisplay.dp2px(2));
		header.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setHeaderView(header);
		mPtrFrameLayout.addPtrUIHandler(header);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getOrderList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is allowed only when the RecyclerView is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(mPtrFrameLayout, crv_orderList, header);
			}
		});
		
		// A zero-delay post defers autoRefresh until the view has been attached, and autoRefresh
		// then runs onRefreshBegin, which performs the first fetch.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrameLayout.autoRefresh();
			}
		}, 0);
		return v;
	}
	
	public void notifyOrderList(){
		getOrderList();
	}
	private void getOrderList(){
		Map<String,String> urlParams=new HashMap<String, String>();
		// appGlobal can be unset when this runs, for example when triggered by an event, so it
		// falls back to the application-wide instance.
		if (appGlobal==null) {
			appGlobal=AppGlobal.mInstance;
		}
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		urlParams.put("orderStatus", status);
		new OkHttpRequest.Builder()
				.url("http://dev.service.example:8089/CareApp/mobile/orderList")
				.params(urlParams)
				.post(new ResultCallback<List<SubOrderResp>>(getActivity(), this, false) {
					
					@Override
					public void onResponse(List<SubOrderResp> response) {
						// Clearing inside the callback keeps the old rows on screen until a
						// response arrives.
						listOrder.clear();
						//待评价过滤掉已评价的订单
						if ("待评价".equals(OrderList_Fragment.this.getTitle())) {
							// On the tab titled 待评价, orders that already carry a commendId are
							// dropped; for example, a response of three orders, one with a
							// commendId, shows two.
							for (SubOrderResp subOrderResp : response) {
								if (TextUtils.isEmpty(subOrderResp.getCommendId())) {
									listOrder.add(subOrderResp);
								}
							}
						}else{
							listOrder.addAll(response);
						}
						
						// An empty result shows the no-data text, and on the 待付款 tab it also
						// removes the stored alipay_suc_order_number value.
						if (listOrder.size()==0) {
							tv_oderNoData.setVisibility(View.VISIBLE);
							if ("待付款".equals(OrderList_Fragment.this.getTitle())) {
								SharedPreferenceUtil.getInstance(getContext()).removeSharedValue("alipay_suc_order_number");
							}
						}else{
							tv_oderNoData.setVisibility(View.GONE);
						}
						mAdapter.notifyDataSetChanged();
						
					}
					@Override
					public void onAfter() {
						super.onAfter();
						// Stops the refresh indicator from onAfter, so it ends once the request
						// has finished.
						mPtrFrameLayout.refreshComplete();
					}
					
				});

	}
	
	/**
	 * 取消订单
	 * @param orderResp 
	 */
	public void cancelOrder(final SubOrderResp orderResp) {
		// Only the confirm button sends a request; the negative button's handler is empty.
		new AlertDialogs(getActivity()).builder().setTitle("我的订单").setMsg("是否取消订单？").setPositiveButton("确认", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//网络请求
				cancelOrderNet(orderResp);
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}).show();

	}
	/**
	 * 网络请求
	 * @param orderResp
	 */
	private void cancelOrderNet(SubOrderResp orderResp) {
		Map<String, String> urlParams =new HashMap<String,String>();
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		urlParams.put("orderNo", orderResp.getOrderNo());
		// The order's version is sent as a string together with its order number.
		urlParams.put("version",orderResp.getVersion()+"");
		new OkHttpRequest.Builder()
				.params(urlParams)
				.url("http://dev.service.example:8089/CareApp/mobile/cancelOrder")
				.post(new ResultCallback<String>(getActivity(), this) {

					@Override
					public void onResponse(String response) {
						// After a cancel succeeds, the whole list is fetched again instead of the
						// row being removed locally, so the tab shows the server's new state.
						getOrderList();
					}
				});
	};
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Requests were built with this fragment passed to their callbacks, and cancelling by this
		// tag drops those still pending.
		OkHttpClientManager.getInstance().cancelTag(this);
	}
}
