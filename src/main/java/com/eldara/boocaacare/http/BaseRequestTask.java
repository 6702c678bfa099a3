/*
 * Runs one HTTP request off the main thread and reports each outcome to the caller's Handler as a
 * numbered message. A missing network or a null reply yields 500 with a text. A parsed reply
 * yields 0, 2 or 1 depending on its result field, with the parsed response as the payload, and any
 * exception yields 500. Before sending, it posts 200, and the finally block posts 201 after every
 * path, including the early returns.
 */
package com.eldara.boocaacare.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.util.JsonHelper;
import com.eldara.boocaacare.util.NetWorkUtils;
import com.eldara.common.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class  BaseRequestTask extends AsyncTask<Void,Void,Void> {
	private Context mContext;
	public BaseRequestTask(BaseRequestTaskParams params,
			Context context
			){
		// Values are taken from the params object once here; resp supplies the target class for
		// parsing.
		this.resp = params.getResp();
		this.handler =params.getHandler();
		this.url = params.getUrl();
		this.urlParams = params.getUrlParams();
		this.mContext = context;
				
	}

	private BaseResponse resp;
	private Handler handler;
	private String url;
	private Map<String, Object> urlParams;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			if(NetWorkUtils.NetWorkType.NoNet.equals( NetWorkUtils.getAPNType(mContext))){
				handler.obtainMessage(500, "手机网络不可用").sendToTarget();
				
				Log.i("BaseRequestTask", "手机网络不可用");
				return null;
			}
			// Signals that the request is about to be sent, after the network check has passed.
			handler.obtainMessage(200).sendToTarget();
			if(urlParams == null){
			    urlParams = new HashMap<String, Object>();
			}
			
			String jsonRes = BaseRequest.commit(url, urlParams);
			if(jsonRes == null){
			    handler.obtainMessage(500, "系统正忙，请稍候重试.").sendToTarget();
				return null;
			}

			// The runtime class of the passed response object chooses the type to parse into, and
			// the parsed object replaces it.
			resp = JsonHelper.jsonToObject(jsonRes,resp.getClass());

			// 0 = success, 2 = third-party success, anything else = failure
			if (resp.getResult() == 0) {
				handler.obtainMessage(0, resp)
						.sendToTarget();
			} else if (resp.getResult() == 2) {
				handler.obtainMessage(2, resp)
						.sendToTarget();
			} else {
				handler.obtainMessage(1, resp)
						.sendToTarget();
			}

		} catch (Exception e) {
			handler.obtainMessage(500, "解析数据异常 ")
					.sendToTarget();
			e.printStackTrace();
			return null;
		} finally {
			handler.obtainMessage(201).sendToTarget();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
