/*
 * Shows one family-circle member's screen: a tabbed pager of fragments, plus a profile panel that
 * drops down from the title bar. onCreate reads the FamilyCircleModel from the intent, stores it
 * on appGlobal and sizes the status-bar spacer. initView then builds one or three fragments,
 * depending on whether the model has a custId, and calls requestNet. requestNet and
 * requestAccessNet run background requests that report back through mHandler. A CustomerResp reply
 * is kept in customer, which translate prefers over the model's own photo, gender and age when it
 * fills the panel. The title arrow rotates in step with the panel through startanim.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.PagersAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.fragment.Eldara_Chart_Fragment;
import com.eldara.boocaacare.fragment.PersonalDynamicFragment;
import com.eldara.boocaacare.fragment.Remind_Fragment;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.impl.IDelayDataRefresh;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.CustomerResp;
import com.eldara.boocaacare.msg.GoHomeEvent;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.view.PagerSlidingTabStrip;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EldaRa_FamilyActivity extends BaseActivity {
	public static String TAG = "EldaRa_FamilyActivity";
	private TextView txtTitleName;
	private ImageView title_imagejiantou;
	private ViewPager mTabPager;
	/**
	 * Stays null until mHandler receives a CustomerResp from requestNet's request; translate
	 * checks it before each use.
	 */
	CustomerModel customer;
	private ArrayList<BaseFragment> fragments;
	/**
	 * Kept current by MyOnPageChangeListener; refreshSelectTab uses it to pick the fragment to
	 * refresh.
	 */
	private int currIndex = 0;// 当前页卡编号
	private PagersAdapter pagersAdapter;
	private FamilyCircleModel mFamilyCircleModel;
	/**
	 * Both rotations are built in initAnim, which initView calls before it attaches the title
	 * click listener, the only path here into startanim.
	 */
	private RotateAnimation mRotateUpAnim;
	private RotateAnimation mRotateDownAnim;
	private LinearLayout layout_content;
	private PagerSlidingTabStrip tabs;
	private String[]  tabTitles = {"动态","近况","上门","提醒"};
	public static int RESULT =200;
	
	/**
	 * Set false by requestNet and true by requestAccessNet, so it records which request was sent
	 * last.
	 */
	private boolean isAccess = false;
	
	/**
	 * The guard on isFinishing keeps replies that arrive while the activity is closing from
	 * opening dialogs. What tells the codes apart is msg.what: 0 for a reply, 1 for a failure
	 * message, 201 for the end of a request and 500 for an error whose obj is shown as text.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 0:
					// request succeeded
					Log.e(TAG, "SUC");
					// requestNet registers a CustomerResp as its response type and
					// requestAccessNet a plain BaseResponse, so a code-0 reply of any other type
					// has its message shown in a dialog instead of being stored.
					if(msg.obj instanceof CustomerResp){
						CustomerResp customerResp = (CustomerResp) msg.obj;
						customer = customerResp.getCustItem();
					}else{
						BaseResponse resp = (BaseResponse)msg.obj;
						
						new AlertDialogs(EldaRa_FamilyActivity.this).builder()
						.setMsg(resp.getMessage())
						.setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
						
						
					}
					break;
				case 1:
					// request answered with a failure message
					BaseResponse resp = (BaseResponse)msg.obj;
					new AlertDialogs(EldaRa_FamilyActivity.this).builder()
					.setMsg(resp.getMessage())
					.setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					break;
				case 201:
					// request finished
					hideLoadingDialog();
					break;
				case 500:
					// request error, obj carries the error text
					new AlertDialogs(EldaRa_FamilyActivity.this).builder()
					.setMsg(msg.obj.toString())
					.setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		}

	};
	View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mFamilyCircleModel = (FamilyCircleModel) getIntent()
				.getSerializableExtra("intent_flag");
		// Put on appGlobal before initView creates the fragments, so anything reading it from
		// there sees this member.
		appGlobal.setFamilyCircleModel(mFamilyCircleModel);

		// With a translucent status bar the content would sit under it, so the spacer view is
		// given the status-bar height. The cast assumes the spacer's parent is a LinearLayout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&useTranslucentStatus()) {
			
			setTranslucentStatus(true);
			
			View v_stateBar = findViewById(R.id.v_familyStateBar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_stateBar.getLayoutParams();
			layoutParams.height = getStatuBarHeight(this);
			v_stateBar.setVisibility(View.VISIBLE);
			v_stateBar.setLayoutParams(layoutParams);
		}
		initView();

	}
	
	
	protected boolean useTranslucentStatus() {
		
		return true;
	};

	/**
	 * When the screen was opened with ToChart, the back key first posts GoHomeEvent and then falls
	 * through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK){
			boolean toChart = getIntent().getBooleanExtra("ToChart", false);
			if (toChart) {				
				EventBus.getDefault().post(new GoHomeEvent());
			} 
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		LinearLayout ll_familyBack=(LinearLayout) findViewById(R.id.ll_familyBack);
		ll_familyBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean toChart = getIntent().getBooleanExtra("ToChart", false);
				if (toChart) {
					
					EventBus.getDefault().post(new GoHomeEvent());
					
				} 
				finish();
			}
		});
		txtTitleName = (TextView) findViewById(R.id.tv_familyTitle);
		title_imagejiantou = (ImageView) findViewById(R.id.iv_dowm);
		RelativeLayout rl_title_click = (RelativeLayout) findViewById(R.id.rl_title_click);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);

		mTabPager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextColor(getResources().getColor(R.color.text_norms));
		
		// Without a model there is no pager adapter, no title click listener, no animations and no
		// request, so the rest of the class assumes this branch ran.
		if (mFamilyCircleModel != null) {
			String title = mFamilyCircleModel.getAppellation();
			txtTitleName.setText(TextUtils.isEmpty(title) ? "家人圈": title);

			fragments = new ArrayList<BaseFragment>();
			String ownerId = mFamilyCircleModel.getCustId();
			// An empty custId gives a single chart fragment; any other value gives three pages in
			// the order dynamic, chart, remind. The dynamic page receives the model under
			// "intent_flag".
			if (TextUtils.isEmpty(ownerId)) {

				fragments.add(new Eldara_Chart_Fragment());

			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_flag", mFamilyCircleModel);
				PersonalDynamicFragment personalDynamicFragment = new PersonalDynamicFragment();
				personalDynamicFragment.setArguments(bundle);
				fragments.add(personalDynamicFragment);
				fragments.add(new Eldara_Chart_Fragment());
				fragments.add(new Remind_Fragment());
				

			}

			pagersAdapter = new PagersAdapter(getSupportFragmentManager(),
					fragments);

			mTabPager.setAdapter(pagersAdapter);
			tabs.setViewPager(mTabPager);
			tabs.setOnPageChangeListener(new MyOnPageChangeListener());
			
			
			
			rl_title_click.setOnClickListener(new MyOnClickListener(1));
			initAnim(this);
			// With three fragments, index 1 is the chart page, so ToChart opens on it; a single
			// page needs no switch.
			if(fragments.size()>1){
				boolean toChart = getIntent().getBooleanExtra("ToChart", false);
				if (toChart) {
					mTabPager.setCurrentItem(1);
				} 
			}
			requestNet();
		}
	}

	private void requestNet() {
		// The member's profile is only requested when custId is set, which matches the
		// three-fragment case. The request carries the current user's id and the member's custId.
		String ownerId = mFamilyCircleModel.getCustId();
		if (!TextUtils.isEmpty(ownerId)) {
			
			isAccess = false;
			
			Map<String, Object> urlParams = new HashMap<String, Object>();
			urlParams.put("sysType", "2");
			urlParams.put("custId", appGlobal.getCustomerModel().getId());
			urlParams.put("familyCustId", ownerId);
			BaseRequestTaskParams params = new BaseRequestTaskParams();
			params.setHandler(mHandler);
			params.setUrl("http://dev.care.example:8089/care/mobile/queryFamilyInfo");
			params.setUrlParams(urlParams);
			params.setResp(new CustomerResp());
			BaseRequestTask baseTask = new BaseRequestTask(params, this);
			baseTask.execute();
		}
	}

		
	/**
	 * Clears layout_content before inflating, so repeated opens never stack copies of the panel.
	 * It also restarts the arrow's up rotation.
	 */
	private void translate(){
		
		layout_content.setVisibility(View.VISIBLE);
		startanim(true);
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.in_translate_top);
		layout_content.removeAllViews();
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.bc_family_message, layout_content);
		view.setAnimation(animation);

		LinearLayout main_layout = (LinearLayout) view
				.findViewById(R.id.main_layout);
		LinearLayout content_layout = (LinearLayout) view
				.findViewById(R.id.content_layout);

		ImageView family_head = (ImageView) view.findViewById(R.id.family_head);
		String photo = "";
		String ownerId = mFamilyCircleModel.getCustId();
		// Model fields are used only when custId is empty, and a loaded customer overrides them.
		// For example, with custId "abc" and no reply yet, photo stays "" and no image is loaded.
		if (TextUtils.isEmpty(ownerId)) {
			photo = mFamilyCircleModel.getPhoto();
		}
		if (customer != null) {
			photo = customer.getHeadPhoto();

		}
		if (!TextUtils.isEmpty(photo)) {
			String uri = "http://dev.care.example:8089/care/mobile/downloadFile?path="
					+ photo;
			ImageLoadUtil.displayRoundImage(uri, family_head);
		}
		TextView family_gender = (TextView) view
				.findViewById(R.id.family_gender);
		String gender = "";
		if (TextUtils.isEmpty(ownerId)) {
			gender = mFamilyCircleModel.getGender();
		}
		if (customer != null) {
			gender = customer.getGender();
		}
		// Only "F" maps to the female label; any other non-empty value shows the male label, and
		// an empty one leaves the text as inflated.
		if (!TextUtils.isEmpty(gender)) {
			if ("F".equals(gender)) {
				family_gender.setText("女");

			} else {
				family_gender.setText("男");
			}
		}
		TextView family_age = (TextView) view.findViewById(R.id.family_age);
		// -1 marks "no age"; it is kept when custId is set and customer has not loaded, so the age
		// label is left untouched.
		int age = -1;
		if (TextUtils.isEmpty(ownerId)) {
			age = mFamilyCircleModel.getAge();
		}
		if (customer != null) {
			age = customer.getAge();

		}

		if (age != -1) {
			family_age.setText(age + "岁");
		}
		TextView family_gaoxueya = (TextView) view
				.findViewById(R.id.family_gaoxueya);
		TextView family_tanglb = (TextView) view
				.findViewById(R.id.family_tanglb);
		TextView family_pajinshen = (TextView) view
				.findViewById(R.id.family_pajinshen);
		TextView family_jingzhui = (TextView) view
				.findViewById(R.id.family_jingzhui);
		ImageView family_imagecare = (ImageView) view
				.findViewById(R.id.family_imagecare);

		String follow = "";
		if (customer != null) {
			follow = customer.getFollow();
		}
		// Each comma-separated entry fills one of four labels in order and makes its parent row
		// visible, and entries after the fourth are ignored. For example, "a,b" shows two rows.
		if (!TextUtils.isEmpty(follow)) {
			String[] follows = follow.split(",");
			for (int i = 0; i < follows.length; i++) {
				if (i == 0) {
					((ViewGroup) family_gaoxueya.getParent())
							.setVisibility(View.VISIBLE);
					family_gaoxueya.setText(follows[i]);
				} else if (i == 1) {
					((ViewGroup) family_tanglb.getParent())
							.setVisibility(View.VISIBLE);
					family_tanglb.setText(follows[i]);
				} else if (i == 2) {
					((ViewGroup) family_pajinshen.getParent())
							.setVisibility(View.VISIBLE);
					family_pajinshen.setText(follows[i]);

				} else if (i == 3) {
					((ViewGroup) family_jingzhui.getParent())
							.setVisibility(View.VISIBLE);
					family_jingzhui.setText(follows[i]);
				}

			}
			family_imagecare
					.setBackgroundResource(R.mipmap.family_guanzhu);
		} else {

			// With no follow text, the icon depends on whether this member is the signed-in user.
			if (appGlobal.getCustomerModel().getId()
					.equals(mFamilyCircleModel.getCustId())) {
				family_imagecare
						.setBackgroundResource(R.mipmap.family_guanzhuhelp);

			} else {
				family_imagecare
						.setBackgroundResource(R.mipmap.family_guanzhuedit);

			}
		}
		Button family_xiezhu_btn = (Button) view
				.findViewById(R.id.family_xiezhu_btn);
		// Captured once as final, because the click listener below reads the same value that chose
		// the button's text and colour.
		final int isAssist = mFamilyCircleModel.getIsAssist();
		if (isAssist == 0) {
			family_xiezhu_btn.setText("申请协助");
			family_xiezhu_btn.setTextColor(getResources().getColor(
					R.color.main_title));
			family_xiezhu_btn
					.setBackgroundResource(R.drawable.eldara_stroke_selector);
			if (appGlobal.getCustomerModel().getId()
					.equals(mFamilyCircleModel.getCustId())) {
				family_xiezhu_btn.setText("我的协助");
				family_xiezhu_btn.setTextColor(getResources().getColor(
						R.color.main_title));
				family_xiezhu_btn
						.setBackgroundResource(R.drawable.eldara_stroke_selector);
			}
		} else {
			family_xiezhu_btn.setText("协助测量");
			family_xiezhu_btn.setTextColor(getResources().getColor(
					android.R.color.white));
			family_xiezhu_btn
					.setBackgroundResource(R.drawable.eldara_blue_selector);
		}
		family_xiezhu_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When isAssist is 0, the user's own entry opens the access list and any other
				// member triggers requestAccessNet. When it is nonzero, the measurement screen
				// opens with owner_id set to custId for members and to id otherwise.
				if (isAssist == 0) {
					if (appGlobal.getCustomerModel().getId()
							.equals(mFamilyCircleModel.getCustId())) {
						Intent intent = new Intent();
						intent.setClass(EldaRa_FamilyActivity.this,
								EldaRa_AccessListActivity.class);
						startActivity(intent);
					} else {
						requestAccessNet();
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(EldaRa_FamilyActivity.this,
							Eldara_MeasurementActivity.class);
					intent.putExtra("intent_flag", mFamilyCircleModel);
					intent.putExtra(
							"owner_id",
							mFamilyCircleModel.isMember() ? mFamilyCircleModel
									.getCustId() : mFamilyCircleModel.getId());
					startActivity(intent);
				}

			}
		});

		// The inner layout gets a click handler that does nothing, so a tap on it is taken by it
		// and not passed on as the closing tap handled by main_layout, assuming it sits inside
		// that layout.
		content_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		main_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the panel with the same steps as the hide branch of MyOnClickListener:
				// drop the views, hide the container and rotate the arrow back.
				Animation animation = AnimationUtils.loadAnimation(EldaRa_FamilyActivity.this,R.anim.out_translate_top);
				view.setAnimation(animation);
				layout_content.removeAllViews();
				layout_content.setVisibility(View.GONE);
				startanim(false);
			}
		});
	}
	
	private void requestAccessNet(){
		String ownerId = mFamilyCircleModel.getCustId();	
		// This repeats the button's check, so no assist request is sent for an empty custId or for
		// the user's own entry. It also sends both members' names and phone numbers.
		if (!TextUtils.isEmpty(ownerId) && !appGlobal.getCustomerModel().getId().equals(mFamilyCircleModel.getCustId())) {
			
			isAccess = true;
			
			showLoadingDialog("");
			
			Map<String, Object> urlParams = new HashMap<String, Object>();
			urlParams.put("custId", appGlobal.getCustomerModel().getId());
			urlParams.put("assistId", mFamilyCircleModel.getCustId());
			urlParams.put("name", mFamilyCircleModel.getName());
			urlParams.put("telephone", mFamilyCircleModel.getTelephone());
			urlParams.put("ownerName", appGlobal.getCustomerModel().getRealName());
			urlParams.put("ownerTel", appGlobal.getCustomerModel().getTelephone());
			
			BaseRequestTaskParams params = new BaseRequestTaskParams();
			params.setHandler(mHandler);
			params.setUrl("http://dev.care.example:8089/care/mobile/assistAccessRequest");
			params.setUrlParams(urlParams);
			params.setResp(new BaseResponse());
			BaseRequestTask baseTask = new BaseRequestTask(params, this);
			baseTask.execute();

		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
		}

	}

	public class MyOnClickListener implements View.OnClickListener {
		public MyOnClickListener(int i) {
		}

		@Override
		public void onClick(View v) {
			// isShown decides the direction, so each tap on the title toggles the panel open or
			// shut.
			if (!layout_content.isShown()) {

				translate();

			} else {
				Animation animation = AnimationUtils.loadAnimation(EldaRa_FamilyActivity.this,R.anim.out_translate_top);
				view.setAnimation(animation);
				layout_content.removeAllViews();
				layout_content.setVisibility(View.GONE);
				startanim(false);
			}
		}
	}

	/**
	 * The fragment at currIndex must implement IDelayDataRefresh; otherwise the cast throws
	 * ClassCastException.
	 */
	private void refreshSelectTab() {

		((IDelayDataRefresh) pagersAdapter.getItem(currIndex))
				.refreshPageData("hahahaha");
	}

	/**
	 * The up rotation turns 0→180 and the down rotation 180→360, so closing returns the arrow to
	 * its starting angle. setFillAfter keeps each end angle after the 250 ms run.
	 */
	public void initAnim(Context context) {

		mRotateUpAnim = new RotateAnimation(0.0f, 180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateUpAnim.setDuration(250);
		mRotateUpAnim.setFillAfter(true);
		mRotateUpAnim.setInterpolator(new DecelerateInterpolator());

		mRotateDownAnim = new RotateAnimation(180.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateDownAnim.setDuration(250);
		mRotateDownAnim.setFillAfter(true);
		mRotateDownAnim.setInterpolator(new DecelerateInterpolator());

	}
	
	private void startanim(boolean isShow) {
		// Clearing first stops an unfinished rotation, so a quick second tap starts cleanly from
		// the new animation.
		title_imagejiantou.clearAnimation();
		if (isShow) {
			title_imagejiantou.startAnimation(mRotateUpAnim);
		} else {
			title_imagejiantou.startAnimation(mRotateDownAnim);
		}

	}

}
