/*
 * Shows the service agreement layout under the shared title bar, titled "服务协议", with the screen
 * drawn beneath a translucent status bar.
 */
package com.eldara.boocaacare.activity;

import android.os.Bundle;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;

/**
 * 服务协议页面: shows the service agreement text of the layout.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 hides the title bar's right-hand text.
        setContentViewWithDefaultTitle(R.layout.eldara_agreement, 0);
        setTitleName("服务协议");
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }
}
