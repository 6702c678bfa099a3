/*
 * Shows a combo's details in a web page and offers a button that opens the booking screen with the
 * same combo. After each page load, the combo is serialised to JSON and handed to the page's
 * passValue function. Both the on-screen back button and the hardware back key step back through
 * web history first, and only leave the screen when there is none.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.model.ServiceCombinationModel;
import com.eldara.boocaacare.util.NLogUtil;
import com.google.gson.Gson;

public class ComboDetailsActivity extends BaseActivity{
	private LinearLayout ll_back;
	private TextView tv_startSubscrib;
	private WebView wv_comboDetails;
	private ServiceCombinationModel combo;
	private boolean isCanGoBack = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_combo_details);
	    // On KitKat and later the status bar is translucent, so a placeholder view is sized to the
	    // status bar height to keep content below it.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            View v_stateBar = (View) findViewById(R.id.v_stateBarCombo);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_stateBar.getLayoutParams();
            layoutParams.height = getStatuBarHeight(this);
            v_stateBar.setVisibility(View.VISIBLE);
            v_stateBar.setLayoutParams(layoutParams);
        }

	    combo = (ServiceCombinationModel) getIntent().getSerializableExtra("intent_flag");
	    initView();
	}
	
	
	@SuppressLint({ "SetJavaScriptEnabled",
			"AddJavascriptInterface", "JavascriptInterface" })
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_base_back_comno);
		ll_back.setBackgroundResource(R.drawable.black_bg_shape);
    	ll_back.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Going back in web history restores the dark background that
    			// shouldOverrideUrlLoading switched to blue.
    			if(wv_comboDetails.canGoBack()) {
    				wv_comboDetails.goBack();
    				isCanGoBack = false;
    				ll_back.setBackgroundResource(R.drawable.black_bg_shape);
    			}else {
    				finish();
    			}
    		}
    	});
    	tv_startSubscrib = (TextView)findViewById(R.id.tv_startSubscrib);
    	wv_comboDetails = (WebView)findViewById(R.id.wv_comboDetails);
    	
    	tv_startSubscrib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	    		Bundle bundle = new Bundle();
	    		// BookingOrderActivity reads the combo back under the same "intent_flag" key.
	    		bundle.putSerializable("intent_flag", combo);
	    		openActivity(BookingOrderActivity.class,bundle);
			}
		});
    	
    	wv_comboDetails.getSettings().setDomStorageEnabled(true);
    	wv_comboDetails.getSettings().setJavaScriptEnabled(true);//可用JS  
    	wv_comboDetails.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    	wv_comboDetails.getSettings().setAppCacheEnabled(true); 
    	wv_comboDetails.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    	wv_comboDetails.setWebChromeClient(new WebChromeClient());
    	wv_comboDetails.setWebViewClient(new WebViewClient() {
    		@Override
    		public void onPageFinished(WebView view, String url) {
    			super.onPageFinished(view, url);
    			Gson gson = new Gson();
    			String msg = gson.toJson(combo);
    			// evaluateJavascript is used where available. Older versions go through a
    			// javascript: URL, where "%" must become "%25" so URL decoding does not alter the
    			// JSON.
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
    				wv_comboDetails.evaluateJavascript("passValue('"+msg+"')", null);
    			} else {
    				wv_comboDetails.loadUrl("javascript:passValue('"+msg.replace("%", "%25")+"')");
    			}
    		}
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		    NLogUtil.logD("Tag","shouldOverrideUrlLoading"+url);
    		    // A navigation inside the page marks that a history step exists by recoloring the
    		    // back button; the default loading behaviour is kept.
    		    ll_back.setBackgroundResource(R.drawable.main_blue_bg_shape);
    			return super.shouldOverrideUrlLoading(view, url);
    		}
    	});
    	wv_comboDetails.loadUrl("http://dev.health-service.example:55555/CareApp/static/h5/serviceDetail.html");
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while the web view has history to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_comboDetails.canGoBack()) {
			wv_comboDetails.goBack();
			ll_back.setBackgroundResource(R.drawable.black_bg_shape);
			return true; 
		}
		return super.onKeyDown(keyCode, event);
	}

}
