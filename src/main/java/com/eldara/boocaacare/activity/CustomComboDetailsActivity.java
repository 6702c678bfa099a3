/*
 * Shows a custom-package page in a WebView and turns the page's selection into a booking. The
 * package arrives as the intent_flag extra and supplies the title. Tapping the subscribe text runs
 * the page's valuesToAndroid function, and JsInterface.onResult, exposed to the page as jsObject,
 * takes the page's JSON reply. A non-empty idArray opens BookingOrderActivity with the ids and the
 * package marked as type 3. Back presses, from the title bar or the hardware key, step through the
 * WebView history before closing.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.model.ServiceCombinationModel;
import com.eldara.boocaacare.util.NLogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @description：自定义套餐详情
 */
public class CustomComboDetailsActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_comboDetails;
    private TextView tv_startSubscrib;
    /**
     * Read in onCreate and changed in onResult before being passed on; onResult relies on it
     * having been set.
     */
    private ServiceCombinationModel combo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_custom_combo_details,0);
        initView();
        combo = (ServiceCombinationModel) getIntent().getSerializableExtra("intent_flag");
        setTitleName(combo.getCombName());

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {
        wv_comboDetails = (WebView) findViewById(R.id.wv_comboDetails);
        tv_startSubscrib = (TextView) findViewById(R.id.tv_startSubscrib);
        tv_startSubscrib.setOnClickListener(this);
        // The title-bar back button follows the same rule as the hardware back key in onKeyDown:
        // pop a WebView page if there is one, otherwise close.
        getLl_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wv_comboDetails.canGoBack())
                {
                    wv_comboDetails.goBack();
                }
                else
                {
                    finish();
                }
            }
        });

        // loadData runs from initView, so the page starts loading before combo is read in
        // onCreate.
        loadData();
    }

    @SuppressLint("JavascriptInterface")
    private void loadData() {
        wv_comboDetails.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for both the valuesToAndroid call and the jsObject bridge to work.
        wv_comboDetails.getSettings().setJavaScriptEnabled(true);
        wv_comboDetails.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_comboDetails.getSettings().setAppCacheEnabled(true);
        wv_comboDetails.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_comboDetails.setWebChromeClient(new WebChromeClient());
        wv_comboDetails.setWebViewClient(new WebViewClient(){
            // Returning true cancels the load, so off-host URLs are dropped instead of opened,
            // while same-host URLs fall through to the default handling and load in this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只在本页的主机内跳转: 别处的页面拿不到 jsObject
                return !"dev.care-h5.example".equals(Uri.parse(url).getHost()) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Methods on JsInterface annotated with JavascriptInterface become callable from page
        // scripts under the name jsObject.
        wv_comboDetails.addJavascriptInterface(new JsInterface(), "jsObject");
        wv_comboDetails.loadUrl("http://dev.care-h5.example:55555/app/static/h5/customCombo.html");
    }

    @Override
    public void onClick(View view) {
        // Only tv_startSubscrib is registered with this listener, so any click here runs the page
        // script; the answer comes back separately through onResult.
        wv_comboDetails.loadUrl("javascript:valuesToAndroid()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_comboDetails.canGoBack())
        {
            wv_comboDetails.goBack();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class JsInterface {
        @JavascriptInterface
        public void onResult(final String json) {
            NLogUtil.logD("Tag", json);
            Map<String, String[]> serviceList = new HashMap<String, String[]>();
            Type type = new TypeToken<HashMap<String, String[]>>() {
            }.getType();
            // Parses into a map from string to string array; for example {"idArray":["a","b"]}
            // gives one key holding two ids.
            serviceList = OkHttpClientManager.getInstance().getGson().fromJson(json, type);
            // An empty idArray stops here with a prompt and nothing is opened.
            if (serviceList.get("idArray").length == 0)
            {
                showMessageToast("请选择服务");
            }
            else
            {
                // Type 3 is set on the shared combo before it is bundled, so BookingOrderActivity
                // receives it with that type.
                combo.setCombType(3);
                Bundle bundle = new Bundle();
                bundle.putStringArray("idArray", serviceList.get("idArray"));
                bundle.putSerializable("intent_flag", combo);
                openActivity(BookingOrderActivity.class, bundle);
            }
        }
    }
}
