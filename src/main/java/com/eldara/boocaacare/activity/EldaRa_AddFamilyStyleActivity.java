/*
 * Screen for adding family members, where three entry rows open a code scanner, a contact picker
 * or a manual-entry screen. A scanned or picked number that passes the mobile-number check is
 * looked up with queryPhone, and the reply opens the new-family-circle screen. On creation, and
 * each time a screen started with ADDFAMILY_CODE returns RESULT_OK, requestNet reloads the
 * customer's applications into the list. Both requests report to the same mHandler, which tells
 * the replies apart by their response class. The telephone field carries the looked-up number from
 * queryPhone to openNewFamilyCircle.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.ApplyAuthorityResp;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.CheckPhoneResp;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.boocaacare.view.CircleDisplayer;
import com.eldara.boocaacare.view.ExpandedListView;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.ApplyAuthorityModel;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EldaRa_AddFamilyStyleActivity extends BaseActivity
{
	private static final String TAG = EldaRa_AddFamilyStyleActivity.class.getSimpleName();
	
	
	/**
	 * Request codes routed in onActivityResult; ADDFAMILY_CODE is shared by the manual-add,
	 * new-family-circle and access-response screens, so an OK return from any of them refreshes
	 * the list.
	 */
	private static final int SCAN_REQUEST_CODE = 1;
	private static final int CONTACTS_CODE = 2;
	private static final int ADDFAMILY_CODE = 3;
	private ExpandedListView mListView;
	/**
	 * Set to false by requestNet and true by queryPhone, so it records which of the two requests
	 * was sent last.
	 */
	private boolean checkFlag = false;
	private LinearLayout scanLayout,contactsLayout,handAddLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.eldara_addfamily, 0);
		setTitleName("添加家人");
		initView();
		initListener();
		// Loads the application list right away, so the list is filled without any user action.
		requestNet();
	}
	
	protected boolean useTranslucentStatus()
	{
		return true;
	}

	private void initView() 
	{
		scanLayout=(LinearLayout)findViewById(R.id.fl_click);
		contactsLayout=(LinearLayout)findViewById(R.id.fl_click2);
		handAddLayout=(LinearLayout)findViewById(R.id.fl_click3);
		mListView =(ExpandedListView)findViewById(R.id.bc_add_msglistview);
		
		// The scanner's answer comes back under SCAN_REQUEST_CODE, where its "result" extra is
		// treated as a phone number.
		scanLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(EldaRa_AddFamilyStyleActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, SCAN_REQUEST_CODE);
				
			}
		});
		contactsLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(EldaRa_AddFamilyStyleActivity.this, ContactsActivity.class);
				startActivityForResult(intent, CONTACTS_CODE);
			}
		});
		handAddLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(EldaRa_AddFamilyStyleActivity.this, Eldara_HandAddActivity.class);
				startActivityForResult(intent, ADDFAMILY_CODE);
			}
		});
	}

	private void initListener()
	{
	
	}
	/**
	 * Queries the logged-in customer's applications with type "1"; the reply is an
	 * ApplyAuthorityResp posted to mHandler. The loading dialog shown here is hidden only by the
	 * handler's 201 case.
	 */
	private void requestNet()
	{
		checkFlag = false;
		showLoadingDialog("");
		Map<String, Object> urlParams = new HashMap<String, Object>();
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		urlParams.put("type", "1");
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.care-server.example:8089/EldaraCare/mobile/queryApply");
		params.setUrlParams(urlParams);
		params.setResp(new ApplyAuthorityResp());
		BaseRequestTask baseTask = new BaseRequestTask(params, this);
		baseTask.execute();
	}
	
	/**
	 * Holds the number passed to the last queryPhone call, because openNewFamilyCircle forwards it
	 * to the next screen.
	 */
	private String telephone = "";
	/**
	 * Asks the server whether the phone belongs to a customer; the reply is a CheckPhoneResp
	 * handled in mHandler's case 0.
	 */
	private void queryPhone(String phone)
	{
		checkFlag = true;
		telephone = phone;
		showLoadingDialog("");
		Map<String, Object> urlParams = new HashMap<String, Object>();
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		urlParams.put("telephone", phone);
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://dev.care-server.example:8089/EldaraCare/mobile/queryPhoneIsCustomer");
		params.setUrlParams(urlParams);
		params.setResp(new CheckPhoneResp());
		BaseRequestTask baseTask = new BaseRequestTask(params, this);
		baseTask.execute();
	}
	@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
	private Handler mHandler = new Handler()
	{
		public void handleMessage(final Message msg)
		{
			// Messages that arrive after the screen has started finishing are dropped, so no
			// dialog opens over a closing window.
			if (EldaRa_AddFamilyStyleActivity.this.isFinishing())
			{
				return;
			}
			switch (msg.what)
			{
			case 0:
				Log.e(TAG, "SUC");
				// Both requests report success as what 0, so the class decides the branch; any
				// other object is cast to CheckPhoneResp.
				if(msg.obj instanceof ApplyAuthorityResp){
					ApplyAuthorityResp resps =  (ApplyAuthorityResp)msg.obj;
					adapterItemData(resps.getItem());
				}else{
					CheckPhoneResp checkPhoneResp = (CheckPhoneResp) msg.obj;
					// Only marks -1 and 1 open the next screen, and each passes its mark on as
					// "type"; any other mark does nothing.
					if (checkPhoneResp.getRegistMark() == -1)
					{
						openNewFamilyCircle(checkPhoneResp.getItem(),checkPhoneResp.getRegistMark());
					} else if (checkPhoneResp.getRegistMark() == 1)
					{
						openNewFamilyCircle(checkPhoneResp.getItem(),checkPhoneResp.getRegistMark());
					}
				}
				break;
			// Failure answered by the server: its message is shown in a dialog whose button
			// listener does nothing further.
			case 1:
				
				BaseResponse resp = (BaseResponse) msg.obj;
				new AlertDialogs(EldaRa_AddFamilyStyleActivity.this)
						.builder()
						.setMsg(resp.getMessage())
						.setNegativeButton("确定", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								
							}
						}).show();
				Log.e(TAG, "MSG_RESPONSE_FAIL");
				break;
			// Network or server error: msg.obj's text is shown as the dialog message.
			case 500:
				
				new AlertDialogs(EldaRa_AddFamilyStyleActivity.this)
						.builder()
						.setMsg(msg.obj.toString())
						.setNegativeButton("确定", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

							}
						}).show();
				Log.e(TAG, "MSG_NETWORK_SERVER_UNAVILABLE");
				break;

			// The only case that dismisses the loading dialog opened by either request.
			case 201:
				hideLoadingDialog();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Passes the looked-up customer, the mark and the stored telephone under the keys "model",
	 * "type" and "telephone"; an OK return reloads the list through ADDFAMILY_CODE.
	 */
	private void openNewFamilyCircle(CustomerModel model,int registMark){
		Intent intent = new Intent();
		
		Bundle bundle = new Bundle();
		bundle.putInt("type", registMark);
		bundle.putString("telephone", telephone);
		bundle.putSerializable("model",model);//用户的信息
		intent.putExtras(bundle);
		intent.setClass(EldaRa_AddFamilyStyleActivity.this, Eldara_NewFamilyCircleActivity.class);
		startActivityForResult(intent, ADDFAMILY_CODE);
	}
	
	/**
	 * Kept so ItemClickListener can turn a row position back into its model. It is replaced only
	 * when a non-empty list arrives.
	 */
	List<ApplyAuthorityModel> mListData;
	private void adapterItemData(List<ApplyAuthorityModel> listData ) {
		
		// A null or empty reply hides the list, and mListData keeps its previous contents.
		if(listData != null && listData.size() > 0) {
			mListData = listData;
			// The first two keys are filled through getPropertyValue; the two empty keys map the
			// image and status views, which getView fills itself and reads back as holder[2] and
			// holder[3] in this same order.
			ApplyListAdapter mAdapter = new ApplyListAdapter(this,
					 listData, R.layout.applylist_item,
					new String[] { "applyName", "applyTel","","" }, new int[] {
							R.id.bcfirst_item_name,R.id.bcfirst_item_content,
							R.id.bcfirst_item_image,R.id.applylist_item_status});

			mListView.setAdapter(mAdapter);
			mListView.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(
					EldaRa_AddFamilyStyleActivity.this, R.anim.list_anim);
			// Gives the rows the list_anim entrance animation when they are laid out.
			LayoutAnimationController controller = new LayoutAnimationController(
					animation);
			mListView.setLayoutAnimation(controller);
		} else 
			mListView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Fades an image in only the first time its URI loads; the static list is shared by every
	 * adapter instance and grows by one entry per new URI.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	
	public class ApplyListAdapter extends ExtListObjAdapter
	{
		/**
		 * Displays the avatars, with default_head as placeholder, for an empty URI and on failure,
		 * drawn through CircleDisplayer.
		 */
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options = new DisplayImageOptions.Builder() 
			.showStubImage(R.mipmap.default_head) 
			.showImageForEmptyUri(R.mipmap.default_head) 
			.showImageOnFail(R.mipmap.default_head) 
			.cacheInMemory() 
			.cacheOnDisc()
			.displayer(new CircleDisplayer())
			.build();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		public ApplyListAdapter(Context context, List<?> data, int resource,
				String[] from, int[] to)
		{
			super(context, data, resource, from, to);
		}
		
		/**
		 * Returns "" for any other key, including the two empty ones, so the base adapter binds
		 * nothing meaningful to the image and status views.
		 */
		@Override
		public Object getPropertyValue(Object dataSet, String propertyName)
		{
			ApplyAuthorityModel item = (ApplyAuthorityModel) dataSet;

			if ("applyName".equals(propertyName))
			{
				return item.getApplyName();
			} else if ("applyTel".equals(propertyName))
			{
				return item.getApplyTel();
			} 

			return "";
		}
		/**
		 * Handles the accept button: it reads the row position tagged in getView and opens the
		 * access-response screen for that application.
		 */
		private class ItemClickListener implements View.OnClickListener
		{

			@Override
			public void onClick(View v)
			{
				// The tag is set only in the branch that shows the accept button, which is the
				// only place this listener is attached.
				int position = (Integer) (v.getTag(R.string.view_tag_code));
				appendLog(position+"");
				ApplyAuthorityModel model = mListData.get(position);
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				intent.putExtras(bundle);
				intent.setClass(EldaRa_AddFamilyStyleActivity.this, Eldara_AccessResponseActivity.class);
				startActivityForResult(intent, ADDFAMILY_CODE);
              
			}
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows may be recycled, so each branch below resets text, background, colour and click
			// listener; otherwise a reused row could keep an earlier row's active accept button.
			View row =  super.getView(position, convertView, parent);
			View[] holder = (View[]) row.getTag();
			ImageView headImage = (ImageView) holder[2];
			TextView txtStatus = (TextView) holder[3];
			TextView txtName = (TextView) holder[0];
			TextView txtphone = (TextView) holder[1];
			
			ApplyAuthorityModel item = (ApplyAuthorityModel)getItem(position);
			String applyStatus = item.getApplyStatus();
			
			// The branch depends on whether the current customer sent the application. The sender
			// sees the other party and a plain "等待接受" label, while the receiver gets a clickable
			// "接受" button.
			if("waitReceive".equals(applyStatus)){
				if(appGlobal.getCustomerModel().getId().equals(item.getApplyId())){
					txtStatus.setText("等待接受");
					txtName.setText(item.getAcceptName());
					txtphone.setText(item.getAcceptTel());
					txtStatus.setBackgroundDrawable(null);
					txtStatus.setTextColor(getResources().getColor(R.color.text_commoncolor_s));
					txtStatus.setOnClickListener(null);
				}else{
				txtStatus.setText("接受");
				txtStatus.setBackgroundResource(R.drawable.save_main_color_bg_shape);
				txtStatus.setTextColor(getResources().getColor(android.R.color.white));
				txtName.setText(item.getApplyName());
				txtphone.setText(item.getApplyTel());
				txtStatus.setTag(R.string.view_tag_code, position);     //根据接收申请状态，设置状态和背景样式
				txtStatus.setOnClickListener(new ItemClickListener());
				}
			}else if("accepted".equals(applyStatus)){
				txtStatus.setBackgroundDrawable(null);
				txtStatus.setTextColor(getResources().getColor(R.color.text_commoncolor_s));
				txtStatus.setOnClickListener(null);
				if(appGlobal.getCustomerModel().getId().equals(item.getApplyId())){
					txtphone.setText(item.getAcceptTel());
					txtName.setText(item.getAcceptName());
				}else{
					txtphone.setText(item.getApplyTel());
					txtName.setText(item.getApplyName());
				}				
				txtStatus.setText("已接受");
			}else{
				txtStatus.setBackgroundDrawable(null);
				txtStatus.setTextColor(getResources().getColor(R.color.text_commoncolor_s));
				txtStatus.setOnClickListener(null);
				txtphone.setText(item.getApplyTel());
				txtName.setText(item.getApplyName());
				txtStatus.setText("已拒绝");
			}
			// The avatar is always the other party's photo: the acceptor's when the current
			// customer applied, otherwise the applicant's.
			String photo = null;
			if(appGlobal.getCustomerModel().getId().equals(item.getApplyId())){
				photo = item.getAcceptPhoto();
			}else{
				photo = item.getApplyPhoto();
			}
			imageLoader.displayImage("http://dev.care-server.example:8089/EldaraCare/mobile/downloadFile?path="+photo,
					headImage, options,animateFirstListener);

			// The image is made non-focusable, so it does not take focus inside the row.
			headImage.setFocusable(false);
			headImage.setFocusableInTouchMode(false);
			return row;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case SCAN_REQUEST_CODE:
			if (resultCode == RESULT_OK)
			{
				// Only reached on RESULT_OK, so data is expected to carry extras here.
				Bundle bundle = data.getExtras();
				//手机号码要先判断是否合规
				String result = bundle.getString("result");
				appendLog(result);
				// The number is checked with StringUtil.isMobileNO before any request; a failing
				// number only shows a toast.
				if(StringUtil.isMobileNO(result))
					queryPhone(result);
				else{
					showMessageToast("手机号码不合法");
				}
			}
			break;
		case CONTACTS_CODE:
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				// The contact picker returns "Name" and "phoneNumber"; only the number is
				// validated and queried.
				appendLog(bundle.getString("Name")+"--"+bundle.getString("phoneNumber"));
					//手机号码要先判断是否合规
					if(StringUtil.isMobileNO(bundle.getString("phoneNumber")))
						queryPhone(bundle.getString("phoneNumber"));
					else{
						showMessageToast("手机号码不合法");
					}
			}
			break;
		// This case has no break and falls into default, which only breaks, so the outcome is the
		// same.
		case ADDFAMILY_CODE:
			if(resultCode == RESULT_OK)
			{
				requestNet();
			}
	
		default:
			break;
		}
	}



	
	/**
	 * Writes at error level under the tag "input".
	 */
	private void appendLog(String text)
	{
		Log.e("input", text);
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
	}
}
