/*
 * Shows either the points notice or the coupon usage notice as a web page, chosen by the
 * TYPE_NOTICE int extra. A loading dialog covers each page load, and links inside the page are not
 * followed.
 */
package com.eldara.boocaacare.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.IntegralUseNoticeAdapter;
import com.eldara.boocaacare.base.BaseActivity;

/**
 * @description：积分或优惠券使用说明
 */
public class IntegralAndTicketUseNoticeActivity extends BaseActivity {

    public static final String TYPE_NOTICE = "type_notice";
    /**
     * Two distinct codes that callers put under TYPE_NOTICE; CouponListActivity sends the ticket
     * one and MyIntegralActivity the integral one.
     */
    public static final int TYPE_NOTICE_INTEGRAL = 11111;
    public static final int TYPE_NOTICE_TICKET = 11112;
    private ListView userNoticeListView;
    private IntegralUseNoticeAdapter adapter;
    private WebView wv_use_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_integral_use_notice, 0);
        wv_use_notice = (WebView) findViewById(R.id.wv_use_notice);
        initWebView();
        // A missing extra defaults to the points notice; any value other than TYPE_NOTICE_INTEGRAL
        // shows the coupon notice.
        int type = getIntent().getIntExtra(TYPE_NOTICE, TYPE_NOTICE_INTEGRAL);
        if (type == TYPE_NOTICE_INTEGRAL) {
            setTitleName("积分使用说明");
            getIntegralNoticeData();
        } else {
            setTitleName("优惠券使用说明");
            getTicketNoticeData();
        }

    }

    private void getIntegralNoticeData() {
        wv_use_notice.loadUrl("http://dev.care-h5.example:55555/app/static/h5/instructionsIntegral.html");
    }

    private void getTicketNoticeData() {
        wv_use_notice.loadUrl("http://dev.care-h5.example:55555/app/static/h5/instructionsCoupon.html");
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initWebView() {
        // The client is set before loadUrl so the first page's start and finish events reach it.
        wv_use_notice.setWebViewClient(new MyWebviewClient());
    }

    class MyWebviewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Paired with onPageStarted: each started page shows the dialog and each finished page
            // hides it.
            hideLoadingDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoadingDialog("正在加载中...");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels every link navigation, so the view stays on the notice page.
            return true;
        }

    }
}
