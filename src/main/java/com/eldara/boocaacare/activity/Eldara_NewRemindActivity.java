/*
 * Drives a screen that creates or edits a reminder of one of three kinds. Each reminder has a
 * typed name or a chosen measurement, a date range, checked weekdays and up to five times of day.
 * onCreate reads a serialized model from the intent or saved state; when one is present the screen
 * enters edit mode, hides the tabs and lets showItemMsg fill the form. Otherwise tab taps set type
 * and call yongyao, celiang or other to swap the input and icon. Extra times live as TimeView rows
 * in timeMap, and getAttentionTime merges them with the fixed time field. Submit validates, then
 * sends the form through BaseRequestTask to the add or modify URL, and mHandler handles the result
 * and the loading messages.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.dialog.ChooseCePopup;
import com.eldara.boocaacare.dialog.ChooseCityPopup;
import com.eldara.boocaacare.dialog.ChooseRemindDatePopup;
import com.eldara.boocaacare.dialog.ChooseRemindTimePopup;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.msg.DynamicCommentEvent;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.model.AttentionModel;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.view.wheelview.OnWheelChangedListener;
import com.eldara.common.view.wheelview.OnWheelScrollListener;
import com.eldara.common.view.wheelview.WheelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Eldara_NewRemindActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout_tab;
    private TextView lbl_yongyao, lbl_celiang, lbl_other;
    private View view_yongyao, view_celiang, view_other;
    private TextView eldara_zhouqi_time1, eldara_zhouqi_time2;
    private TextView eldara_shijiannorm_time;
    /**
     * Created in initView on the UI thread and given to both requests, so whatever the request
     * task sends to it is handled on that thread; saveTimeItem also posts its scroll step onto it.
     */
    private Handler mHandler;
    private ImageView eldara_image_yongyao;
    private EditText eldara_txt_remine;
    private TextView eldara_txtce_remine;
    private CheckBox eldara_one_cbx, eldara_two_cbx, eldara_three_cbx,
            eldara_four_cbx, eldara_five_cbx, eldara_six_cbx, eldara_seven_cbx;
    private LinearLayout layout_time;
    private ScrollView layout_content;

    /**
     * Values of type; the same number is sent as the type parameter and, in edit mode, picks the
     * title, input field and icon.
     */
    public static final int yongyao = 1;
    public static final int celiang = 2;
    public static final int other = 3;

    /**
     * Extra reminder-time rows keyed by their tag; its size excludes the fixed time field, so the
     * cap of 4 in timeDialog gives five times in all.
     */
    private HashMap<String, TimeView> timeMap = new HashMap<String, TimeView>();
    /**
     * Only ever grows: removeTime deletes from timeMap but not here, so timeList.size() always
     * yields a fresh tag. Example: rows 0, 1 and 2 are added and row 1 is removed; the next row
     * gets tag 3, not a second 2.
     */
    private ArrayList<String> timeList = new ArrayList<String>();
    /**
     * Current tab; starts as yongyao and is overwritten by tab taps, or by the bundle when a model
     * is present.
     */
    private int type = yongyao;
    private ChooseCityPopup cityPopup;
    /**
     * True when no model came in; it decides whether submit calls requestNet or requestNetModify
     * and whether the tabs stay visible.
     */
    private boolean isNew;
    /**
     * Reminder being edited, null in new mode; onSaveInstanceState writes it back so edit mode
     * survives recreation.
     */
    AttentionModel model;

    /**
     * Saved state takes priority over the intent extras, so a recreated screen keeps the type and
     * model it had. type is read only when a model is present; without one, type keeps its yongyao
     * default. initView must run after isNew and model are set because it branches on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = null;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        if (bundle != null && bundle.getSerializable("model") != null) {
            type = bundle.getInt("type");
            model = (AttentionModel) bundle.getSerializable("model");
            isNew = false;
        } else {
            isNew = true;
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putSerializable("model", model);
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    /**
     * Builds the screen in its new-reminder state: first tab selected, text input shown, begin
     * date from now and end date from getAddDate(now, 1). In edit mode it then hides the tabs,
     * retitles by type and lets showItemMsg overwrite these defaults.
     */
    public void initView() {
        setContentViewWithDefaultTitle(R.layout.eldara_new_remind, 0);
        setTitleName("新增提醒");
        getLl_back().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(eldara_txt_remine);
                finish();
            }
        });
        // Dispatches on msg.what. 0 posts DynamicCommentEvent(true), sets RESULT_OK and finishes.
        // 1 shows the BaseResponse message from msg.obj in a dialog, and 500 shows msg.obj as
        // text. 200 and 201 show and hide the loading dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages arriving after the activity began finishing are dropped, so no dialog,
                // result or second finish runs on a closing screen.
                if (!isFinishing()) {
                    switch (msg.what) {
                        case 0:
                            EventBus.getDefault().post(new DynamicCommentEvent(true));
                            showMessageToast("新增成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 1:
                            // In case 1 msg.obj must be a BaseResponse; any other object would
                            // throw ClassCastException at this cast.
                            BaseResponse resp = (BaseResponse) msg.obj;
                            new AlertDialogs(Eldara_NewRemindActivity.this)
                                    .builder()
                                    .setMsg(resp.getMessage())
                                    .setNegativeButton("确定", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                        }
                                    }).show();
                            Log.e("Eldara_NewAddrActivity",
                                    "MSG_RESPONSE_FAIL");
                            break;
                        // Here msg.obj is only turned into text with toString, so it must not be
                        // null.
                        case 500:
                            new AlertDialogs(Eldara_NewRemindActivity.this)
                                    .builder()
                                    .setMsg(msg.obj.toString())
                                    .setNegativeButton("确定", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                        }
                                    }).show();
                            Log.e("Eldara_NewAddrActivity",
                                    "MSG_NETWORK_SERVER_UNAVILABLE");
                            break;
                        case 200:
                            showLoadingDialog("正在请求数据中,请稍候...");
                            break;
                        case 201:
                            hideLoadingDialog();
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            }
        };

        Button eldara_newremind_btn = (Button) findViewById(R.id.eldara_newremind_btn);
        eldara_newremind_btn.setOnClickListener(this);
        // The plus icon and the label both call timeDialog to add an extra time row.
        ImageView eldara_image_shijianadd = (ImageView) findViewById(R.id.eldara_image_shijianadd);
        eldara_image_shijianadd.setOnClickListener(this);
        TextView eldara_shijian_remine = (TextView) findViewById(R.id.eldara_shijian_remine);
        eldara_shijian_remine.setOnClickListener(this);
        // Fixed first reminder time; it cannot be removed, and getAttentionTime always includes
        // its text.
        eldara_shijiannorm_time = (TextView) findViewById(R.id.eldara_shijiannorm_time);
        eldara_shijiannorm_time.setOnClickListener(this);
        eldara_image_yongyao = (ImageView) findViewById(R.id.eldara_image_yongyao);
        eldara_image_yongyao.setBackgroundResource(R.mipmap.yongyao);
        eldara_txt_remine = (EditText) findViewById(R.id.eldara_txt_remine);
        // Measurement choice, set through ChooseCePopup and hidden until the celiang tab is
        // chosen; the other two kinds share eldara_txt_remine for a typed name.
        eldara_txtce_remine = (TextView) findViewById(R.id.eldara_txtce_remine);
        eldara_txtce_remine.setVisibility(View.GONE);
        eldara_txtce_remine.setOnClickListener(this);
        lbl_yongyao = (TextView) findViewById(R.id.lbl_yongyao);
        view_yongyao = (View) findViewById(R.id.view_yongyao);
        lbl_celiang = (TextView) findViewById(R.id.lbl_celiang);
        view_celiang = (View) findViewById(R.id.view_celiang);
        lbl_other = (TextView) findViewById(R.id.lbl_other);
        view_other = (View) findViewById(R.id.view_other);
        layout_tab = (LinearLayout) findViewById(R.id.layout_tab);
        // Matches what yongyao() sets, so the first tab looks selected before any tap, in line
        // with type's default.
        lbl_yongyao.setSelected(true);
        view_yongyao.setVisibility(View.VISIBLE);
        lbl_celiang.setSelected(false);
        view_celiang.setVisibility(View.INVISIBLE);
        lbl_other.setSelected(false);
        view_other.setVisibility(View.INVISIBLE);
        lbl_yongyao.setOnClickListener(this);
        lbl_celiang.setOnClickListener(this);
        lbl_other.setOnClickListener(this);
        eldara_zhouqi_time1 = (TextView) findViewById(R.id.eldara_zhouqi_time1);
        eldara_zhouqi_time2 = (TextView) findViewById(R.id.eldara_zhouqi_time2);
        eldara_zhouqi_time1.setOnClickListener(this);
        eldara_zhouqi_time2.setOnClickListener(this);
        // Default period: begin is now and end is getAddDate(now, 1), both written as yyyy-MM-dd,
        // the format the submit checks parse again.
        eldara_zhouqi_time1.setText(StringUtil.getSimpDateByLong(new Date().getTime(), "yyyy-MM-dd"));
        eldara_zhouqi_time2.setText(StringUtil.getSimpDateByLong(StringUtil.getAddDate(new Date(), 1).getTime(), "yyyy-MM-dd"));
        eldara_one_cbx = (CheckBox) findViewById(R.id.eldara_one_cbx);
        eldara_two_cbx = (CheckBox) findViewById(R.id.eldara_two_cbx);
        eldara_three_cbx = (CheckBox) findViewById(R.id.eldara_three_cbx);
        eldara_four_cbx = (CheckBox) findViewById(R.id.eldara_four_cbx);
        eldara_five_cbx = (CheckBox) findViewById(R.id.eldara_five_cbx);
        eldara_six_cbx = (CheckBox) findViewById(R.id.eldara_six_cbx);
        eldara_seven_cbx = (CheckBox) findViewById(R.id.eldara_seven_cbx);
        layout_time = (LinearLayout) findViewById(R.id.layout_time);
        layout_content = (ScrollView) findViewById(R.id.layout_content);
        // Edit mode: tabs are hidden so type cannot change; only the fields are prefilled.
        if (!isNew) {
            layout_tab.setVisibility(View.GONE);
            if (type == yongyao) {
                setTitleName("用药提醒");
            } else if (type == celiang) {
                setTitleName("测量提醒");
            } else {
                setTitleName("其他提醒");
            }
            showItemMsg();
        }
    }

    /**
     * Loads model into the form. For celiang the text is set before celiang() runs, because that
     * method picks the icon from the current text. stepContent is a comma list of day characters
     * matched to the seven check boxes, so "一,三,日" checks boxes one, three and seven. The first
     * attentionTime entry goes to the fixed field and each further entry becomes a row:
     * "08:00,12:00,18:00" gives the field 08:00 plus rows tagged 0 and 1.
     */
    private void showItemMsg() {
        if (type == yongyao) {
            yongyao();
            eldara_txt_remine.setText(model.getContent());
        } else if (type == celiang) {
            eldara_txtce_remine.setText(model.getContent());
            celiang();
        } else {
            other();
            eldara_txt_remine.setText(model.getContent());
        }
        String beginTime = model.getBeginTime();
        eldara_zhouqi_time1.setText(StringUtil.getSimpDateByLong(beginTime, "yyyy-MM-dd"));
        String endTime = model.getEndTime();
        // An empty end time leaves initView's default end date in place.
        if (!TextUtils.isEmpty(endTime)) {
            eldara_zhouqi_time2.setText(StringUtil.getSimpDateByLong(endTime, "yyyy-MM-dd"));
        }
        String[] step = model.getStepContent().split(",");
        for (int i = 0; i < step.length; i++) {
            if ("一".equals(step[i])) {
                eldara_one_cbx.setChecked(true);
            }
            if ("二".equals(step[i])) {
                eldara_two_cbx.setChecked(true);
            }
            if ("三".equals(step[i])) {
                eldara_three_cbx.setChecked(true);
            }
            if ("四".equals(step[i])) {
                eldara_four_cbx.setChecked(true);
            }
            if ("五".equals(step[i])) {
                eldara_five_cbx.setChecked(true);
            }
            if ("六".equals(step[i])) {
                eldara_six_cbx.setChecked(true);
            }
            if ("日".equals(step[i])) {
                eldara_seven_cbx.setChecked(true);
            }
        }
        String[] attentionTime = model.getAttentionTime().split(",");
        eldara_shijiannorm_time.setText(attentionTime[0]);
        for (int i = 1; i < attentionTime.length; i++) {
            saveTimeItem(attentionTime[i]);
        }
    }

    /**
     * One listener for all clickable views, chosen by id. Tab switches, submit and the date fields
     * close the keyboard first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lbl_yongyao:
                // type changes before the redraw because submit reads type to pick both the
                // content field and the type parameter.
                type = yongyao;
                hideKeyboard(eldara_txt_remine);
                yongyao();
                break;
            case R.id.lbl_celiang:
                type = celiang;
                hideKeyboard(eldara_txt_remine);
                celiang();
                break;
            case R.id.lbl_other:
                type = other;
                hideKeyboard(eldara_txt_remine);
                other();
                break;
            case R.id.eldara_newremind_btn:
                hideKeyboard(eldara_txt_remine);
                // New and edit mode share this button; isNew picks the add or the modify request.
                if (isNew) {
                    requestNet();
                } else {
                    requestNetModify(model);
                }
                break;
            case R.id.eldara_txtce_remine:
                // Both listeners map wheel index 0, 1 and 2 to the same three icons that celiang()
                // uses for the three texts. The change listener follows each step, while the
                // scroll listener uses the item where scrolling stops; other indexes leave the
                // icon unchanged.
                final ChooseCePopup measurePopup = new ChooseCePopup(this);
                measurePopup.showPopMenu(eldara_txtce_remine);
                measurePopup.setDataView(eldara_txtce_remine);
                measurePopup.eldara_choosecombo.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                        switch (newValue) {
                            case 0:
                                eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xueya);
                                break;
                            case 1:
                                eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xuetang);
                                break;
                            case 2:
                                eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xinlv);
                                break;
                            default:

                                break;
                        }
                    }
                });
                measurePopup.eldara_choosecombo
                        .addScrollingListener(new OnWheelScrollListener() {

                            @Override
                            public void onScrollingStarted(WheelView wheel) {
                            }

                            @Override
                            public void onScrollingFinished(WheelView wheel) {
                                switch (wheel.getCurrentItem()) {
                                    case 0:
                                        eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xueya);
                                        break;
                                    case 1:
                                        eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xuetang);
                                        break;
                                    case 2:
                                        eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xinlv);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                break;
            case R.id.eldara_zhouqi_time1:
                hideKeyboard(eldara_txt_remine);
                // Both date fields use the same popup class with argument 0, bound through
                // setDataView to the field being edited.
                ChooseRemindDatePopup beginDatePopup = new ChooseRemindDatePopup(
                        this,0);
                beginDatePopup.showPopMenu(eldara_zhouqi_time1);
                beginDatePopup.setDataView(eldara_zhouqi_time1);
                break;
            case R.id.eldara_zhouqi_time2:
                hideKeyboard(eldara_txt_remine);
                ChooseRemindDatePopup endDatePopup = new ChooseRemindDatePopup(
                        this,0);
                endDatePopup.showPopMenu(eldara_zhouqi_time2);
                endDatePopup.setDataView(eldara_zhouqi_time2);
                break;
            case R.id.eldara_shijian_remine:
                timeDialog();
                break;
            case R.id.eldara_image_shijianadd:
                timeDialog();
                break;
            // The fixed time field opens the time popup with argument 1 bound to itself.
            // timeDialog instead uses 0 plus a listener that adds a new row.
            case R.id.eldara_shijiannorm_time:
                ChooseRemindTimePopup datePopup = new ChooseRemindTimePopup(
                        this,1);
                datePopup.showPopMenu(eldara_shijiannorm_time);
                datePopup.setDataView(eldara_shijiannorm_time);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the free-text input with its hint, marks only the first tab and sets its icon; celiang
     * and other mirror this for their own tabs.
     */
    private void yongyao() {
        eldara_txtce_remine.setVisibility(View.GONE);
        eldara_txt_remine.setVisibility(View.VISIBLE);
        eldara_txt_remine.setHint("药物名称");
        lbl_yongyao.setSelected(true);
        view_yongyao.setVisibility(View.VISIBLE);
        lbl_celiang.setSelected(false);
        view_celiang.setVisibility(View.INVISIBLE);
        lbl_other.setSelected(false);
        view_other.setVisibility(View.INVISIBLE);
        eldara_image_yongyao.setBackgroundResource(R.mipmap.yongyao);
    }

    /**
     * Shows the measurement field instead of the text input, and the icon follows its current
     * text. The three known texts map to 0, 1 and 2 and their icons, and an empty field gets the
     * first icon. Unknown text leaves value at -1, so the icon is not changed.
     */
    private void celiang() {
        eldara_txtce_remine.setVisibility(View.VISIBLE);
        eldara_txt_remine.setVisibility(View.GONE);
        lbl_yongyao.setSelected(false);
        view_yongyao.setVisibility(View.INVISIBLE);
        lbl_celiang.setSelected(true);
        view_celiang.setVisibility(View.VISIBLE);
        lbl_other.setSelected(false);
        view_other.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(eldara_txtce_remine.getText())) {
            int value = -1;
            String s = eldara_txtce_remine.getText().toString();
            switch (s) {
                case "测量血压":
                    value = 0;
                    break;
                case "测量血糖":
                    value = 1;
                    break;
                case "测量心率":
                    value = 2;
                    break;
            }
            switch (value) {
                case 0:
                    eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xueya);
                    break;
                case 1:
                    eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xuetang);
                    break;
                case 2:
                    eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xinlv);
                    break;
            }
        } else {
            eldara_image_yongyao.setBackgroundResource(R.mipmap.celiang_xueya);
        }
    }

    /**
     * Like yongyao but with its own hint and icon. Both kinds share eldara_txt_remine, so text
     * typed under one tab is still there after switching to the other.
     */
    private void other() {
        eldara_txtce_remine.setVisibility(View.GONE);
        eldara_txt_remine.setVisibility(View.VISIBLE);
        eldara_txt_remine.setHint("其他事件");
        lbl_yongyao.setSelected(false);
        view_yongyao.setVisibility(View.INVISIBLE);
        lbl_celiang.setSelected(false);
        view_celiang.setVisibility(View.INVISIBLE);
        lbl_other.setSelected(true);
        view_other.setVisibility(View.VISIBLE);
        eldara_image_yongyao.setBackgroundResource(R.mipmap.qita);
    }

    /**
     * Refuses once four extra rows exist, which with the fixed field makes five times. Otherwise
     * the popup is shown at the fixed field with argument 0, and the time picked arrives through
     * the listener, which turns it into a new row via saveTimeItem.
     */
    private void timeDialog() {
        if (timeMap.size() == 4) {
            showMessageToast("最多添加五条提醒");
        } else {
            final ChooseRemindTimePopup datePopup = new ChooseRemindTimePopup(
                    this,0);
            datePopup.showPopMenu(eldara_shijiannorm_time);
            datePopup.setDataView(eldara_shijiannorm_time);
            datePopup.setOnTouchingChangedListener(new ChooseRemindTimePopup.OnChangedListener() {
                @Override
                public void onTouchingChangedListener(String time) {
                    saveTimeItem(time);
                }
            });
        }
    }

    /**
     * 保存时间item
     *
     * @param time 提醒时间
     */
    protected void saveTimeItem(String time) {
        // The tag is the number of rows ever added, unique because timeList never shrinks. The
        // same string is the timeMap key and the remove button's tag.
        String tag = (timeList.size() + "");
        TimeView view = new TimeView();
        timeMap.put(tag, view);
        timeList.add(tag);
        layout_time.addView(view.createTimeRow(time, tag));
        // Posted rather than run at once, so the scroll happens after the new row is laid out and
        // reaches the bottom including it.
        mHandler.post(new Runnable() {
            public void run() {
                layout_content.fullScroll(ScrollView.FOCUS_DOWN);//改变滚动条的位置
            }
        });
    }

    private boolean isCheckNext() {
        return true;
    }

    /**
     * 提交新增提醒
     */
    private void requestNet() {
        // Content comes from the field matching type; an empty one stops with a toast before any
        // date or weekday check.
        String content;
        if (type == yongyao) {
            if (TextUtils.isEmpty(eldara_txt_remine.getText())) {
                showMessageToast("请输入用药名称！");
                return;
            }
            content = eldara_txt_remine.getText().toString();
        } else if (type == other) {
            if (TextUtils.isEmpty(eldara_txt_remine.getText())) {
                showMessageToast("请输入其他提醒名称！");
                return;
            }
            content = eldara_txt_remine.getText().toString();
        } else {
            if (TextUtils.isEmpty(eldara_txtce_remine.getText())) {
                showMessageToast("请选择其他测量数据");
                return;
            }
            content = eldara_txtce_remine.getText().toString();
        }

        // The begin date is checked at 23:59:00, so a begin date of today still passes while any
        // earlier day fails; it is sent below with 00:00:00 instead. Next, begin must not be after
        // end, and at least one weekday must be checked.
        String time1 = eldara_zhouqi_time1.getText() + " 23:59:00";
        String time2 = eldara_zhouqi_time2.getText() + "";
        if (StringUtil.getSimpleDateFormat(time1, "yyyy-MM-dd HH:mm:ss") < new Date().getTime()) {
            showMessageToast("起始时间小于当前时间");
        } else if (StringUtil.getSimpleDateFormat(time1, "yyyy-MM-dd") > StringUtil.getSimpleDateFormat(time2, "yyyy-MM-dd")) {
            showMessageToast("起始时间大于终止时间");
        } else if (!eldara_one_cbx.isChecked()
                && !eldara_two_cbx.isChecked()
                && !eldara_three_cbx.isChecked()
                && !eldara_four_cbx.isChecked()
                && !eldara_five_cbx.isChecked()
                && !eldara_six_cbx.isChecked()
                && !eldara_seven_cbx.isChecked()) {
            showMessageToast("请选择频率内容");
        } else {
            // The loading dialog opens only after every check has passed, so early returns never
            // leave it showing; the handler hides it on 201.
            showLoadingDialog("");
            // Days are collected in fixed order from one to seven, whatever order they were
            // clicked in, then joined with commas. Checking one, three and seven gives "一,三,日",
            // the form showItemMsg splits.
            List<String> stepContents = new ArrayList<>();
            if (eldara_one_cbx.isChecked()) {
                stepContents.add("一");
            }
            if (eldara_two_cbx.isChecked()) {
                stepContents.add("二");
            }
            if (eldara_three_cbx.isChecked()) {
                stepContents.add("三");
            }
            if (eldara_four_cbx.isChecked()) {
                stepContents.add("四");
            }
            if (eldara_five_cbx.isChecked()) {
                stepContents.add("五");
            }
            if (eldara_six_cbx.isChecked()) {
                stepContents.add("六");
            }
            if (eldara_seven_cbx.isChecked()) {
                stepContents.add("日");
            }

            String stepContent = "";
            for (int i = 0; i < stepContents.size(); i++) {
                if (i == 0) {
                    stepContent = stepContents.get(i);
                } else {
                    stepContent = stepContent + "," + stepContents.get(i);
                }
            }
            Map<String, Object> urlParams = new HashMap<String, Object>();
            // attentorId and telephone come from the family circle model and custId from the
            // customer model; the edit request instead reuses the edited model's own attentorId
            // and telephone.
            urlParams.put("custId", appGlobal.getCustomerModel().getId());
            urlParams.put("type", type);
            String ownerId = appGlobal.getFamilyCircleModel().getCustId();
            urlParams.put("attentorId", ownerId);
            urlParams.put("telephone", appGlobal.getFamilyCircleModel().getTelephone());
            urlParams.put("content", content);
            // Dates are sent as yyyy-MM-dd 00:00:00, and an empty end date is sent as an empty
            // string.
            String beginTime = eldara_zhouqi_time1.getText() + " 00:00:00";
            urlParams.put("beginTime", beginTime);
            String endTime = "";
            if (!TextUtils.isEmpty(eldara_zhouqi_time2.getText())) {
                endTime = eldara_zhouqi_time2.getText() + " 00:00:00";
            }
            urlParams.put("endTime", endTime);
            urlParams.put("step", "1");
            urlParams.put("stepContent", stepContent);
            urlParams.put("attentionTime", getAttentionTime());
            urlParams.put("attSwitch", "0");
            BaseRequestTaskParams params = new BaseRequestTaskParams();
            // The task gets mHandler, which is where its result and loading messages are handled.
            params.setHandler(mHandler);
            params.setUrl("http://care.example:8089/CareApp/mobile/addRemind");
            params.setUrlParams(urlParams);
            params.setResp(new BaseResponse());

            // Instantiate the RequestTask object
            BaseRequestTask baseTask = new BaseRequestTask(params, this);
            // Execute the task
            baseTask.execute();
        }
    }

    /**
     * 提交修改提醒
     */
    private void requestNetModify(AttentionModel model) {
        // Uses the same validation and day encoding as requestNet. It differs in opening the
        // loading dialog after the day list is built and in sending id, modifyId and version taken
        // from the edited model.
        String content;
        if (type == yongyao) {
            if (TextUtils.isEmpty(eldara_txt_remine.getText())) {
                showMessageToast("请输入用药名称！");
                return;
            }
            content = eldara_txt_remine.getText().toString();
        } else if (type == other) {
            if (TextUtils.isEmpty(eldara_txt_remine.getText())) {
                showMessageToast("请输入其他提醒名称！");
                return;
            }
            content = eldara_txt_remine.getText().toString();
        } else {
            if (TextUtils.isEmpty(eldara_txtce_remine.getText())) {
                showMessageToast("请选择其他测量数据");
                return;
            }
            content = eldara_txtce_remine.getText().toString();
        }

        String time1 = eldara_zhouqi_time1.getText() + " 23:59:00";
        String time2 = eldara_zhouqi_time2.getText() + "";
        if (StringUtil.getSimpleDateFormat(time1, "yyyy-MM-dd HH:mm:ss") < new Date().getTime()) {
            showMessageToast("起始时间小于当前时间");
        } else if (StringUtil.getSimpleDateFormat(time1, "yyyy-MM-dd") > StringUtil.getSimpleDateFormat(time2, "yyyy-MM-dd")) {
            showMessageToast("起始时间大于终止时间");
        } else if (!eldara_one_cbx.isChecked()
                && !eldara_two_cbx.isChecked()
                && !eldara_three_cbx.isChecked()
                && !eldara_four_cbx.isChecked()
                && !eldara_five_cbx.isChecked()
                && !eldara_six_cbx.isChecked()
                && !eldara_seven_cbx.isChecked()) {
            showMessageToast("请选择频率内容");
        } else {
            List<String> stepContents = new ArrayList<>();
            if (eldara_one_cbx.isChecked()) {
                stepContents.add("一");
            }
            if (eldara_two_cbx.isChecked()) {
                stepContents.add("二");
            }
            if (eldara_three_cbx.isChecked()) {
                stepContents.add("三");
            }
            if (eldara_four_cbx.isChecked()) {
                stepContents.add("四");
            }
            if (eldara_five_cbx.isChecked()) {
                stepContents.add("五");

            }
            if (eldara_six_cbx.isChecked()) {
                stepContents.add("六");

            }
            if (eldara_seven_cbx.isChecked()) {
                stepContents.add("日");
            }

            String stepContent = "";
            for (int i = 0; i < stepContents.size(); i++) {
                if (i == 0) {
                    stepContent = stepContents.get(i);
                } else {
                    stepContent = stepContent + "," + stepContents.get(i);
                }
            }
            showLoadingDialog("");
            Map<String, Object> urlParams = new HashMap<String, Object>();
            urlParams.put("custId", appGlobal.getCustomerModel().getId());
            // id and version come from the edited model; modifyId repeats the customer id also
            // sent as custId.
            urlParams.put("id", model.getId());
            urlParams.put("type", type);
            urlParams.put("attentorId", model.getAttentorId());
            urlParams.put("telephone", model.getTelephone());
            urlParams.put("modifyId", appGlobal.getCustomerModel().getId());
            urlParams.put("content", content);
            String beginTime = eldara_zhouqi_time1.getText() + " 00:00:00";
            urlParams.put("beginTime", beginTime);
            String endTime = "";
            if (!TextUtils.isEmpty(eldara_zhouqi_time2.getText())) {
                endTime = eldara_zhouqi_time2.getText() + " 00:00:00";
            }
            urlParams.put("endTime", endTime);
            urlParams.put("step", "1");
            urlParams.put("stepContent", stepContent);
            urlParams.put("attentionTime", getAttentionTime());
            urlParams.put("attSwitch", "0");
            urlParams.put("version", model.getVersion());
            BaseRequestTaskParams params = new BaseRequestTaskParams();
            params.setHandler(mHandler);
            params.setUrl("http://care.example:8089/CareApp/mobile/modifyRemind");
            params.setUrlParams(urlParams);
            params.setResp(new BaseResponse());

            // Instantiate the RequestTask object
            BaseRequestTask baseTask = new BaseRequestTask(params, this);
            // Execute the task
            baseTask.execute();
        }
    }

    /**
     * 按时间排序并去重后拼接提醒时间
     */
    private String getAttentionTime() {
        // Joins the fixed field and every row into one comma list, sorted by time of day with
        // repeats removed. timeMap's key order is arbitrary, so only the sort fixes the final
        // order.
        List<String> times = new ArrayList<String>();
        times.add((String) eldara_shijiannorm_time.getText());
        for (String key : timeMap.keySet()) {
            times.add(timeMap.get(key).getTime());
        }
        // Bubble sort on times parsed with HH:mm; only strictly later pairs swap, so equal times
        // keep their relative order.
        for (int i = 0; i < times.size() - 1; i++) {
            for (int j = 0; j < times.size() - 1 - i; j++) {
                String time1 = times.get(j);
                String time2 = times.get(j + 1);
                if (StringUtil.getSimpleDateFormat(time1, "HH:mm") > StringUtil.getSimpleDateFormat(time2, "HH:mm")) {
                    String temp = time1;
                    times.set(j, time2);
                    times.set(j + 1, temp);
                }
            }
        }
        // times always holds the fixed field, so index 0 exists. position counts the run of equal
        // strings, and only the first of each run is kept: 08:00, 08:00, 12:00 yields 08:00 and
        // 12:00. Equality is by string, so this depends on the sort placing equal strings next to
        // each other.
        String time = times.get(0);
        int position = 0;
        List<String> values = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            if (time.equals(times.get(i))) {
                position += 1;
            } else {
                time = times.get(i);
                position = 1;
            }
            if (position == 1) {
                values.add(times.get(i));
            }
        }

        // Builds the result without a trailing comma, for example "08:00,12:00"; a single time
        // gives no comma at all.
        String attentionTime = "";
        for (int i = 0; i < values.size(); i++) {
            if (i == 0) {
                attentionTime = values.get(i);
            } else {
                attentionTime = attentionTime + "," + values.get(i);
            }
        }
        return attentionTime;
    }

    /**
     * 隐藏软键盘
     *
     * @param v
     */
    private void hideKeyboard(View v) {
        // The window token comes from the passed view, and isActive() guards the hide call.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }
    }

    /**
     * Holds one extra time row, with its inflated view and time label. Rows are looked up by tag
     * in timeMap rather than through this object, so removeTime called on any row removes
     * whichever row has the given tag.
     */
    public class TimeView {

        View view;
        TextView eldara_shijian_time;

        /**
         * 创建时间条目
         *
         * @param time
         * @param tag
         * @return
         */
        protected View createTimeRow(String time, String tag) {
            // Inflated without a parent; saveTimeItem adds the returned view to layout_time.
            view = LayoutInflater.from(Eldara_NewRemindActivity.this).inflate(R.layout.time_item, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.eldara_image_shijianremove);
            eldara_shijian_time = (TextView) view.findViewById(R.id.eldara_shijian_time);
            // The remove button carries the tag so its click can find this row in timeMap.
            imageView.setTag(tag);
            eldara_shijian_time.setText(time);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeView.this.removeTime(v.getTag().toString());
                }
            });
            eldara_shijian_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row's time reopens the time popup with argument 1, bound to that
                    // row's label.
                    final ChooseRemindTimePopup datePopup = new ChooseRemindTimePopup(
                            Eldara_NewRemindActivity.this,1);
                    datePopup.showPopMenu(eldara_shijian_time);
                    datePopup.setDataView(eldara_shijian_time);
                }
            });
            return view;
        }

        /**
         * Reads the label at call time, so edits made through the popup reach getAttentionTime.
         */
        protected String getTime() {
            return (String) eldara_shijian_time.getText();
        }

        protected View getView() {
            return view;
        }

        /**
         * 移除指定标签的时间条目
         *
         * @param tag
         */
        protected void removeTime(String tag) {
            // Unknown tags are ignored. The tag stays in timeList, which keeps later tags unique.
            if (timeMap.containsKey(tag)) {
                layout_time.removeView(timeMap.get(tag).getView());
                timeMap.remove(tag);
            }
        }
    }


}
