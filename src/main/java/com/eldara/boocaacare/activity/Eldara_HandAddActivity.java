/*
 * Lets the user type a mobile number, checks its format, and asks the server whether the number
 * belongs to a customer before opening Eldara_NewFamilyCircleActivity. The next button validates
 * through checkNext and then sends custId and telephone, with a CheckPhoneResp as the reply
 * object. mHandler receives the reply and, for registMark -1 or 1, calls openNewFamilyCircle with
 * the returned CustomerModel. That screen is started for a result, and onActivityResult passes a
 * RESULT_OK back up by setting the same result and finishing. A separate text link opens the same
 * screen directly with type -1, an empty number and no model, skipping the phone check.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.CheckPhoneResp;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.boocaacare.util.Utils;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 手动添加页面
 */
public class Eldara_HandAddActivity extends BaseActivity
{

    private static final String TAG = Eldara_HandAddActivity.class.getSimpleName();

    /**
     * Link that opens the family circle screen without a phone lookup.
     */
    private TextView txtRegis;

    /**
     * Phone number input. Its text feeds validation, the request and the telephone extra passed to
     * the next screen.
     */
    private EditText regist_name;

    /**
     * Clear button for the number field, shown only while the trimmed text is non-empty.
     */
    private ImageView regist_del_name;

    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_handadd, 0);
        setTitleName("手动添加");
        initView();

        initListener();

    }

    @Override
    protected boolean useTranslucentStatus()
    {
        return true;
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        txtRegis = (TextView) findViewById(R.id.eldara_reg_txt);
        regist_name = (EditText) findViewById(R.id.regist_name);
        regist_del_name = (ImageView) findViewById(R.id.regist_del_imgs);
        // Starts hidden because the field is empty when the screen opens; afterTextChanged shows
        // it once text is typed.
        regist_del_name.setVisibility(View.INVISIBLE);

        txtRegis.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                CustomerModel model = null;
                Bundle bundle = new Bundle();
                // Type -1 matches the value openNewFamilyCircle passes for registMark -1. Here,
                // though, the number is empty and the model is null.
                bundle.putInt("type", -1);
                bundle.putString("telephone", "");
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                intent.setClass(Eldara_HandAddActivity.this, Eldara_NewFamilyCircleActivity.class);
                // This uses startActivity with no request code, so onActivityResult does not close
                // this screen when the opened screen returns.
                startActivity(intent);
            }
        });
        Button nextBtn = (Button) findViewById(R.id.eldara_regist_checkbtn);
        nextBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The request goes out only when checkNext passes; the reply is handled in
                // mHandler.
                if (checkNext())
                {
                    Map<String, Object> urlParams = new HashMap<String, Object>();
                    urlParams.put("custId", appGlobal.getCustomerModel().getId());
                    urlParams.put("telephone", regist_name.getText().toString());

                    BaseRequestTaskParams params = new BaseRequestTaskParams();
                    params.setHandler(mHandler);
                    params.setUrl("http://api.example:8089/care/mobile/queryPhoneIsCustomer");
                    params.setUrlParams(urlParams);
                    params.setResp(new CheckPhoneResp());
                    BaseRequestTask baseTask = new BaseRequestTask(params, Eldara_HandAddActivity.this);
                    baseTask.execute();
                }
            }
        });

    }

    private void initListener()
    {
        getLl_back().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // The keyboard is hidden before finishing, so it is not left on screen as this
                // activity closes.
                Utils.hideKeyboard(Eldara_HandAddActivity.this);
                finish();
            }
        });

        regist_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Because of the trim, whitespace-only input such as two spaces keeps the clear
                // icon hidden. checkNext does not trim, so it treats the same input as non-empty
                // and passes it to isMobileNO.
                if (TextUtils.isEmpty(editable.toString().trim()))
                {
                    regist_del_name.setVisibility(View.INVISIBLE);

                }
                else
                {
                    regist_del_name.setVisibility(View.VISIBLE);
                }

            }

        });

        regist_del_name.setOnClickListener(deleteUserOnclick);
    }

    private OnClickListener deleteUserOnclick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Clearing the text fires afterTextChanged, which hides this icon again.
            regist_name.setText("");
        }
    };

    /**
     * Returns true only when the number is non-empty and StringUtil.isMobileNO accepts it. It
     * stops at the first failing check and shows that check's toast.
     */
    private boolean checkNext()
    {
        // 手机号判空
        String phoneNum = regist_name.getText().toString();
        if (TextUtils.isEmpty(phoneNum))
        {
            showMessageToast("请输入手机号");
            return false;
        }
        // 手机号规则
        if (!StringUtil.isMobileNO(phoneNum))
        {
            showMessageToast("手机号码格式不对");
            return false;
        }
        return true;
    }

    /**
     * 接收回调处理
     */
    @SuppressLint({ "HandlerLeak", "ResourceAsColor" })
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Replies that come in after finish() has been called are ignored.
            if (isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case 0:
                    Log.e(TAG, "SUC");
                    CheckPhoneResp checkPhoneResp = (CheckPhoneResp) msg.obj;
                    // Only registMark -1 and 1 open the next screen, each passing the mark on as
                    // the type extra. Any other value leaves the user on this screen with no
                    // message.
                    if (checkPhoneResp.getRegistMark() == -1)
                    {
                        openNewFamilyCircle(checkPhoneResp.getItem(),checkPhoneResp.getRegistMark());
                    }
                    else if (checkPhoneResp.getRegistMark() == 1)
                    {
                        openNewFamilyCircle(checkPhoneResp.getItem(),checkPhoneResp.getRegistMark());
                    }
                    break;
                    case 200:
                        // Code 200 shows a loading dialog while the number is checked, and code
                        // 201 hides it again.
                        showLoadingDialog("正在校验手机号,请稍候...");
                        break;
                    case 201:
                        hideLoadingDialog();

                    break;
                case 1:
                    // Code 1 carries a BaseResponse in msg.obj; its message goes into a dialog
                    // whose button listener does nothing.
                    BaseResponse resp = (BaseResponse) msg.obj;
                    new AlertDialogs(Eldara_HandAddActivity.this).builder().setMsg(resp.getMessage())
                            .setNegativeButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {}
                            }).show();
                    Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
                    break;

                case 500:
                    // Code 500 shows the text of msg.obj in a dialog, so msg.obj must not be null
                    // for this code.
                    new AlertDialogs(Eldara_HandAddActivity.this).builder().setMsg(msg.obj.toString())
                            .setNegativeButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {}
                            }).show();
                    Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");

                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Packs the mark as type, the typed number and the returned model into the extras. It then
     * starts the screen with request code 1, which onActivityResult checks.
     */
    private void openNewFamilyCircle(CustomerModel model,int registMark)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", registMark);
        bundle.putString("telephone",TextUtils.isEmpty(regist_name.getText().toString()) ? "" : regist_name.getText().toString());
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        intent.setClass(this, Eldara_NewFamilyCircleActivity.class);
        startActivityForResult(intent,1);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK closes this screen. It sets RESULT_OK first, so whatever
        // started this activity for a result sees the same outcome. Any other result leaves the
        // user here to try another number.
        if(requestCode==1&&resultCode==RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
