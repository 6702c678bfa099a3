/*
 * Lists the service combos for a category chosen by the title passed in the intent. initData maps
 * that title to a service type id and posts it. The response replaces the list that the adapter
 * shares, and tapping a row opens a details screen for that combo.
 */
package com.eldara.boocaacare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.ComboListAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.ServiceCombinationModel;

import java.util.ArrayList;
import java.util.List;

public class ComboListActivity extends BaseActivity{
	private ListView lv_combo;
	/**
	 * The adapter is given this exact list instance, so it must be changed in place rather than
	 * replaced.
	 */
	private List<ServiceCombinationModel> listData = new ArrayList<ServiceCombinationModel>();
	private ComboListAdapter mAdpater;
	private String titleName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentViewWithDefaultTitle(R.layout.activity_combo_list,0);
	    titleName = getIntent().getStringExtra("intent_flag");
	    setTitleName(titleName);
	    
	    initView();
	    initData();
	}

	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}
	private void initView() {
		lv_combo = (ListView) findViewById(R.id.lv_combo);
		mAdpater = new ComboListAdapter(this, listData);
		lv_combo.setAdapter(mAdpater);
		lv_combo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Bundle bundle = new Bundle();
	    		bundle.putSerializable("intent_flag", listData.get(position));
				// One fixed combo id opens the custom-combo details screen; every other combo
				// opens the standard one.
				if("ddf61bb7-01b8-4abf-b8bd-6b0a1a62e59d".equals(listData.get(position).getId())) {
		    		openActivity(CustomComboDetailsActivity.class,bundle);
				}else {
		    		openActivity(ComboDetailsActivity.class,bundle);
				}
			}
		});
	}

	private void initData() {
		// A title matching none of the four known names leaves the type empty, and the empty value
		// is still sent.
		String type = "";
		if("术后康复".equals(titleName)) {
			type = "2b5a7f7d-9005-4099-a7ad-5e028a851873";
		}else if("慢病控制".equals(titleName)) {
			type = "11d70be7-3700-45ad-93c5-0bc5ea8860ba";
		}else if("居家失能护理".equals(titleName)) {
			type = "0859821a-3395-4441-bf68-54c7c668865a";
		}else if("院内专业陪护".equals(titleName)) {
			type = "10c0eab2-ed58-443f-8cf3-5f1da0a7f9d5";
		}
		
		new OkHttpRequest
		.Builder()
		.addParams("serviceType",type)
		.url("http://dev.health-service.example:8089/CareApp/mobile/queryServiceComb")
		.post(new ResultCallback<List<ServiceCombinationModel>>(this,this) {

			@Override
			public void onResponse(List<ServiceCombinationModel> response) {
				// Clearing and refilling the shared list, then notifying, lets the adapter redraw
				// without being recreated.
				listData.clear();
				listData.addAll(response);
				mAdpater.notifyDataSetChanged();
			}
		});
	}


}
