/*
 * Lets the customer change their real name from a title bar with a Save button. The name field
 * starts with the current name from appGlobal, and a clear icon appears only while the field holds
 * non-blank text. Save calls checkNext, then sends custId, realName and version to the server with
 * mHandler as the reply target. On success mHandler hides the keyboard, stores the returned
 * customer as appGlobal's customer model and closes the page; failures open an alert dialog and
 * 201 hides the loading dialog.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.CustomerResp;
import com.eldara.boocaacare.util.Utils;
import com.eldara.common.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改姓名页面
 */
public class Eldara_RealNameActivity extends BaseActivity {

	private static final String TAG = Eldara_RealNameActivity.class.getSimpleName();
	/**
	 * Holds the name being edited; its text is sent as it is, untrimmed.
	 */
	private EditText regist_name;
	private TextView txtTitleName;
	/** 删除姓名框内容 */
	private ImageView regist_del_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The 1 passed here comes with a right-hand title text, used below as the Save button.
		setContentViewWithDefaultTitle(R.layout.eldara_username, 1);
		getRightTv().setText("保存");
		setTitleName("修改姓名");
		
		initView();
		initListener();
	}

	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}
	
	
	private void initView() {
		regist_name =  (EditText) findViewById(R.id.regist_name);
		/** 删除姓名框内容*/
		regist_del_name = (ImageView) findViewById(R.id.regist_del_imgs);
		
		// Hidden at first; afterTextChanged shows it once the field holds non-blank text.
		regist_del_name.setVisibility(View.INVISIBLE);
		
		getRightTv().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank names never reach the server; checkNext shows a toast instead.
				if (checkNext()) {
					showLoadingDialog("");
					Map<String, Object> urlParams = new HashMap<String, Object>();
					urlParams.put("custId", appGlobal.getCustomerModel().getId());
					// Only blank input is rejected, so surrounding spaces are kept: "  Ann " is
					// sent with its spaces.
					urlParams.put("realName", regist_name.getText().toString());
					// The version is copied from the stored customer model and sent along with the
					// new name.
					urlParams.put("version", appGlobal.getCustomerModel().getVersion());
					
					BaseRequestTaskParams params = new BaseRequestTaskParams();
					params.setHandler(mHandler);
					params.setUrl("http://api.example:8089/care/mobile/perfectCustInfo");
					params.setUrlParams(urlParams);
					params.setResp(new CustomerResp());

					BaseRequestTask baseTask = new BaseRequestTask(params, Eldara_RealNameActivity.this);
					baseTask.execute();
				}
			}
		});
		
	}

	private void initListener() {
		regist_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only whitespace counts as empty, so "   " keeps the clear icon hidden.
				if (TextUtils.isEmpty(editable.toString().trim())) {
					regist_del_name.setVisibility(View.INVISIBLE);
				} else {
					regist_del_name.setVisibility(View.VISIBLE);
				}
			}
		});

		// The watcher is added before this setText, so a stored non-blank name makes the clear
		// icon visible at once.
		if (!TextUtils.isEmpty(appGlobal.getCustomerModel().getRealName())) {
			regist_name.setText(appGlobal.getCustomerModel().getRealName());
		}
		regist_del_name.setOnClickListener(deleteUserOnclick);
	}

	private View.OnClickListener deleteUserOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clearing the text fires the watcher, which hides the icon again.
			regist_name.setText("");
		}
	};

	/** 检测姓名是否为空 */
	private boolean checkNext() {
		boolean result = false;
		String name = regist_name.getText().toString();
		// Both null-or-empty text and whitespace-only text show the same prompt and return false.
		if (TextUtils.isEmpty(name)) {
			showMessageToast("请输入姓名");
		} else if (TextUtils.isEmpty(name.trim())) {
			showMessageToast("请输入姓名");
		} else {
			result = true;
		}
		return result;
	}


	@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 0: {
					Log.e(TAG, "SUC");
					// The keyboard is hidden while the edit field still exists, before the page
					// finishes.
					Utils.hideKeyboardByView(Eldara_RealNameActivity.this, regist_name);
					CustomerResp customerResp = (CustomerResp) msg.obj;
					// Replacing the global model means later readers of appGlobal, such as the QR
					// code page, get the new name.
					appGlobal.setCustomerModel(customerResp.getItem());
					// The loading dialog is not hidden here; the page closes instead.
					finish();
				}
					break;
				case 1:
					BaseResponse resp = (BaseResponse) msg.obj;
					// In case 1 msg.obj must be a BaseResponse; its message is shown and the page
					// stays open so the name can be edited again.
					new AlertDialogs(Eldara_RealNameActivity.this).builder().setMsg(resp.getMessage()).setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
					break;
				case 201:
					hideLoadingDialog();
					break;
				case 500 :
					// The 500 case shows msg.obj's toString and keeps the page open.
					new AlertDialogs(Eldara_RealNameActivity.this).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					break ;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
