/*
 * Lets the user rate a finished service order: onCreate reads a SubOrderResp from the
 * "intent_flag" extra, and initData lists only the personnel whose begin and end times are both
 * positive. The three satisfaction images act as a single choice that can also be cleared, and
 * checkNext turns that choice into the satisfaction code. submitCommend posts the text, anonymity
 * flag, satisfaction code and three parallel JSON arrays built from the shown personnel. On a
 * response it broadcasts OrderListRefeshEvent and closes. initView binds the views before
 * initData, which needs eLv_commend.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.CommendAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.OrderPersonnelModel;
import com.eldara.boocaacare.model.SubOrderResp;
import com.eldara.boocaacare.msg.OrderListRefeshEvent;
import com.eldara.boocaacare.util.Utils;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// /** 服务评价 */
public class Eldara_CommendActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = Eldara_CommendActivity.class.getSimpleName();
	private EditText eldara_commend_txtservicedesc;
	private CheckBox cb_unName;
	private ImageView eldara_commend_zan, eldara_commend_yiban, eldara_commend_bumanyi;
	private ListView eLv_commend;
	private CommendAdapter mAdapter;
	/**
	 * Holds only the personnel shown in the list, and it is also the source for the three JSON
	 * arrays sent on submit, so rows and submitted entries stay in the same order.
	 */
	private List<OrderPersonnelModel> listCommend = new ArrayList<OrderPersonnelModel>();
	private SubOrderResp mSubOrderResp;
	/**
	 * Set only inside checkNext; it holds "1", "2" or "3" once validation passes.
	 */
	String satisfaction;
	
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.eldara_commend,0);
		setTitleName("评价");
		// May be null when the extra is absent; initData then shows an empty list.
		mSubOrderResp = (SubOrderResp) getIntent().getSerializableExtra("intent_flag");
		initView();
	}

	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}
	/**
	 * Clears before filling, so a repeat call does not duplicate rows; the adapter is rebuilt each
	 * time.
	 */
	private void initData() {
		listCommend.clear();
		if (mSubOrderResp != null && mSubOrderResp.getOrderPerItem().size() > 0) {
			for (OrderPersonnelModel opm : mSubOrderResp.getOrderPerItem()) {
				// Personnel with a zero or negative start or end time are left out, so they are
				// neither shown nor submitted.
				if (opm.getBeginTime() > 0 && opm.getEndTime() > 0) {
				listCommend.add(opm);
				}
			}
		}
		mAdapter = new CommendAdapter(this, listCommend);	
		eLv_commend.setAdapter(mAdapter);
	
	}
	/**
	 * For two listed people with specialty numbers 5 and 4 this returns ["5","4"]; each number is
	 * turned into a string first, so the JSON holds strings.
	 */
	private String getSpecialtyNum() {
		List<String> specialtys = new ArrayList<String>();	
		for (OrderPersonnelModel opm : listCommend) {
			specialtys.add(opm.getSpecialtyNum() + "");
		}	
		return gson.toJson(specialtys);	
	}
	
	/**
	 * Read when submitting from the same objects the list shows, in list order, matching the perId
	 * array.
	 */
	private String getServiceNum() {
		List<String> services = new ArrayList<String>();	
		for (OrderPersonnelModel opm : listCommend) {
			services.add(opm.getServiceNum() + "");
		}	
		return gson.toJson(services);
	}
	
	/**
	 * Gives the perId array; index i here and in the two score arrays refers to the same person.
	 */
	private String getPerIds() {
		List<String> perIds = new ArrayList<String>();	
		for (OrderPersonnelModel opm : listCommend) {
			perIds.add(opm.getPerId());
		}	
		return gson.toJson(perIds);
	}

	/**
	 * Does nothing once the activity is finishing, so no toast or dialog is shown over a closing
	 * screen.
	 */
	@SuppressLint({"HandlerLeak", "ResourceAsColor"})
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 0:
					Utils.hideKeyboardByView(Eldara_CommendActivity.this, eldara_commend_txtservicedesc);
					showMessageToast("评价成功");
					finish();
					break;
				case 1:
					BaseResponse resp = (BaseResponse) msg.obj;
					new AlertDialogs(Eldara_CommendActivity.this).builder().setMsg(resp.getMessage()).setNegativeButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					break;
				case 200:
					showLoadingDialog("正在校验手机号,请稍候...");
					break;
				case 201:
					hideLoadingDialog();
					break;
				case 500:
					new AlertDialogs(Eldara_CommendActivity.this).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new OnClickListener() {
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
	};

	/**
	 * Wires the three satisfaction images to this activity's onClick and the submit text to
	 * submitCommend, then loads the list.
	 */
	private void initView(){
		eldara_commend_txtservicedesc = (EditText) findViewById(R.id.eldara_commend_txtservicedesc);
		cb_unName =  (CheckBox) findViewById(R.id.cb_unName);
		eldara_commend_zan = (ImageView) findViewById(R.id.eldara_commend_zan);
		eldara_commend_yiban = (ImageView) findViewById(R.id.eldara_commend_yiban);
		eldara_commend_bumanyi = (ImageView) findViewById(R.id.eldara_commend_bumanyi);
		eLv_commend = (ListView) findViewById(R.id.eLv_commend);
		
		eldara_commend_zan.setOnClickListener(this);
		eldara_commend_yiban.setOnClickListener(this);
		eldara_commend_bumanyi.setOnClickListener(this);
		final TextView nextBtn = (TextView) findViewById(R.id.tv_submit);
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitCommend();
			}
		});
		
		initData();
	}
	private void submitCommend() {
		if (checkNext()) {
			// Runs only after checkNext has filled satisfaction; it needs mSubOrderResp to have
			// come in through the intent.
			Map<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("custId", appGlobal.getCustomerModel().getId());
			urlParams.put("orderId", mSubOrderResp.getId());
			urlParams.put("orderNo", mSubOrderResp.getOrderNo());
			urlParams.put("commType", cb_unName.isChecked() ? "2" : "1");//是否匿名,1:非匿名、2:匿名;默认1
			urlParams.put("comboId",mSubOrderResp.getComboId());
			urlParams.put("content", eldara_commend_txtservicedesc.getText().toString());
			urlParams.put("satisfaction",satisfaction);//满意度,1:满意、2:一般、3:不满意;
			// The three array parameters are JSON strings built from listCommend in the same
			// order.
			urlParams.put("perId",getPerIds());
			urlParams.put("majorAbility",getSpecialtyNum());
			urlParams.put("serviceAttitude",getServiceNum());
			new OkHttpRequest.Builder()
					.url("http://dev.service.example:8089/app/mobile/addCommend").params(urlParams)
					.post(new ResultCallback<String>(this, this) {
						@Override
						public void onResponse(String response) {
							// Tells order list screens to reload before this screen closes.
							EventBus.getDefault().post(
									new OrderListRefeshEvent());
							finish();
						}
					});
		}
	}
	// 点击事件
	@Override
	public void onClick(View v) {
		// Tapping an image flips its own state and clears the other two, so at most one is ever
		// selected; tapping the selected one again leaves none.
		switch (v.getId()) {
		case R.id.eldara_commend_zan:
			toggleSelected((ImageView) v);
			eldara_commend_yiban.setSelected(false);
			eldara_commend_bumanyi.setSelected(false);
			break;
		case R.id.eldara_commend_yiban:
			toggleSelected((ImageView) v);
			eldara_commend_zan.setSelected(false);
			eldara_commend_bumanyi.setSelected(false);
			break;
		case R.id.eldara_commend_bumanyi:
			toggleSelected((ImageView) v);
			eldara_commend_zan.setSelected(false);
			eldara_commend_yiban.setSelected(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Flips the view's selected state, which checkNext reads back as the user's choice.
	 */
	private void toggleSelected(ImageView view) {
		if (view.isSelected()) {
			view.setSelected(false);
		} else {
			view.setSelected(true);
		}
	}

	/**
	 * Returns true only when the description is non-empty and one image is selected. Each failure
	 * shows its own toast and leaves satisfaction unchanged when the text is empty.
	 */
	private boolean checkNext() {
		boolean flag = false;
		String content = eldara_commend_txtservicedesc.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showMessageToast("请输入您的评价");
		} else {
			boolean isSelect = false;
			// Reset first so a value from an earlier attempt is not reused. When several images
			// are checked, the later test wins, but onClick keeps only one selected.
			satisfaction = "";
			if (eldara_commend_zan.isSelected()) {
				isSelect = true;
				satisfaction = "1" ;
			}
			if (eldara_commend_yiban.isSelected()) {
				isSelect = true;
				satisfaction = "2";
			}
			if (eldara_commend_bumanyi.isSelected()) {
				satisfaction = "3";
				isSelect = true;
			}
			if (!isSelect) {
				showMessageToast("请选择服务评价");
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Clears the description field when attached to a view.
	 */
	private View.OnClickListener deleteUserOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			eldara_commend_txtservicedesc.setText("");
		}
	};
	/**
	 * Opens Eldara_NewFamilyCircleActivity with the given type, the model, and the description
	 * field text under "telephone", using an empty string when that text is empty.
	 */
	private void openNewFamilyCircle(CustomerModel model, int registMark) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("type", registMark);
		bundle.putString("telephone", TextUtils.isEmpty(eldara_commend_txtservicedesc.getText().toString()) ? "" : eldara_commend_txtservicedesc.getText().toString());
		bundle.putSerializable("model", model);
		intent.putExtras(bundle);
		intent.setClass(this, Eldara_NewFamilyCircleActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		// Adds nothing beyond the base class teardown.
		super.onDestroy();
	}
}
