/*
 * Shows the coupons a customer can apply to one service item and hands the chosen coupon back to
 * the calling screen. onCreate takes the price and item id from the saved state if present,
 * otherwise from the intent extras. initView then binds an empty list to the adapter and sends the
 * request with requestNet. The request reports back through mHandler: code 201 hides the loading
 * dialog, code 0 fills the list in place, and codes 1 and 500 show an alert. Tapping a coupon
 * whose status is not 0 returns it under "detail" with RESULT_OK and closes the screen.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.CouponResp;
import com.eldara.boocaacare.view.ExpandedListView;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CouponUseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Eldara_CouponListActivity extends BaseActivity {
	private ExpandedListView listView;
	private List<CouponUseModel> mData;
	private CouponListAdapter mAdapter;
	private String servicePrice;
	private String compliantItemId;
	
	/**
	 * Request code that onActivityResult watches; a RESULT_OK for it reloads the coupon list.
	 */
	public static final int NEWCUST_RESULT = 6;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle;
		// A saved state takes priority over the launch extras. With neither present, both values
		// become empty strings rather than null, so requestNet always puts a String into its map.
		if ( savedInstanceState != null ) {
			bundle = savedInstanceState;
		} else {
			bundle = getIntent().getExtras();
		}
		if (bundle != null) {
			servicePrice = bundle.getString("price");
			compliantItemId = bundle.getString("compliantItemId");
		} else {
			servicePrice = "";
			compliantItemId = "";
		}
		initView();
	}
	
	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}
	
	public void initView() {
		setContentViewWithDefaultTitle(R.layout.eldara_list_customs, 0);
		setTitleName("选择优惠券");
		
		listView = (ExpandedListView) findViewById(R.id.eldara_listcust);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CouponUseModel detail = (CouponUseModel) parent.getAdapter().getItem(position);
				// A coupon with status 0 cannot be picked: the tap is ignored and the screen stays
				// open.
				if(detail.getStatus() != 0){
					Intent intent = new Intent();
					intent.putExtra("detail", detail);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}
		});
		initAdapter();
		requestNet();
	}

	private void initAdapter() {
		// Any earlier list is emptied before a new one replaces it. adapterItemData later refills
		// this same list object in place and then notifies the adapter.
		if (mData != null) {
			mData.clear();
		}
		this.mData = new ArrayList<CouponUseModel>();
		listView.setVisibility(View.VISIBLE);
		// getView reads slot 0 of the row's tag as the detail view and slot 1 as the coupon image,
		// matching the order of these two ids.
		this.mAdapter = new CouponListAdapter(this,
				this.mData, R.layout.eldara_coupon_item, new String[] {"",""}, new int[] {
						R.id.eldara_coupon_detail,R.id.eldara_coupon_content});
		this.listView.setAdapter(this.mAdapter);
	}

	private void requestNet() {
		// The dialog shown here is hidden only when the handler receives code 201.
		showLoadingDialog("");
		Map<String, Object> urlParams = new HashMap<String, Object>();
		// The customer model must already be set in appGlobal, or this line throws before any
		// request is sent.
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		urlParams.put("type", "2");
		urlParams.put("price", servicePrice);
		urlParams.put("compliantItemId", compliantItemId);
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.api.example:8089/app/mobile/queryServiceItemCoupon");
		params.setUrlParams(urlParams);
		params.setResp(new CouponResp());
		BaseRequestTask baseTask = new BaseRequestTask(params, Eldara_CouponListActivity.this);
		baseTask.execute();
	}

	// 处理的handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the screen has started finishing are dropped, so no
			// dialog opens on a closing activity.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 201:
				hideLoadingDialog();
				break;
			case 0:
				CouponResp couponResp = (CouponResp) msg.obj;
				// A missing or empty coupon list leaves the rows currently shown unchanged.
				if(couponResp.getItem() != null && couponResp.getItem().size() > 0){
					adapterItemData(couponResp.getItem());
				}
				break;
			case 1:
				// Code 1 carries a BaseResponse, and its message text is shown. Code 500 carries
				// an object whose toString() becomes the alert text.
				BaseResponse base = (BaseResponse) msg.obj;
				new AlertDialogs(Eldara_CouponListActivity.this).builder()
				.setMsg(base.getMessage())
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			case 500:
				new AlertDialogs(Eldara_CouponListActivity.this).builder()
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

	public class CouponListAdapter extends ExtListObjAdapter {
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener;
		public CouponListAdapter(Context context, List<?> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			 // ImageLoader is a process-wide singleton. The options and listener are built once
			 // per adapter and reused for every row.
			 imageLoader=ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
			.displayer(new SimpleBitmapDisplayer())
			.build();
			animateFirstListener = new AnimateFirstDisplayListener();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			View[] holder=(View[]) convertView.getTag();
			ImageView couponImage = (ImageView)holder[1];
			ImageView detailView = (ImageView)holder[0];
			CouponUseModel item = (CouponUseModel) this.getItem(position);
			// The row position is stored under view_tag_code on each bind, so it stays correct
			// when a row view is recycled.
			detailView.setTag(R.string.view_tag_code, position);
			detailView.setOnClickListener(new ItemClickListener());
			String photo = item.getImage();
			imageLoader.displayImage("http://dev.api.example:8089/app/mobile/downloadFile?path=" + photo, couponImage, options, animateFirstListener);
			// If the image were focusable, it would take the touch away from the row, and the
			// list's onItemClick would not fire.
			couponImage.setFocusable(false);
			couponImage.setFocusableInTouchMode(false);
			return convertView;
		}
		@Override
		public Object getPropertyValue(Object dataSet, String propertyName) {
			// Returns "" for every property; the coupon image is loaded in getView instead.
			return "";
		}
		private class ItemClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
			}
		}
		
	}
	
	private void adapterItemData(List<CouponUseModel> data) {
		if(data==null) {
			return;
		}
		// The list is cleared and refilled in place. The adapter keeps the same list object, and
		// notifyDataSetChanged redraws it.
		if (mData != null) {
			mData.clear();
		}
		for(int i=0;i<data.size();i++){
			mData.add(data.get(i));
		}
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case NEWCUST_RESULT:
			if(resultCode == RESULT_OK){
				requestNet();
			}
		break; 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * All instances share the static synchronized list of URIs. Each URI fades in over 500 ms only
	 * the first time it loads in the process, and later loads show it without animation. The list
	 * only grows; it is never trimmed.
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
