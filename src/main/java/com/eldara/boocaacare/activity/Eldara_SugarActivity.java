/*
 * Screen for entering one blood sugar reading. It loads the most recent stored reading, lets the
 * user pick a time-of-day slot on a centering horizontal scroller, and accepts a value that is
 * typed or stepped by buttons. It colors that value by the range for the chosen slot and posts it
 * to a service. Both network calls share one Handler, and the isQueryMeasurementData flag, set
 * just before each call, tells the handler whether a success message answers the initial query or
 * the submission. setTextColors runs on text edits and slot changes and writes the state field,
 * which showDialog reads after a successful submission to choose a normal, low or high result
 * dialog.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.dialog.MeasurementResultDialog;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.BloodPressureResp;
import com.eldara.boocaacare.msg.DynamicCommentEvent;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.boocaacare.view.CenterHorizontalScrollView;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.BloodPressureModel;
import com.eldara.common.model.FamilyCircleModel;
import com.eldara.common.util.AdrToolkit;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class Eldara_SugarActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = Eldara_SugarActivity.class.getSimpleName();
    private LinearLayout slotLayout;
    private float textSize;

    private LinearLayout.LayoutParams labelParams;
    private CenterHorizontalScrollView slotScrollView;
    /**
     * Slot labels shown in the scroller, with empty padding entries at each end. Indices match
     * slotKeys one-to-one, so a single active scroller index selects both the label and the key
     * sent to the server.
     */
    String[] slotNames = new String[]{
            "", "", "凌晨", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "",""
    };
    /**
     * Server keys per slot. setTextColors gives indices 2, 3, 5, 7 and 9 (dawn, fasting,
     * before-lunch, before-dinner and bedtime keys) one range set, and every other index, padding
     * included, the other set.
     */
    String[] slotKeys = new String[]{
            "", "", "bsBeforeDawn", "breakfastFasting", "afterBreakfast", "beforeLunch", "afterLunch", "beforeDinner", "afterDinner", "bsBedtime","",""
    };
    private ImageView eldara_sugar_isxiezhu;
    private TextView eldara_sugar_time;
    /**
     * True while the initial query is in flight and false once a submission starts. The handler
     * reads it to decide what a success message means.
     */
    private boolean isQueryMeasurementData = true;
    private int measurementType;//2 血糖
    private int state = 0;//0 正常，-1低，1高
    private MeasurementResultDialog dialog;
    private String ownerId = "";
    private FamilyCircleModel mFamilyCircleModel;
    private EditText eldara_sugar_txtlow;
    /**
     * Handles request results by message code: 0 carries the parsed response, 1 a failed
     * BaseResponse, 500 an error object shown through toString, and 201 hides the loading dialog.
     * Messages arriving while the activity is finishing are dropped before any dialog or view
     * update.
     */
    @SuppressLint({"HandlerLeak", "ResourceAsColor"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "SUC");
                    if (isQueryMeasurementData) {
                        BloodPressureResp resp = (BloodPressureResp) msg.obj;
                        BloodPressureModel pressureModel = resp.getItem();
                        if (pressureModel != null) {
                            int position = 0;
                            // Maps the stored key back to its slot index. If no key matches,
                            // position stays 0, a padding entry, so the slot name prints as empty.
                            for(int i = 0; i < slotKeys.length; i++){
                                if(!TextUtils.isEmpty(slotKeys[i]) && pressureModel.getKey().equals(slotKeys[i])){
                                    position = i;
                                }
                            }
                            // The stored time string is parsed as a long for StringUtil's date
                            // formatting, then followed by the slot label and the value.
                            eldara_sugar_time.setText("上一次：" + StringUtil.getSimpDateByLong(Long.parseLong(pressureModel.getTime())) + "   "+slotNames[position]+" " + pressureModel.getValue());
                            // Shows the marker when the reading's recorder differs from its owner,
                            // meaning it was entered by someone else.
                            if (!pressureModel.getRecorder().equals(pressureModel.getOwnerId())) {
                                eldara_sugar_isxiezhu.setVisibility(View.VISIBLE);
                            }
                        }else{ eldara_sugar_time.setText("");}
                    } else {
                        // A success after submission notifies EventBus subscribers, then opens the
                        // result dialog, which reads state from the last setTextColors call.
                        EventBus.getDefault().post(new DynamicCommentEvent(true));
                        showDialog();
                    }
                    break;
                case 1:
                    BaseResponse baseResponse = (BaseResponse) msg.obj;
                    // Shows the server's failure message with a single confirm button whose
                    // listener adds no behavior of its own.
                    new AlertDialogs(Eldara_SugarActivity.this).builder().setMsg(baseResponse.getMessage()).setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
                    break;
                case 500:
                    new AlertDialogs(Eldara_SugarActivity.this).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");
                    break;
                case 201:
                    hideLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_sugar, 0);
        setTitleName("血糖");
        // Fixed at 2 here. Both the query and the submission send it as measurementType.
        measurementType = 2;
        initView();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {
        // An empty or absent owner_id means the reading is for the signed-in customer. Requests
        // then fall back to the customer's own id, and the dialog callbacks choose different
        // routes.
        ownerId = getIntent().getStringExtra("owner_id");
        mFamilyCircleModel = (FamilyCircleModel) getIntent().getSerializableExtra("intent_flag");
        dialog = new MeasurementResultDialog(this, new MeasurementResultDialog.DialogClickOkListener() {
            @Override
            public void onContinu() {
                // With no owner the flow opens the main screen; with an owner it goes back to the
                // caller.
                if (TextUtils.isEmpty(ownerId)) {
                    openActivity(AppMainActivity.class);
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onGotoDetails() {
                if (TextUtils.isEmpty(ownerId)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_flag", mFamilyCircleModel);
                    bundle.putBoolean("ToChart", true);
                    openActivity(EldaRa_FamilyActivity.class, bundle);
                    finish();
                } else {
                    // With an owner, CLEAR_TOP removes any activities above an existing family
                    // screen in the task, including this one, instead of calling finish.
                    Intent intent = new Intent(Eldara_SugarActivity.this, EldaRa_FamilyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("intent_flag", mFamilyCircleModel).putExtra("ToChart", true);
                    startActivity(intent);
                }
            }
        });
        slotLayout = (LinearLayout) findViewById(R.id.sugar_linearimage);
        slotScrollView = (CenterHorizontalScrollView) findViewById(R.id.eldara_sugar_scrollview);
        ImageView eldara_sugar_imgdel1 = (ImageView) findViewById(R.id.eldara_sugar_imgdel1);
        ImageView eldara_sugar_imgadd1 = (ImageView) findViewById(R.id.eldara_sugar_imgadd1);
        eldara_sugar_isxiezhu = (ImageView) findViewById(R.id.eldara_sugar_isxiezhu);
        eldara_sugar_isxiezhu.setVisibility(View.INVISIBLE);
        eldara_sugar_imgdel1.setOnClickListener(this);
        eldara_sugar_imgadd1.setOnClickListener(this);
        TextView eldara_sugar_lblreset = (TextView) findViewById(R.id.eldara_sugar_lblreset);
        eldara_sugar_time = (TextView) findViewById(R.id.eldara_sugar_time);
        Button eldara_sugar_btn = (Button) findViewById(R.id.eldara_sugar_btn);
        eldara_sugar_btn.setOnClickListener(this);
        eldara_sugar_lblreset.setOnClickListener(this);
        eldara_sugar_txtlow = (EditText) findViewById(R.id.eldara_sugar_txtlow);
        // Clears the placeholder while the field is focused and empty, and restores the hint "0"
        // when focus leaves with no text.
        eldara_sugar_txtlow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(eldara_sugar_txtlow.getText())) {
                        eldara_sugar_txtlow.setHint("");
                    }
                } else {
                    if (TextUtils.isEmpty(eldara_sugar_txtlow.getText())) {
                        eldara_sugar_txtlow.setHint("0");
                    }
                }
            }
        });
        eldara_sugar_txtlow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        double sugarValue = Double.parseDouble(s.toString());
                        // Caps entries above 33.3. setText fires this watcher again with "33.3",
                        // which then passes the check. Unparseable text, such as a lone ".", is
                        // only logged here.
                        if (sugarValue > 33.3) {
                            eldara_sugar_txtlow.setText("33.3");
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolors for the currently active slot on every non-empty edit, so typing 6.5 in
                // slot 3 turns the field yellow.
                if (!TextUtils.isEmpty(eldara_sugar_txtlow.getText())) {
                    int position = slotScrollView.getActiveItem();
                    setTextColors(position);
                }
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Each label gets a fifth of the screen width, so five labels fit across the display.
        int width = wm.getDefaultDisplay().getWidth();
        for (int i = 0; i < slotNames.length; i++) {
            TextView slotLabel = new TextView(this);
            slotLabel.setText(slotNames[i]);
            slotLayout.addView(slotLabel);
        }
        for (int i = 0; i < slotNames.length; i++) {
            TextView label = (TextView) slotLayout.getChildAt(i);

            // Index 1 gets the larger text size. Both branches use the same width and a height of
            // 100 pixels.
            if (i == 1) {
                textSize = 18;
                labelParams = new LinearLayout.LayoutParams(width / 5, 100);
            } else {
                textSize = 14;
                labelParams = new LinearLayout.LayoutParams(width / 5, 100);
            }
            label.setTextSize(textSize);
            label.setTextColor(getResources().getColor(R.color.text_blue_2));
            label.setGravity(Gravity.CENTER);
            label.setLayoutParams(labelParams);
        }
        // Deferred 100 ms so centering on index 3, the fasting slot, runs after initView returns
        // rather than during view setup.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                slotScrollView.setCurrentItemAndCenter(3);
            }
        }, 100);
        slotScrollView.setOnTouchingScrollViewChangedListener(new CenterHorizontalScrollView.OnTouchingScrollViewChangedListener() {
            @Override
            public void onTouchingScrollViewChangedListener(int position) {
                // Changing slot with a value present recolors it, because each slot group uses its
                // own ranges.
                if (!TextUtils.isEmpty(eldara_sugar_txtlow.getText())) {
                    setTextColors(position);
                }
            }
        });
        // Loads the last stored reading as soon as the views and listeners exist.
        requestNet();
    }

    /**
     * The submit branch in onClick builds the same custId, ownerId and measurementType parameters
     * on the same handler. Only the URL, the extra fields and the response type differ.
     */
    private void requestNet() {
        // Set before the request so the handler treats the next success message as the
        // last-reading result.
        isQueryMeasurementData = true;
        showLoadingDialog("");
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        urlParams.put("ownerId", TextUtils.isEmpty(ownerId) ? appGlobal.getCustomerModel().getId() : ownerId);
        urlParams.put("measurementType", measurementType);
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://service.example:8089/app/mobile/queryMeasurementData");
        params.setUrlParams(urlParams);
        params.setResp(new BloodPressureResp());
        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    /**
     * 设置颜色
     */
    private void setTextColors(int position) {
        // Unparseable text resets the field to "0". That re-enters the text watcher and recolors
        // with value 0, ending red with state -1.
        double value = 0;
        try {
            value = Double.parseDouble(eldara_sugar_txtlow.getText().toString());
        } catch (NumberFormatException e) {
            value = 0;
            eldara_sugar_txtlow.setText("0");
            e.printStackTrace();
        }

        // Dawn, fasting, before-meal and bedtime slots are red at or below 2.7 or at or above 7,
        // and green in [3.9, 6.1]. They are yellow-low in (2.7, 3.9) and yellow-high in (6.1, 7).
        // For example, 6.5 fails the first three tests and lands in the last, giving yellow and
        // state 1.
        if (position == 2 || position == 3 || position == 5 || position == 7 || position == 9) {
            if (value <= 2.7 || value >= 7) {
                eldara_sugar_txtlow.setTextColor(getResources().getColor(R.color.text_red));
                if(value <= 2.7){
                    state = -1;
                }else{
                    state = 1;
                }
            } else if (value < 3.9 && value > 2.7) {
                eldara_sugar_txtlow.setTextColor(getResources().getColor(R.color.text_yellow));
                state = -1;
            } else if (value <= 6.1 && value >= 3.9) {
                eldara_sugar_txtlow.setTextColor(getResources().getColor(R.color.text_green));
                state = 0;
            } else if (value < 7 && value > 6.1) {
                eldara_sugar_txtlow.setTextColor(getResources().getColor(R.color.text_yellow));
                state = 1;
            }
        } else {
            // After-meal slots and padding indices are red at or below 3.8 or at or above 11.1,
            // and green in [6.7, 9.4]. They are yellow-low in (3.8, 6.7) and yellow-high in (9.4,
            // 11.1). For example, 8.0 gives green and state 0.
            if (value <= 3.8 || value >= 11.1) {
                eldara_sugar_txtlow.setTextColor(getResources().getColor(R.color.text_red));
                if(value <= 3.8 ){
                    state = -1;
                }else{
                    state = 1;
                }
            } else if (value < 6.7 && value > 3.8) {
                eldara_sugar_txtlow.setTextColor(getResources().getColor(R.color.text_yellow));
                state = -1;
            } else if (value <= 9.4 && value >= 6.7) {
                eldara_sugar_txtlow.setTextColor(getResources().getColor(R.color.text_green));
                state = 0;
            } else if (value < 11.1 && value > 9.4) {
                eldara_sugar_txtlow.setTextColor(getResources().getColor(R.color.text_yellow));
                state = 1;
            }
        }
    }



    /**
     * 显示弹窗
     */
    private void showDialog() {
        // Only setTextColors writes state, always as 0, -1 or 1. Anything other than 0 or -1 falls
        // through to the high-result dialog.
        if (state == 0) {
            dialog.show(true, "血糖正常", R.string.xuetangNormal);
        } else if (state == -1) {
            dialog.show(false, "血糖异常", R.string.xuetangLow);
        } else{
            dialog.show(false, "血糖异常", R.string.xuetangHigh);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eldara_sugar_btn:
                // Only a non-empty value of at least 1.1 is sent. The other measurement fields go
                // as empty strings, and the active scroller index picks the sugarKey.
                if (checkNext()) {
                    // Cleared before the request so the success message opens the result dialog
                    // instead of updating the last-reading line.
                    isQueryMeasurementData = false;
                    showLoadingDialog("");
                    Map<String, Object> urlParams = new HashMap<>();
                    urlParams.put("custId", appGlobal.getCustomerModel().getId());
                    urlParams.put("ownerId", TextUtils.isEmpty(ownerId) ? appGlobal.getCustomerModel().getId() : ownerId);
                    urlParams.put("measurementType", measurementType);
                    urlParams.put("diastolicValue", "");
                    urlParams.put("systolicValue", "");
                    urlParams.put("bloodPressureKey", "");
                    urlParams.put("sugarValue", eldara_sugar_txtlow.getText());
                    urlParams.put("sugarKey", slotKeys[slotScrollView.getActiveItem()]);
                    urlParams.put("type", "");
                    urlParams.put("heartRateValue", "");
                    urlParams.put("otherStatus", "");
                    BaseRequestTaskParams params = new BaseRequestTaskParams();
                    params.setHandler(mHandler);
                    params.setUrl("http://service.example:8089/app/mobile/addMeasurementData");
                    params.setUrlParams(urlParams);
                    params.setResp(new BaseResponse());
                    BaseRequestTask baseTask = new BaseRequestTask(params, this);
                    baseTask.execute();
                }
                break;
            case R.id.eldara_sugar_imgdel1:
                if (!TextUtils.isEmpty(eldara_sugar_txtlow.getText())) {
                    AdrToolkit.hideInputMethod(this);
                    StringUtil.decimalFormatPrice(eldara_sugar_txtlow.getText().toString(), "0.00");
                    double delvalue = Double.parseDouble(eldara_sugar_txtlow.getText().toString());
                    // Subtracts 1, but results at or below zero clear the field. For example, 0.8
                    // becomes empty, while 5.25 becomes "4.25" through the "0.00" pattern.
                    if (delvalue - 1 <= 0) {
                        eldara_sugar_txtlow.setText("");
                    } else {
                        if (delvalue > 0) {
                            eldara_sugar_txtlow.setText(StringUtil.decimalFormatPrice("" + (delvalue - 1), "0.00"));
                        }
                    }
                    setSelection(eldara_sugar_txtlow);
                }
                break;
            case R.id.eldara_sugar_imgadd1:
                AdrToolkit.hideInputMethod(this);
                // An empty field is seeded with "0" so the add step starts from zero. The sum is
                // written in Double's string form, so 2.5 becomes "3.5" and empty becomes "1.0".
                if (TextUtils.isEmpty(eldara_sugar_txtlow.getText())) {
                    eldara_sugar_txtlow.setText("0");
                }
                double addvalue = Double.parseDouble(eldara_sugar_txtlow.getText().toString());
                if (addvalue >= 0) {
                    eldara_sugar_txtlow.setText("" + (addvalue + 1));
                }
                setSelection(eldara_sugar_txtlow);

                break;
            case R.id.eldara_sugar_lblreset:
                // Clearing fires the watcher, but empty text skips recoloring, so the previous
                // color and state remain.
                eldara_sugar_txtlow.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only for non-empty text that parses to 1.1 or more, showing a toast for each
     * rejected case.
     */
    private boolean checkNext() {
        boolean isCheck = false;
        if (TextUtils.isEmpty(eldara_sugar_txtlow.getText())) {
            showMessageToast("你还没有输入血糖值");
        } else {
            String sugarValue = eldara_sugar_txtlow.getText().toString();
            double value = Double.parseDouble(sugarValue);
            if (value < 1.1) {
                showMessageToast("血糖值无效，应大于1.1");
            } else {
                isCheck = true;
            }
        }
        return isCheck;
    }


}
