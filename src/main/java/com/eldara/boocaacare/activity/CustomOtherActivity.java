/*
 * Lets the user type a free-text custom service and hands it back to the caller. The previous text
 * arrives as intent_flag to prefill the field, and the title bar's right-hand Save button returns
 * the current text under "result" with RESULT_OK.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.util.Utils;
import com.eldara.boocaacare.view.ClearEditText;

/**
 * @description：自定义其他服务
 */
public class CustomOtherActivity extends BaseActivity {

    private ClearEditText etOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_custom_other, 1);
        setTitleName("自定义");
        setTitleBackgroud(R.color.color_translation);
        setLeftBackgroud(R.color.color_translation);
        setRightBackgroud(R.color.color_translation);
        setRootContentImg(R.mipmap.img_other_bg);
        initView();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {
        etOther = (ClearEditText) findViewById(R.id.cet_other);
        String oldStr = getIntent().getStringExtra("intent_flag");
        etOther.setText(oldStr);
        // The title-bar back button is hidden, leaving Save as the title bar's way out.
        getLl_back().setVisibility(View.INVISIBLE);
        getRightTv().setText("保存");
        getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                Utils.hideKeyboard(CustomOtherActivity.this);
                setResult(RESULT_OK, new Intent().putExtra("result", etOther.getText().toString()));
                finish();
            }
        });

    }
}
