/*
 * Shows an about screen. onCreate sets up a titled layout with transparent title bars and a
 * background image, then initView wires two rows to open other screens and fills in the version
 * label. A Handler maps message codes to actions: 0 logs success, 1 and 500 show an alert with a
 * message, and 201 hides the loading dialog. Messages that arrive once the activity is finishing
 * are dropped.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.util.AdrToolkit;

public class Eldara_AboutActivity extends BaseActivity {

    private TextView bc_info_name;
    private RelativeLayout layout_welcome, layout_xieyi;
    private static final String TAG = Eldara_AboutActivity.class.getSimpleName();

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView runs, because findViewById returns null
        // until the layout exists.
        setContentViewWithDefaultTitle(R.layout.eldara_about, 0);
        setTitleName("关于示例应用");
        setTitleBackgroud(R.color.color_translation);
        setLeftBackgroud(R.color.color_translation);
        setRightBackgroud(R.color.color_translation);
        setRootContentImg(R.mipmap.img_other_bg);
        initView();
    }


    private void initView() {
        layout_welcome = (RelativeLayout) findViewById(R.id.layout_welcome);
        layout_xieyi = (RelativeLayout) findViewById(R.id.layout_xieyi);
        bc_info_name = (TextView) findViewById(R.id.bc_info_name);
        layout_welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Eldara_AboutActivity.this, GuideActivity.class);
                Bundle bundle = new Bundle();
                // The extra is the String "1", not an int, so GuideActivity has to read it with
                // getString under the key "type".
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        layout_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Eldara_AboutActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });
        // The label is the version prefix followed by whatever AdrToolkit returns for this
        // package. For example, a version name 2.1.0 shows as 版本号：2.1.0.
        bc_info_name.setText("版本号：" + AdrToolkit.getApkVersionName(this));
    }

    @SuppressLint({"HandlerLeak", "ResourceAsColor"})
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // After finish has been called, queued messages are ignored, so no dialog is built on
            // a closing window.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {


                case 0:
                    Log.e(TAG, "SUC");
                    break;

                case 500:
                    // Code 500 carries its text in msg.obj and uses it only through toString. The
                    // OK button's listener does nothing of its own.
                    new AlertDialogs(Eldara_AboutActivity.this).builder().setMsg(msg.obj.toString())
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");
                    break;

                case 1: {
                    // Code 1 expects msg.obj to be a BaseResponse; any other type fails the cast
                    // with a ClassCastException.
                    BaseResponse resp = (BaseResponse) msg.obj;
                    new AlertDialogs(Eldara_AboutActivity.this).builder().setMsg(resp.getMessage())
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
                }
                break;

                case 201:
                    // Code 201 only closes the loading dialog and shows nothing to the user.
                    hideLoadingDialog();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
