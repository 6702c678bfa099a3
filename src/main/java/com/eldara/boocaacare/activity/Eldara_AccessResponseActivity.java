/*
 * Sends an acceptance, with applyStatus "accepted", for the request held in model, together with
 * an appellation that the user picks or types. onCreate restores model from the intent or saved
 * state, sets the layout, and then initView wires the back button, fourteen relation labels and
 * the next button. Tapping a label copies its text into the appellation field through setText. The
 * next button validates that field with checkNext, shows a loading dialog and runs a
 * BaseRequestTask that reports back to mHandler. mHandler closes the screen with RESULT_OK on code
 * 0, shows an alert on codes 1 and 500, and hides the loading dialog on 201.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.ApplyAuthorityResp;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.msg.DynamicCommentEvent;
import com.eldara.boocaacare.util.Utils;
import com.eldara.common.model.ApplyAuthorityModel;
import com.eldara.common.model.BaseResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class Eldara_AccessResponseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = Eldara_AccessResponseActivity.class.getSimpleName();
    private EditText eldara_newfamily_relation;

    /**
     * This is the request being answered; its applyId and version are sent with the acceptance. It
     * must be non-null before the next button is pressed.
     */
    private ApplyAuthorityModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle;

        // After recreation the saved state is read instead of the intent; onSaveInstanceState
        // puts the "model" entry there, since the next button dereferences model.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            // getSerializable returns null when the key is absent, which leaves model null.
            model = (ApplyAuthorityModel) bundle.getSerializable("model");
        }
        // The layout is set before initView and initListener because their findViewById lookups
        // depend on it.
        setContentViewWithDefaultTitle(R.layout.eldara_accessresponse, 0);
        setTitleName("接受家人");
        initView();
        initListener();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("model", model);
    }

    private void initView() {
        getLl_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finish. Because no setResult is called, the caller
                // receives RESULT_CANCELED.
                Utils.hideKeyboard(Eldara_AccessResponseActivity.this);
                finish();
            }
        });
        // The field is kept because setText, checkNext and the next button all read it.
        eldara_newfamily_relation = (EditText)findViewById(R.id.eldara_newfamily_relation);

        TextView eldara_newfamily_baba = (TextView) findViewById(R.id.eldara_newfamily_baba);
        TextView eldara_newfamily_mama = (TextView) findViewById(R.id.eldara_newfamily_mama);
        TextView eldara_newfamily_gonggong = (TextView) findViewById(R.id.eldara_newfamily_gonggong);
        TextView eldara_newfamily_popo = (TextView) findViewById(R.id.eldara_newfamily_popo);
        TextView eldara_newfamily_yuefu = (TextView) findViewById(R.id.eldara_newfamily_yuefu);
        TextView eldara_newfamily_yuemu = (TextView) findViewById(R.id.eldara_newfamily_yuemu);

        TextView eldara_newfamily_waigong = (TextView) findViewById(R.id.eldara_newfamily_waigong);
        TextView eldara_newfamily_waipo = (TextView) findViewById(R.id.eldara_newfamily_waipo);
        TextView eldara_newfamily_yeye = (TextView) findViewById(R.id.eldara_newfamily_yeye);
        TextView eldara_newfamily_nainai = (TextView) findViewById(R.id.eldara_newfamily_nainai);

        TextView eldara_newfamily_erzi = (TextView) findViewById(R.id.eldara_newfamily_erzi);
        TextView eldara_newfamily_nver = (TextView) findViewById(R.id.eldara_newfamily_nver);
        TextView eldara_newfamily_laogong = (TextView) findViewById(R.id.eldara_newfamily_laogong);
        TextView eldara_newfamily_laopo = (TextView) findViewById(R.id.eldara_newfamily_laopo);

        // All fourteen labels share this activity as their listener, and onClick switches on the
        // view id.
        eldara_newfamily_baba.setOnClickListener(this);
        eldara_newfamily_mama.setOnClickListener(this);
        eldara_newfamily_gonggong.setOnClickListener(this);
        eldara_newfamily_popo.setOnClickListener(this);
        eldara_newfamily_yuefu.setOnClickListener(this);
        eldara_newfamily_yuemu.setOnClickListener(this);

        eldara_newfamily_waigong.setOnClickListener(this);
        eldara_newfamily_waipo.setOnClickListener(this);
        eldara_newfamily_yeye.setOnClickListener(this);
        eldara_newfamily_nainai.setOnClickListener(this);

        eldara_newfamily_erzi.setOnClickListener(this);
        eldara_newfamily_nver.setOnClickListener(this);
        eldara_newfamily_laogong.setOnClickListener(this);
        eldara_newfamily_laopo.setOnClickListener(this);


        Button nextBtn = (Button) findViewById(R.id.eldara_newfamily_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkNext()) {
                    // The loading dialog stays up until mHandler receives code 201.
                    showLoadingDialog("");
                    Map<String, Object> urlParams = new HashMap<String, Object>();
                    // The sent parameters are type "1", the request's applyId and version from
                    // model, applyStatus "accepted", the appellation field's content and the
                    // current customer id from appGlobal.
                    urlParams.put("type", "1");
                    urlParams.put("applyId", model.getApplyId());
                    urlParams.put("applyStatus", "accepted");
                    urlParams.put("appellation", eldara_newfamily_relation.getText());
                    urlParams.put("custId", appGlobal.getCustomerModel().getId());
                    urlParams.put("version", model.getVersion());
                    BaseRequestTaskParams params = new BaseRequestTaskParams();
                    // BaseRequestTask reports its outcome to mHandler, which handles codes 0, 1,
                    // 500 and 201.
                    params.setHandler(mHandler);
                    params.setUrl("http://api.example:8089/app/mobile/attentionAssistAccessResponse");
                    params.setUrlParams(urlParams);
                    // ApplyAuthorityResp is the response type given to the task.
                    params.setResp(new ApplyAuthorityResp());
                    BaseRequestTask baseTask = new BaseRequestTask(params, Eldara_AccessResponseActivity.this);
                    baseTask.execute();
                }
            }
        });
    }
    private void initListener() {
        // All three TextWatcher callbacks are empty, so an edit has no effect beyond the field
        // itself.
        eldara_newfamily_relation.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean checkNext() {

        // TextUtils.isEmpty is true only for null or zero length. A value of one space therefore
        // passes the check and is sent.
        String appellation = eldara_newfamily_relation.getText().toString();
        if (TextUtils.isEmpty(appellation)) {
            showMessageToast("请输入称谓");
            return false;
        }
        return true;
    }

    @SuppressLint({ "HandlerLeak", "ResourceAsColor" })
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0: {
                    Log.e(TAG, "SUC");
                    // On success, a DynamicCommentEvent(true) is posted on the default EventBus
                    // for any subscribers. Then RESULT_OK with an empty intent is set before
                    // finish, so the caller sees success.
                    EventBus.getDefault().post(new DynamicCommentEvent(true));
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();

                }
                break;
                case 1: {
                    // Code 1 expects a BaseResponse in msg.obj and shows its message. The screen
                    // stays open, so the user can press next again.
                    BaseResponse resp = (BaseResponse) msg.obj;
                    AlertDialogs dialog = new AlertDialogs(Eldara_AccessResponseActivity.this).builder()
                            .setMsg(resp.getMessage())
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                    dialog.show();
                }
                break;
                case 500: {
                    // Code 500 shows msg.obj as text through toString and, like code 1, leaves the
                    // screen open.
                    new AlertDialogs(Eldara_AccessResponseActivity.this).builder().setMsg(msg.obj.toString())
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
                break;
                case 201:
                    // This only hides the loading dialog that the next button opened.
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

    @Override
    public void onClick(View v) {
        // Each case copies the tapped label's own text, so the field gets exactly what the layout
        // shows on that label. For example, tapping a label that reads X puts X in the field. Any
        // id not listed is ignored.
        switch (v.getId()) {
            case R.id.eldara_newfamily_baba:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);

                break;
            }
            case R.id.eldara_newfamily_mama:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_gonggong:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_popo:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_yuefu:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_yuemu:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_waigong:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_waipo:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_yeye:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_nainai:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_erzi:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_nver:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_laogong:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            case R.id.eldara_newfamily_laopo:
            {
                String relation = ((TextView)v).getText().toString();
                setText(relation);
                break;
            }
            default:
                break;
        }
    }

    private void setText(String value) {
        // The keyboard is hidden first, and then the field's whole text is replaced, which
        // discards anything typed before.
        hideKeyboard(eldara_newfamily_relation);
        eldara_newfamily_relation.setText(value);
    }
    public static void hideKeyboard(View v) {
        // Gets the input method service from the view's context and hides the keyboard only when
        // isActive is true. The view's application window token identifies which window's keyboard
        // to close, and a flags value of 0 adds no extra hide conditions.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

}
