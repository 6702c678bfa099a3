/*
 * Shows a menu of vital-sign measurements for a family member and opens the matching entry screen.
 * Every entry first checks that a customer is signed in and otherwise sends the user to
 * LoginActivity. startAct forwards the incoming owner id and family model together with a type
 * code, so each measurement screen records for the same person.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.common.model.FamilyCircleModel;

/**
 * 测量活体体征
 */
public class Eldara_MeasurementActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = Eldara_MeasurementActivity.class.getSimpleName();
	private String ownerId = "";
	/**
	 * Extra key for both the incoming intent and startAct; Eldara_HeartRateActivity reads the same
	 * "owner_id" string.
	 */
	public static final String OWNER_ID = "owner_id";
	private FamilyCircleModel mFamilyCircleModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eldara_measurement);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		ownerId = getIntent().getStringExtra(OWNER_ID);
		mFamilyCircleModel =(FamilyCircleModel) getIntent().getSerializableExtra("intent_flag");
		TextView txtTitleName = (TextView)findViewById(R.id.login_lbl_name);
		txtTitleName.setText("称谓");
		// The title comes from the family model held in appGlobal, not the one passed in, and
		// falls back to "家人圈" when its appellation is empty.
		String title = appGlobal.getFamilyCircleModel().getAppellation();
		if(TextUtils.isEmpty(title)){
			title ="家人圈";
		}
		txtTitleName.setText(title);
		ImageView imgBack = (ImageView)findViewById(R.id.login_lbl_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The included page title is hidden; the back arrow and title set above take its place.
		findViewById(R.id.app_celiang_page_title_include).setVisibility(View.GONE);
		RelativeLayout mCeliang_xueya = (RelativeLayout) findViewById(R.id.celiang_xueya);
		RelativeLayout mCeliang_xuetang = (RelativeLayout) findViewById(R.id.celiang_xuetang);
		RelativeLayout mCeliang_xinlv = (RelativeLayout) findViewById(R.id.celiang_xinlv);
		RelativeLayout mRl_celiang_qita = (RelativeLayout) findViewById(R.id.rl_celiang_qita);
		mCeliang_xueya.setOnClickListener(this);
		mCeliang_xuetang.setOnClickListener(this);
		mCeliang_xinlv.setOnClickListener(this);
		mRl_celiang_qita.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.celiang_xueya: // 血压
			// Checked on each tap, so after signing in and returning, the next tap proceeds
			// without reopening this screen.
			if (appGlobal.getCustomerModel() == null) {
				showToast("您还未登录,请先登录");
				openActivity(LoginActivity.class);
			} else {
				startAct(Eldara_BloodPressureActivity.class, "0");
			}
			break;
		case R.id.celiang_xuetang: // 血糖
			if (appGlobal.getCustomerModel() == null) {
				showToast("您还未登录,请先登录");
				openActivity(LoginActivity.class);
			} else {
				startAct(Eldara_SugarActivity.class, "1");
			}
			break;
		case R.id.celiang_xinlv: // 心率
			if (appGlobal.getCustomerModel() == null) {
				showToast("您还未登录,请先登录");
				openActivity(LoginActivity.class);
			} else {
				startAct(Eldara_HeartRateActivity.class, "2");
			}
			break;
		case R.id.rl_celiang_qita: //其他
			if (appGlobal.getCustomerModel() == null) {
				showToast("您还未登录,请先登录");
				openActivity(LoginActivity.class);
			} else {
				// The other-status screen gets a null type, while the three fixed measurements get
				// "0", "1" and "2".
				startAct(Eldara_OtherStatusActivity.class, null);
				}
           break;
		default:
			break;
		}
	}

	/**
	 * Packs type, owner id and family model into one Bundle; ownerId is null when the launching
	 * intent had no such extra, and is passed on as it is.
	 */
	public void startAct(Class clazz, String type) {
		Intent intent = new Intent(this, clazz);
		Bundle mBundle = new Bundle();
		mBundle.putString("type", type);
		mBundle.putString(OWNER_ID, ownerId);
		mBundle.putSerializable("intent_flag",
				mFamilyCircleModel);
		intent.putExtras(mBundle);
		startActivity(intent);
	}
}
