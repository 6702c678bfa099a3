/*
 * Entry screen for a manual measurement: a button opens the blood pressure, blood sugar or heart
 * rate input screen depending on the "type" string, then closes this one. The type comes from the
 * launch extras, or from the saved state after recreation. onSaveInstanceState writes it back so
 * it survives recreation.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;

/**
 * 血压、血糖、心率测量。<br>
 * 通过Bundles传入值("type")：<br>
 * <p>
 * type as 血压："0", type as 血糖："1", type as 心率："2";
 */

public class MeasuActivity extends BaseActivity {

    private Button startBtn;
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Saved state wins over the intent, since it holds the value written in
        // onSaveInstanceState.
        if (savedInstanceState == null){
            bundle = getIntent().getExtras();
        }else{
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            // getString returns null when the key is missing; null, like the empty string below or
            // any unknown value, matches no branch in the click handler, so the button then does
            // nothing.
            type = bundle.getString("type");
        } else {
            type = "";
        }
        // The layout supplies its own back arrow and button, set up in initMyViews.
        setContentView(R.layout.pager_login);
        startBtn = (Button) findViewById(R.id.btn_pager_login);
        initMyViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    protected void initMyViews() {
        ImageView bc_arrow_up_back = (ImageView) findViewById(R.id.bc_arrow_up_back);
        bc_arrow_up_back.setVisibility(View.VISIBLE);
        bc_arrow_up_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        RelativeLayout layout_bgs = (RelativeLayout) findViewById(R.id.layout_bgs);
        //设置背景图片
        layout_bgs.setBackgroundDrawable(getResources().getDrawable(R.mipmap.celiangs));
        startBtn.setText("手动输入");
        startBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "0", "1" and "2" each open one input screen; finishing right after each start
                // means going back from the input screen skips this one.
                if ("0".equals(type)) {
                    startActivity(new Intent(MeasuActivity.this, Eldara_BloodPressureActivity.class));
                    finish();
                } else if ("1".equals(type)) {
                    startActivity(new Intent(MeasuActivity.this, Eldara_SugarActivity.class));
                    finish();
                } else if ("2".equals(type)) {
                    startActivity(new Intent(MeasuActivity.this, Eldara_HeartRateActivity.class));
                    finish();
                }
            }
        });

    }


}
