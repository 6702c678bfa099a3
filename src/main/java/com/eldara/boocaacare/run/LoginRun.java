/*
 * Runs a login request off the UI thread and reports each stage to the caller's Handler as message
 * codes: 200 when the request starts, 0, 1 or 2 by the parsed result, 500 with text on failure,
 * and 201 at the end in every case. On success it stores the customer in AppGlobal, saves the user
 * name, posts login and sign-in events, and then starts JpushSetTagService, which reads that
 * stored customer.
 */
package com.eldara.boocaacare.run;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.http.BaseRequest;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.CustomerResp;
import com.eldara.boocaacare.msg.LoginAndOutEvent;
import com.eldara.boocaacare.msg.SignInEvent;
import com.eldara.boocaacare.service.JpushSetTagService;
import com.eldara.boocaacare.util.JsonHelper;
import com.eldara.boocaacare.util.NetWorkUtils;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.common.model.BaseResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginRun implements Runnable {

	private BaseResponse resp;
	private Handler handler;
	private String url;
	private Map<String, Object> urlParams;
	private Context mContext;
	AppGlobal mAppGlobal;

	public LoginRun(BaseRequestTaskParams baseRequestTaskParams, Context context, AppGlobal appGlobal) {
		resp = baseRequestTaskParams.getResp();
		handler = baseRequestTaskParams.getHandler();
		url = baseRequestTaskParams.getUrl();
		urlParams = baseRequestTaskParams.getUrlParams();
		mContext = context;
		mAppGlobal = appGlobal;
	}

	@Override
	public void run() {
		// The early return when there is no network still passes through finally, so the Handler
		// gets 500 and then 201, without a 200.
		try {
			if (NetWorkUtils.NetWorkType.NoNet.equals(NetWorkUtils.getAPNType(mContext))) {
				handler.obtainMessage(500, "当前网络不可用 ").sendToTarget();
				Log.i("LoginRun", "当前网络不可用 ");
				return;
			}

			handler.obtainMessage(200).sendToTarget();
			
			// add post params
			if (urlParams == null)
				urlParams = new HashMap<String, Object>();
			
			String jsonRes = BaseRequest.commit(url, urlParams);// 网络请求
			if (jsonRes == null) {
				handler.obtainMessage(500, "当前网络有异常 ").sendToTarget();
				return;
			}
			
			// Here resp only supplies the target class. For result 0 it must be a CustomerResp,
			// otherwise the cast throws and the catch sends 500.
			resp = JsonHelper.jsonToObject(jsonRes, resp.getClass());
			if (resp.getResult() == 0){
				CustomerResp customerResp = (CustomerResp) resp;
				// The customer is stored before the service starts, because JpushSetTagService
				// reads the user name from this model.
				mAppGlobal.setCustomerModel(customerResp.getItem());
				handler.obtainMessage(0, resp).sendToTarget();

				/*
				   保存用户名（密码不保存）
				 */
				SharedPreferenceUtil.getInstance(mContext).saveSharedStrValue("eldara_username", urlParams.get("userName").toString());

				EventBus.getDefault().post(new LoginAndOutEvent(true));
				EventBus.getDefault().post(new SignInEvent());


				Intent intent = new Intent();
				intent.setClass(mContext, JpushSetTagService.class);
				mContext.startService(intent);
			} else if (resp.getResult() == 2){
				handler.obtainMessage(2, resp).sendToTarget();
			} else{
				handler.obtainMessage(1, resp).sendToTarget();
			}
		} catch (Exception e) {
			handler.obtainMessage(500, "解析数据异常 ").sendToTarget();
			e.printStackTrace();
		}finally{
			handler.obtainMessage(201).sendToTarget();
		}

	}
}
