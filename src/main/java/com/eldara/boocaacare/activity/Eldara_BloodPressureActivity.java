/*
 * Records one blood-pressure reading. The screen first loads the latest stored reading, then lets
 * the user enter systolic and diastolic values by typing or with plus/minus buttons, and saves
 * them together with the day period chosen on a horizontal scroll strip. Two text watchers grade
 * each value as low, normal or high into highB and lowB, and after a successful save showDialog
 * turns that pair into the result dialog. Both network calls report to the same mHandler, which
 * tells them apart by isQueryMeasurementData, so that flag must be set before each request starts.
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

public class Eldara_BloodPressureActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = Eldara_BloodPressureActivity.class.getSimpleName();
    private LinearLayout imageGallery;

    private CenterHorizontalScrollView scrollView;
    private LinearLayout.LayoutParams imageParams;
    private float textSize;
    private TextView eldara_blood_time;

    /**
     * Result dialog built once in initView and shown by showDialog only after a save succeeds; its
     * two callbacks decide where the user goes next.
     */
    private MeasurementResultDialog dialog;

    // 凌晨 上午 中午 下午 睡前
    String[] periodNames = new String[]{"", "", "凌晨", "上午", "中午", "下午", "睡前", "", ""};
    /**
     * Parallel to periodNames: the label at index i on the strip maps to the key at index i, both
     * when a saved reading is matched back to a period and when a new one is sent. The first two
     * and last two entries are empty in both arrays.
     */
    String[] periodKeys = new String[]{"", "", "bpBeforeDawn", "bpMorning", "bpNoon", "bpAfternoon", "bpBedtime", "", ""};

    private ImageView eldara_blood_isxiezhu;

    /**
     * Read by mHandler when a success message arrives: true means the reply belongs to the query
     * in requestNet, false means it belongs to the save in onClick. It is read when the reply
     * arrives, not when the request starts.
     */
    private boolean isQueryMeasurementData = true;

    private EditText eldara_blood_txthigh;
    private EditText eldara_blood_txtlow;

    /**
     * Grade of the systolic value set by its text watcher: -1 low, 0 normal, 1 high. It keeps its
     * last value when the field is emptied or reset.
     */
    private int highB = 0;
    /**
     * Grade of the diastolic value, with the same -1/0/1 meaning as highB and the same behaviour
     * on empty input.
     */
    private int lowB = 0;

    /**
     * Whose record is read and written. An empty or missing extra means the signed-in customer's
     * own record, and that also changes the dialog's navigation.
     */
    private String ownerId = "";

    private FamilyCircleModel mFamilyCircleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_bloodpressure, 0);
        setTitleName("血压");
        initView();
    }

    @Override
    protected boolean useTranslucentStatus()
    {
        return true;
    }

    private void initView()
    {
        // getStringExtra yields null when the extra is absent, and every later check uses
        // TextUtils.isEmpty, which treats null and "" alike.
        ownerId = getIntent().getStringExtra("owner_id");

        mFamilyCircleModel = (FamilyCircleModel)getIntent().getSerializableExtra("intent_flag");

        dialog = new MeasurementResultDialog(this, new MeasurementResultDialog.DialogClickOkListener()
        {
            @Override
            public void onContinu()
            {
                // With no owner id the user is sent to the main screen; otherwise the activity
                // simply returns to whatever opened it.
                if (TextUtils.isEmpty(ownerId))
                {
                    openActivity(AppMainActivity.class);
                }
                else
                {
                    onBackPressed();
                }
            }

            @Override
            public void onGotoDetails()
            {
                // Without an owner id the family screen is opened fresh with the ToChart flag, and
                // this activity finishes. With one, FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                // family activity in the task and removes the activities above it, so this screen
                // is not finished explicitly.
                if (TextUtils.isEmpty(ownerId))
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_flag", mFamilyCircleModel);
                    bundle.putBoolean("ToChart", true);
                    openActivity(EldaRa_FamilyActivity.class, bundle);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(Eldara_BloodPressureActivity.this, EldaRa_FamilyActivity.class);
                    //设置 activity 的启动模式
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("intent_flag", mFamilyCircleModel)
                            .putExtra("ToChart", true);
                    startActivity(intent);
                }
            }
        });

        // 图片滚动条
        imageGallery = (LinearLayout)findViewById(R.id.linearimage);
        scrollView = (CenterHorizontalScrollView)findViewById(R.id.eldara_scrollview);

        ImageView eldara_blood_imgdel = (ImageView)findViewById(R.id.eldara_blood_imgdel);
        ImageView eldara_blood_imgadd = (ImageView)findViewById(R.id.eldara_blood_imgadd);

        ImageView eldara_blood_imgdel1 = (ImageView)findViewById(R.id.eldara_blood_imgdel1);
        ImageView eldara_blood_imgadd1 = (ImageView)findViewById(R.id.eldara_blood_imgadd1);

        eldara_blood_isxiezhu = (ImageView)findViewById(R.id.eldara_blood_isxiezhu);
        eldara_blood_isxiezhu.setVisibility(View.INVISIBLE);

        eldara_blood_imgdel.setOnClickListener(this);
        eldara_blood_imgadd.setOnClickListener(this);

        eldara_blood_imgdel1.setOnClickListener(this);
        eldara_blood_imgadd1.setOnClickListener(this);

        TextView eldara_blood_lblreset = (TextView)findViewById(R.id.eldara_blood_lblreset);
        eldara_blood_time = (TextView)findViewById(R.id.eldara_blood_time);

        Button eldara_blood_btn = (Button)findViewById(R.id.eldara_blood_btn);
        eldara_blood_btn.setOnClickListener(this);

        eldara_blood_lblreset.setOnClickListener(this);

        eldara_blood_txthigh = (EditText)findViewById(R.id.eldara_blood_txthigh);
        eldara_blood_txtlow = (EditText)findViewById(R.id.eldara_blood_txtlow);

        // Hides the "0" hint while the field has focus and is empty, then puts it back when focus
        // leaves an empty field. The low field below follows the same rule.
        eldara_blood_txthigh.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if (TextUtils.isEmpty(eldara_blood_txthigh.getText()))
                    {
                        eldara_blood_txthigh.setHint("");
                    }
                }
                else
                {
                    if (TextUtils.isEmpty(eldara_blood_txthigh.getText()))
                    {
                        eldara_blood_txthigh.setHint("0");
                    }
                }
            }
        });

        eldara_blood_txtlow.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if (TextUtils.isEmpty(eldara_blood_txtlow.getText()))
                    {
                        eldara_blood_txtlow.setHint("");
                    }
                }
                else
                {
                    if (TextUtils.isEmpty(eldara_blood_txtlow.getText()))
                    {
                        eldara_blood_txtlow.setHint("0");
                    }
                }
            }
        });

        eldara_blood_txthigh.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            // Grades the systolic value and colours it. 81–89 is yellow and -1, 90–130 green and
            // 0, 131–139 yellow and 1; 80 or less is red and -1, 140 or more red and 1. The value
            // is read from the field itself, so Editable s is unused.
            @Override
            public void afterTextChanged(Editable s)
            {

                if (!TextUtils.isEmpty(eldara_blood_txthigh.getText()))
                {

                    // The parse assumes the field holds only digits; an empty field is skipped
                    // above, so highB is left unchanged.
                    int value = Integer.parseInt(eldara_blood_txthigh.getText().toString());
                    if (value > 80 && value < 140)
                    {
                        if (value <= 89 && value >= 81)
                        {
                            eldara_blood_txthigh.setTextColor(getResources().getColor(R.color.text_yellow));
                            highB = -1;
                        }
                        else if (value <= 130 && value >= 90)
                        {
                            eldara_blood_txthigh.setTextColor(getResources().getColor(R.color.text_green));
                            highB = 0;
                        }
                        else if (value <= 139 && value >= 131)
                        {
                            eldara_blood_txthigh.setTextColor(getResources().getColor(R.color.text_yellow));
                            highB = 1;
                        }

                    }
                    else
                    {

                        // Values above 299 are cut back to "299". That setText fires this watcher
                        // again, and the second pass grades 299 as red and 1. For example, typing
                        // 350 gives highB = 1 with the text shown as 299.
                        if (value > 299)
                        {
                            eldara_blood_txthigh.setText("299");
                        }

                        eldara_blood_txthigh.setTextColor(getResources().getColor(R.color.text_red));

                        if (value <= 80)
                        {
                            highB = -1;
                        }
                        else
                        {
                            highB = 1;
                        }

                    }

                }
            }
        });

        eldara_blood_txtlow.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            // Same scheme for diastolic: 51–59 is yellow and -1, 60–85 green and 0, 86–89 yellow
            // and 1; 50 or less is red and -1, 90 or more red and 1. Anything above 299 is clamped
            // to 299 the same way.
            @Override
            public void afterTextChanged(Editable s)
            {

                if (!TextUtils.isEmpty(eldara_blood_txtlow.getText()))
                {
                    int value = Integer.parseInt(eldara_blood_txtlow.getText().toString());
                    if (value > 50 && value < 90)
                    {
                        if (value <= 59 && value >= 51)
                        {
                            lowB = -1;
                            eldara_blood_txtlow.setTextColor(getResources().getColor(R.color.text_yellow));
                        }
                        else if (value <= 85 && value >= 60)
                        {
                            eldara_blood_txtlow.setTextColor(getResources().getColor(R.color.text_green));
                            lowB = 0;
                        }
                        else if (value <= 89 && value >= 86)
                        {
                            eldara_blood_txtlow.setTextColor(getResources().getColor(R.color.text_yellow));
                            lowB = 1;
                        }

                    }
                    else
                    {

                        if (value > 299)
                        {
                            eldara_blood_txtlow.setText("299");
                        }

                        eldara_blood_txtlow.setTextColor(getResources().getColor(R.color.text_red));

                        if (value <= 50)
                        {
                            lowB = -1;
                        }
                        else
                        {
                            lowB = 1;
                        }

                    }

                }
            }
        });

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Builds one plain TextView per period name, so the strip always holds periodNames.length
        // children. Index i on the strip lines up with index i in periodKeys.
        for (int i = 0; i < periodNames.length; i++)
        {

            TextView label = new TextView(Eldara_BloodPressureActivity.this);
            label.setText(periodNames[i]);
            imageGallery.addView(label);

        }

        // Every label is one fifth of the screen wide and 100 pixels high, so five fit across the
        // screen. Only index 1 gets the larger text size of 18; all others use 14.
        for (int i = 0; i < periodNames.length; i++)
        {
            TextView label = (TextView)imageGallery.getChildAt(i);
            if (i == 1)
            {
                textSize = 18;
                imageParams = new LinearLayout.LayoutParams(width / 5, 100);
            }
            else
            {
                textSize = 14;
                imageParams = new LinearLayout.LayoutParams(width / 5, 100);
            }

            label.setTextSize(textSize);
            label.setTextColor(getResources().getColor(R.color.text_blue_2));
            label.setGravity(Gravity.CENTER);
            label.setLayoutParams(imageParams);

        }

        // Centring is posted with a 100 ms delay so it runs after initView has returned and the
        // new labels have been handed to the layout. Index 3 lines up with the bpMorning key.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                // 居中显示
                scrollView.setCurrentItemAndCenter(3);
            }
        }, 100);

        // The latest stored reading is loaded on every creation; its reply arrives in mHandler
        // case 0 with isQueryMeasurementData true.
        requestNet();

    }

    /**
     * Receives the replies of both BaseRequestTask calls. what 0 is success, 1 a failure response,
     * 500 the server being unavailable, and 201 the signal to hide the loading dialog.
     */
    @SuppressLint("HandlerLeak")
    @SuppressWarnings("deprecation")
    private Handler mHandler = new Handler()
    {
        @SuppressLint("ResourceAsColor")
        public void handleMessage(Message msg)
        {
            // Messages that arrive while the activity is finishing are dropped, so no views or
            // dialogs are touched on a closing screen.
            if (isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                // request succeeded
                case 0:

                    Log.e(TAG, "SUC");

                    if (isQueryMeasurementData)
                    {
                        BloodPressureResp resp = (BloodPressureResp)msg.obj;

                        // A null item means no reading is stored yet, and the "last time" text is
                        // cleared.
                        BloodPressureModel model = resp.getItem();

                        if (model != null)
                        {

                            int position = 0;
                            // Finds the strip index whose key equals the stored key, skipping the
                            // empty entries. If no key matches, position stays 0 and the period
                            // name printed is the empty first entry.
                            for (int i = 0; i < periodKeys.length; i++)
                            {
                                if (!TextUtils.isEmpty(periodKeys[i]))
                                {
                                    if (model.getKey().equals(periodKeys[i]))
                                    {
                                        position = i;
                                    }
                                }
                            }

                            // The stored time is parsed as a long before formatting, so it must be
                            // an all-digit string; the line reads like date, period, then
                            // systolic/diastolic.
                            eldara_blood_time.setText("上一次：" + StringUtil.getSimpDateByLong(Long.parseLong(model.getTime())) + "   " + periodNames[position] + " " + model.getSystolicValue() + "/" + model.getDiastolicValue());

                            // 判断协助或接受

                            if (!model.getRecorder().equals(model.getOwnerId()))
                            {
                                // The marker is shown when the reading was recorded by someone
                                // other than its owner. Nothing shown here hides it again.
                                eldara_blood_isxiezhu.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            eldara_blood_time.setText("");
                        }
                    }
                    else
                    {

                        // After a save, other screens are notified through EventBus with a
                        // DynamicCommentEvent, and the graded result dialog opens.
                        EventBus.getDefault().post(new DynamicCommentEvent(true));
                        showDialog();
                    }

                    break;
                // request failed
                case 1:
                    // On failure the server's message is shown in a dialog whose OK button only
                    // closes it.
                    BaseResponse resp = (BaseResponse)msg.obj;

                    new AlertDialogs(Eldara_BloodPressureActivity.this).builder().setMsg(resp.getMessage()).setNegativeButton("确定", new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    }).show();
                    Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
                    break;
                // server unavailable
                case 500:

                    new AlertDialogs(Eldara_BloodPressureActivity.this).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                        }
                    }).show();
                    Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");
                    break;
                // loading dialog dismiss
                case 201:
                    hideLoadingDialog();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Maps the two grades to a dialog. Both 0 gives normal. Any mix of only -1 and 0 with at least
     * one -1 gives low. Every other pair contains a 1 and gives high; for example highB 1 with
     * lowB -1 counts as high.
     */
    private void showDialog()
    {

        if (highB == 0 && lowB == 0)
        {
            dialog.show(true, "血压正常", R.string.bloodNormal);
        }
        else if ((highB == -1 && lowB == -1) || (highB == 0 && lowB == -1) || (highB == -1 && lowB == 0))
        {

            dialog.show(false, "血压异常", R.string.bloodLow);
        }
        else
        {

            dialog.show(false, "血压异常", R.string.bloodHigh);
        }
    }

    /**
     * Queries the latest blood-pressure reading (measurementType "1") for the owner, or for the
     * signed-in customer when there is no owner id. The reply is parsed into a BloodPressureResp
     * and handled in mHandler.
     */
    private void requestNet()
    {
        // Must be set before the task starts, because mHandler reads it to route the success
        // reply.
        isQueryMeasurementData = true;
        showLoadingDialog("");

        Map<String, Object> urlParams = new HashMap<String, Object>();

        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        urlParams.put("ownerId", TextUtils.isEmpty(ownerId) ? appGlobal.getCustomerModel().getId() : ownerId);
        urlParams.put("measurementType", "1");

        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://dev.care-service.example:8089/CareApp/mobile/queryMeasurementData");
        params.setUrlParams(urlParams);

        params.setResp(new BloodPressureResp());

        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.eldara_blood_imgdel:
                // Minus button for systolic. An empty field does nothing, 1 clears the field so
                // the "0" hint shows, a larger value drops by one, and 0 stays as it is. Each
                // setText goes through the text watcher, so the colour and highB follow the new
                // value.
                if (TextUtils.isEmpty(eldara_blood_txthigh.getText()))
                {
                    return;
                }
                AdrToolkit.hideInputMethod(this);
                int delvalue = Integer.parseInt(eldara_blood_txthigh.getText().toString());

                if (delvalue - 1 == 0)
                {
                    eldara_blood_txthigh.setText("");
                }
                else
                {
                    if (delvalue > 0)
                    {
                        eldara_blood_txthigh.setText("" + (delvalue - 1));
                    }
                }
                setSelection(eldara_blood_txthigh);
                break;
            case R.id.eldara_blood_imgadd:
                AdrToolkit.hideInputMethod(this);
                // Plus button for systolic. An empty field is first set to "0" so the parse works,
                // and becomes "1" after the increment.
                if (TextUtils.isEmpty(eldara_blood_txthigh.getText()))
                {
                    eldara_blood_txthigh.setText("0");
                }
                int addvalue = Integer.parseInt(eldara_blood_txthigh.getText().toString());
                if (addvalue >= 0)
                {
                    eldara_blood_txthigh.setText(""
                            + (addvalue + 1));
                }
                setSelection(eldara_blood_txthigh);
                break;
            case R.id.eldara_blood_imgdel1:
                // Minus button for diastolic, with the same rules as the systolic one.
                if (TextUtils.isEmpty(eldara_blood_txtlow.getText()))
                {
                    return;
                }
                AdrToolkit.hideInputMethod(this);
                int dellowvalue = Integer.parseInt(eldara_blood_txtlow.getText().toString());

                if (dellowvalue - 1 == 0)
                {
                    eldara_blood_txtlow.setText("");
                }
                else
                {
                    if (dellowvalue > 0)
                    {
                        eldara_blood_txtlow.setText("" + (dellowvalue - 1));
                    }
                }
                setSelection(eldara_blood_txtlow);
                break;
            case R.id.eldara_blood_imgadd1:
                AdrToolkit.hideInputMethod(this);
                // Plus button for diastolic, with the same empty-to-1 behaviour as the systolic
                // one.
                if (TextUtils.isEmpty(eldara_blood_txtlow.getText()))
                {
                    eldara_blood_txtlow.setText("0");
                }
                int addlowvalue = Integer.parseInt(eldara_blood_txtlow.getText().toString());
                if (addlowvalue >= 0)
                {
                    eldara_blood_txtlow.setText(""
                            + (addlowvalue + 1));
                }
                setSelection(eldara_blood_txtlow);
                break;
            // Clears both fields and restores their hints. The watchers skip empty text, so highB
            // and lowB keep their last grades.
            case R.id.eldara_blood_lblreset:
                eldara_blood_txthigh.setText("");
                eldara_blood_txthigh.setHint("0");
                eldara_blood_txtlow.setText("");
                eldara_blood_txtlow.setHint("0");
                break;
            case R.id.eldara_blood_btn:

                if (checkNext())
                {
                    // The save reuses mHandler, so the flag is cleared first to make the success
                    // reply open the result dialog instead of being read as a query result.
                    isQueryMeasurementData = false;

                    showLoadingDialog("");
                    Map<String, Object> urlParams = new HashMap<String, Object>();

                    urlParams.put("custId", appGlobal.getCustomerModel().getId());

                    urlParams.put("ownerId", TextUtils.isEmpty(ownerId) ? appGlobal.getCustomerModel().getId() : ownerId);

                    urlParams.put("measurementType", "1");

                    urlParams.put("diastolicValue", eldara_blood_txtlow.getText());
                    urlParams.put("systolicValue", eldara_blood_txthigh.getText());
                    // The period sent is the key of the strip item active at the moment of the
                    // tap. A padding position sends an empty key.
                    urlParams.put("bloodPressureKey", periodKeys[scrollView.getActiveItem()]);

                    // The sugar, type, heart-rate and status fields are sent empty with this
                    // blood-pressure save.
                    urlParams.put("sugarValue", "");

                    urlParams.put("sugarKey", "");

                    urlParams.put("type", "");
                    urlParams.put("heartRateValue", "");
                    urlParams.put("otherStatus", "");

                    BaseRequestTaskParams params = new BaseRequestTaskParams();
                    params.setHandler(mHandler);
                    params.setUrl("http://dev.care-service.example:8089/CareApp/mobile/addMeasurementData");
                    params.setUrlParams(urlParams);

                    // A plain BaseResponse is enough here, because the success branch reads no
                    // data from the reply.
                    params.setResp(new BaseResponse());

                    BaseRequestTask baseTask = new BaseRequestTask(params, this);
                    baseTask.execute();

                }
                break;

            default:
                break;
        }

    }

    /**
     * Checks in a fixed order and stops at the first problem, showing one toast for it: systolic
     * empty, systolic below 30, diastolic empty, diastolic below 30. For example, systolic 120
     * with an empty diastolic field shows only the diastolic prompt and returns false. A value of
     * exactly 30 passes.
     */
    private boolean checkNext()
    {
        if (TextUtils.isEmpty(eldara_blood_txthigh.getText()))
        {
            showMessageToast("你还没有输入收缩压");
        }
        else
        {
            String highValue = eldara_blood_txthigh.getText().toString();

            if (Double.parseDouble(highValue) < 30)
            {
                showMessageToast("血压值无效，应大于30");
            }
            else
            {
                if (TextUtils.isEmpty(eldara_blood_txtlow.getText()))
                {
                    showMessageToast("你还没有输入舒张压");
                }
                else
                {
                    String lowValue = eldara_blood_txtlow.getText().toString();
                    if (Double.parseDouble(lowValue) < 30)
                    {
                        showMessageToast("血压值无效，应大于30");
                    }
                    else
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
