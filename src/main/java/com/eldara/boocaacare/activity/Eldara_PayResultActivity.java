/*
 * Shows the receipt for a finished payment, built from a SubOrderResp passed in the launching
 * intent under "intent_flag". onCreate sets up the title bar, reads the order and calls initView,
 * which binds the text views and then initData to fill them. For any payment source other than 2,
 * the order number is also appended to a comma-separated list kept in shared preferences. The "完成"
 * action either posts refresh events or returns to AppMainActivity, then closes this screen.
 * mHandler turns request-task message codes into loading and error dialogs.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.SubOrderResp;
import com.eldara.boocaacare.msg.OrderDetailsEvent;
import com.eldara.boocaacare.msg.OrderListRefeshEvent;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.model.BaseResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class Eldara_PayResultActivity extends BaseActivity{


	private SubOrderResp orderModel;

	
	/** 到账金额*/
	private TextView eldara_pay_price;
	/** 支付内容*/
	private TextView eldara_pay_content;
	private TextView eldara_pay_level;
	/** 支付通道*/
	private TextView eldara_pay_txtpay;
	/**交易时间*/
	private TextView eldara_pay_time;
	/**订单号*/
	private TextView eldara_pay_order;
	/*** 注册*/
	private TextView login_lbl_regis;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.eldara_pay_result, 1);
		// The back arrow is hidden, so the title-bar exit is the "完成" action.
		this.getLl_back().setVisibility(View.GONE);
		getRightTv().setText("完成");
		getRightTv().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The flag defaults to false when the extra is absent. When it is true, the order
				// list and order detail screens are told by event to reload, and finishing returns
				// to them.
				if(Eldara_PayResultActivity.this.getIntent().getBooleanExtra("isPayAgain", false)){
					EventBus.getDefault().post(new OrderListRefeshEvent());
					EventBus.getDefault().post(new OrderDetailsEvent(true));
				} else {
					Intent intent = new Intent(Eldara_PayResultActivity.this,  AppMainActivity.class);
					// CLEAR_TOP removes any activities above an existing AppMainActivity in the
					// task, so the payment screens are not left on the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				Eldara_PayResultActivity.this.finish();

			}
		});
		setTitleName("支付结果");
		// This can be null if the extra is missing; initData then leaves every view blank.
		orderModel =  (SubOrderResp) getIntent().getSerializableExtra("intent_flag");
		initView();
	}
    
    @Override
	protected boolean useTranslucentStatus() {
		return true;
	}

	public void initView() {
		eldara_pay_price  = (TextView) findViewById(R.id.eldara_pay_price);
	    eldara_pay_content = (TextView) findViewById(R.id.eldara_pay_content);
		eldara_pay_level = (TextView) findViewById(R.id.eldara_pay_level);
		eldara_pay_txtpay = (TextView) findViewById(R.id.eldara_pay_txtpay);
		eldara_pay_time = (TextView) findViewById(R.id.eldara_pay_time);
		eldara_pay_order = (TextView) findViewById(R.id.eldara_pay_order);

		// initData writes into the view fields, so it must run after they are looked up above.
		initData();
		
	}
	private void showDialog(Context context, String strMessage) {
		new AlertDialogs(context)
		.builder()
		.setMsg(strMessage)
		.setTitle("提醒")
		.setNegativeButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		})
		.show();
	}
	
	 private void initData() {
		 if(orderModel != null){
			 // The actual money is formatted by StringUtil with pattern "0.00", prefixed with "-"
			 // and suffixed with "元".
			 eldara_pay_price.setText("-"+StringUtil.decimalFormatPrice(orderModel.getActualMoney(),"0.00") + "元");
			 eldara_pay_content.setText(orderModel.getComboName());
			 // Code 2 is labelled WeChat Pay; every other value is labelled Alipay and also
			 // records the order number below.
			 if(orderModel.getPaymentSource() == 2){
				 eldara_pay_txtpay.setText("微信支付");
			 }else {
				 eldara_pay_txtpay.setText("支付宝");
				 String succOrderNum = SharedPreferenceUtil.getInstance(this).getSharedStrValue("alipay_suc_order_number");
				 // An empty list stores just this order number. Otherwise it is appended after a
				 // comma, so "A" becomes "A,B". Nothing checks for a number already present, so
				 // showing the same order again appends it again.
				 if(TextUtils.isEmpty(succOrderNum)){
					 SharedPreferenceUtil.getInstance(this).saveSharedStrValue("alipay_suc_order_number",orderModel.getOrderNo());
				 }else{
					 SharedPreferenceUtil.getInstance(this).saveSharedStrValue("alipay_suc_order_number",succOrderNum + "," +orderModel.getOrderNo());
				 }
				 
			 }
			 eldara_pay_order.setText(orderModel.getOrderNo());
			eldara_pay_time.setText(StringUtil.getSimpDateByLong(orderModel.getGenerateTime(),"yyyy-MM-dd HH:mm:ss"));

		 }
	 }
	 /***
	  * 提交支付结果
	  */
	 private void requestNet(){
			// This needs orderModel and the customer model to be non-null. The reply is delivered
			// asynchronously to mHandler rather than returned.
			showLoadingDialog("");
			Map<String, Object> urlParams = new HashMap<String, Object>();
			urlParams.put("custId", appGlobal.getCustomerModel().getId());
			urlParams.put("orderNo", orderModel.getOrderNo());
			urlParams.put("appPaymentStatus", "success");
			
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://api.example:8089/app/mobile/paymentResult");
		params.setUrlParams(urlParams);
		params.setResp(new BaseResponse());
		
		BaseRequestTask baseTask = new BaseRequestTask(params,this);
		baseTask.execute();

		}
	 
	 
		
		/**
		 * The no-argument Handler binds to the looper of the thread creating the activity, so
		 * dialogs are shown on the UI thread.
		 */
		private Handler mHandler = new Handler(){
			

			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive after the activity starts finishing are dropped, so no
				// dialog is shown on a closing window.
				if (!isFinishing()) {
					switch (msg.what) {

					case 200:
						showLoadingDialog("正在请求数据中,请稍候...");
						break;
					case 1:
						// 失败
						BaseResponse base = (BaseResponse) msg.obj;
						// Code 1 carries a BaseResponse whose message is shown as is.
						new AlertDialogs(Eldara_PayResultActivity.this).builder().setMsg(base.getMessage()).setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
						break;
					case 201:
						hideLoadingDialog();

						break;
					case 500:
						// 服务器无法连接
						new AlertDialogs(Eldara_PayResultActivity.this).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
						Log.e("Eldara_NewAddrActivity", "MSG_NETWORK_SERVER_UNAVILABLE");
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			}};

			  /**
			   * This hides the soft keyboard through the view's application window token, but only
			   * when the input method manager reports it is active.
			   */
			  public  static void hideKeyboard(View v){
					  InputMethodManager imm = ( InputMethodManager ) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					  if (imm.isActive()) {
					  	imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
					  	}
					 	
		}
	   
}
