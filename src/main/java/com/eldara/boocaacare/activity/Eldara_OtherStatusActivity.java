/*
 * Records a non-numeric "other" body-condition entry (measurement type 4): the user toggles
 * symptom icons and an optional custom label, then submits them. On creation it queries the latest
 * stored entry and shows it as a "last time" line. The submit button posts the selected icon tags.
 * Both requests report to the same mHandler, which tells them apart by the isQueryMeasurementData
 * flag set just before each request. After a successful submit it posts an event and shows a
 * result dialog chosen by otherState, which checkNext computes. The custom label round-trips
 * through CustomOtherActivity and is persisted in SharedPreferences under "customOther".
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.dialog.MeasurementResultDialog;
import com.eldara.boocaacare.dialog.MeasurementResultDialog.DialogClickOkListener;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.BloodPressureResp;
import com.eldara.boocaacare.model.CheckPhoneResp;
import com.eldara.boocaacare.msg.DynamicCommentEvent;
import com.eldara.boocaacare.util.NLogUtil;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.BloodPressureModel;
import com.eldara.common.model.FamilyCircleModel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Eldara_OtherStatusActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = Eldara_OtherStatusActivity.class.getSimpleName();
    /**
     * Each icon is a toggle: its selected state marks a choice, and its view tag, cast to String,
     * is both the value sent on submit and the key matched when decoding the stored entry.
     */
    private ImageView image_good, image_toutong, image_kes, image_weiteng, image_ladu, image_yaoteng,
            image_shimian, image_fashao, image_zidingyi, eldara_other_isxiezhu;
    private TextView tv_custom;

    private LinearLayout layout_tip;

    /**
     * Comma-joined tags of the selected icons, rebuilt by checkNext on every submit attempt.
     */
    private String otherStatus = "";
    /**
     * Holds the custom label text when the custom icon is selected, otherwise "". It is sent
     * separately from otherStatus.
     */
    private String otherCustomizeValue = "";

    /**
     * Both requests deliver success as what == 0. This flag is the only thing that routes the
     * result to the display branch (true) or the post-submit branch (false), so it must be set
     * before each request starts.
     */
    private boolean isQueryMeasurementData = true;
    /**
     * Set by checkNext. Good is first in its checks and every symptom or custom selection
     * overwrites the value with -1, so 1 survives only when good is the sole choice.
     */
    private int otherState = 0;//结果对话框状态 0代表初始状态  1代表良好  -1代表不好

    private MeasurementResultDialog dialog;
    private TextView eldara_other_time;
    private int measurementType;
    private FamilyCircleModel mFamilyCircleModel;
    /**
     * Empty means the current customer is the owner. Its customer id is then sent as ownerId, and
     * the dialog callbacks navigate differently.
     */
    private String ownerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_otherstatus, 1);
        setTitleName("其它");
        setTitleBackgroud(R.color.color_translation);
        setLeftBackgroud(R.color.color_translation);
        setRightBackgroud(R.color.color_translation);
        setRootContentImg(R.mipmap.img_other_bg);
        getRightTv().setText("自定义");
        // Fixed at 4 and sent with both the query and the submit, so both address the same kind of
        // record.
        measurementType = 4;
        // Must run after the content view is set, because initView looks views up by id.
        initView();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {
        ownerId = getIntent().getStringExtra("owner_id");
        mFamilyCircleModel = (FamilyCircleModel) getIntent().getSerializableExtra("intent_flag");

        // Result dialog callbacks. Continue opens AppMainActivity when there is no ownerId,
        // otherwise it goes back. View-chart opens the family screen with the model and
        // ToChart=true: it finishes this screen in the no-owner case, and in the other case uses
        // FLAG_ACTIVITY_CLEAR_TOP to return to an existing instance.
        dialog = new MeasurementResultDialog(this, new DialogClickOkListener() {
            @Override
            public void onContinu() {
                //继续测量
                if (TextUtils.isEmpty(ownerId)) {
                    openActivity(AppMainActivity.class);
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onGotoDetails() {
                //查看图表
                if (TextUtils.isEmpty(ownerId)) {
                    //返回家庭圈
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_flag", mFamilyCircleModel);
                    bundle.putBoolean("ToChart", true);
                    openActivity(EldaRa_FamilyActivity.class, bundle);
                    finish();
                } else {
                    Intent intent = new Intent(Eldara_OtherStatusActivity.this, EldaRa_FamilyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("intent_flag", mFamilyCircleModel).putExtra("ToChart", true);
                    startActivity(intent);
                }
            }
        });
        eldara_other_time = (TextView) findViewById(R.id.eldara_other_time);
        eldara_other_isxiezhu = (ImageView) findViewById(R.id.eldara_other_isxiezhu);
        // The assist marker stays hidden until a loaded record shows a recorder different from its
        // owner.
        eldara_other_isxiezhu.setVisibility(View.INVISIBLE);
        layout_tip = (LinearLayout) findViewById(R.id.layout_tip);
        // The hint row is hidden until the query returns a record.
        layout_tip.setVisibility(View.GONE);

        tv_custom = (TextView) findViewById(R.id.tv_custom);
        // Restores the last saved custom label. If none is saved, the layout text stays, and the
        // placeholder "自定义" is treated elsewhere as "no label".
        String strCustom = SharedPreferenceUtil.getInstance(Eldara_OtherStatusActivity.this).getSharedStrValue("customOther");
        if (!TextUtils.isEmpty(strCustom))
            tv_custom.setText(strCustom);
        image_good = (ImageView) findViewById(R.id.image_good);
        image_toutong = (ImageView) findViewById(R.id.image_toutong);
        image_kes = (ImageView) findViewById(R.id.image_kes);
        image_weiteng = (ImageView) findViewById(R.id.image_weiteng);
        image_ladu = (ImageView) findViewById(R.id.image_ladu);
        image_yaoteng = (ImageView) findViewById(R.id.image_yaoteng);
        image_shimian = (ImageView) findViewById(R.id.image_shimian);
        image_fashao = (ImageView) findViewById(R.id.image_fashao);
        image_zidingyi = (ImageView) findViewById(R.id.image_zidingyi);

        image_good.setOnClickListener(this);
        image_toutong.setOnClickListener(this);
        image_kes.setOnClickListener(this);
        image_weiteng.setOnClickListener(this);
        image_ladu.setOnClickListener(this);
        image_yaoteng.setOnClickListener(this);
        image_shimian.setOnClickListener(this);
        image_fashao.setOnClickListener(this);
        image_zidingyi.setOnClickListener(this);
        getRightTv().setOnClickListener(this);
        Button nextBtn = (Button) findViewById(R.id.eldara_new_ewaibtn);
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkNext both validates the selection and fills otherStatus,
                // otherCustomizeValue and otherState, so it must run before the parameters below
                // are built.
                if (checkNext()) {
                    showLoadingDialog("");
                    // Routes this request's success message to the submit branch of mHandler.
                    isQueryMeasurementData = false;
                    Map<String, Object> urlParams = new HashMap<>();
                    urlParams.put("custId", appGlobal.getCustomerModel().getId());
                    urlParams.put("ownerId", TextUtils.isEmpty(ownerId) ? appGlobal.getCustomerModel().getId() : ownerId);
                    urlParams.put("measurementType", measurementType);
                    // Fields for other measurement kinds are sent as empty strings. Only
                    // otherValue and otherCustomizeValue carry this screen's data.
                    urlParams.put("diastolicValue", "");
                    urlParams.put("systolicValue", "");
                    urlParams.put("bloodPressureKey", "");
                    urlParams.put("sugarValue", "");
                    urlParams.put("sugarKey", "");
                    urlParams.put("type", "");
                    urlParams.put("heartRateValue", "");
                    urlParams.put("otherValue", otherStatus);
                    urlParams.put("otherCustomizeValue", otherCustomizeValue);

                    BaseRequestTaskParams params = new BaseRequestTaskParams();
                    params.setHandler(mHandler);
                    params.setUrl("http://dev.care-service.example:8089/CareApp/mobile/addMeasurementData");
                    params.setUrlParams(urlParams);
                    params.setResp(new CheckPhoneResp());
                    BaseRequestTask baseTask = new BaseRequestTask(params, Eldara_OtherStatusActivity.this);
                    baseTask.execute();
                }
            }
        });

        // Runs the one initial query for the latest entry, so the "last time" line can be filled.
        requestNet();
    }

    private void requestNet() {
        // Set before the request starts, so a success message is treated as query data to display.
        isQueryMeasurementData = true;
        showLoadingDialog("");
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        urlParams.put("ownerId", TextUtils.isEmpty(ownerId) ? appGlobal.getCustomerModel().getId() : ownerId);
        urlParams.put("measurementType", measurementType);

        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://dev.care-service.example:8089/CareApp/mobile/queryMeasurementData");
        params.setUrlParams(urlParams);
        // The success branch casts msg.obj to this response type, so the two must stay in step.
        params.setResp(new BloodPressureResp());
        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    /**
     * Message codes handled: 0 is success, 1 shows a BaseResponse message, 500 shows msg.obj as
     * text, and 201 hides the loading dialog. No other branch here hides it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("ResourceAsColor")
        public void handleMessage(Message msg) {
            // Drops results that arrive while the activity is finishing, so no views or dialogs of
            // a closing screen are touched.
            if (isFinishing()) return;
            switch (msg.what) {
                case 0:
                    if (isQueryMeasurementData) {
                        BloodPressureResp resp = (BloodPressureResp) msg.obj;
                        NLogUtil.logD("Tag", resp.getOtherCustomizeValue());
                        // Replaces the label restored from preferences with the server's value.
                        tv_custom.setText(resp.getOtherCustomizeValue());
                        BloodPressureModel model = resp.getItem();
                        if (model != null) {
                            layout_tip.setVisibility(View.VISIBLE);
                            String otherValue = "";
                            String value = model.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                // Decodes the stored comma-separated tags into display names by
                                // comparing each token with each icon's tag. Tokens matching no
                                // listed icon are dropped, and the custom icon is not checked
                                // here. Example: if the value is toutong's tag, then fashao's tag,
                                // the list becomes [头痛, 发烧] and otherValue becomes "头痛,发烧". A
                                // non-empty customize value is then appended after a comma.
                                String[] values = value.split(",");
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < values.length; i++) {
                                    if (image_good.getTag().equals(values[i])) {
                                        list.add("很好");
                                    } else if (image_toutong.getTag().equals(values[i])) {
                                        list.add("头痛");
                                    } else if (image_weiteng.getTag().equals(values[i])) {
                                        list.add("胃疼");
                                    } else if (image_yaoteng.getTag().equals(values[i])) {
                                        list.add("腰疼");
                                    } else if (image_fashao.getTag().equals(values[i])) {
                                        list.add("发烧");
                                    } else if (image_kes.getTag().equals(values[i])) {
                                        list.add("咳嗽");
                                    } else if (image_shimian.getTag().equals(values[i])) {
                                        list.add("失眠");
                                    } else if (image_ladu.getTag().equals(values[i])) {
                                        list.add("腹泻");
                                    }
                                }

                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == 0) {
                                            otherValue = list.get(i);
                                        } else {
                                            otherValue = otherValue + "," + list.get(i);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(model.getCustomizeValue())) {
                                        otherValue += "," + model.getCustomizeValue();
                                    }
                                } else {
                                    // No token matched, so only the customize value is shown.
                                    otherValue = model.getCustomizeValue();
                                }
                            } else if (!TextUtils.isEmpty(model.getCustomizeValue())) {
                                otherValue = model.getCustomizeValue();
                            }

                            // model.getTime() must be a decimal millisecond timestamp string, or
                            // Long.parseLong throws. The formatted time and the decoded text are
                            // separated by three spaces.
                            eldara_other_time.setText("上一次："
                                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                                    .format(new Date(Long.parseLong(model.getTime())))
                                    + "   " + otherValue);
                            eldara_other_time.requestFocus();
                            eldara_other_time.setFocusable(true);
                            eldara_other_time.setFocusableInTouchMode(true);
                            // A differing recorder marks an entry made on the owner's behalf.
                            // Nothing hides the marker again in this instance once it is shown.
                            if (!model.getRecorder().equals(model.getOwnerId())) { //如果协助就显示
                                eldara_other_isxiezhu.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_tip.setVisibility(View.GONE);
                        }
                    } else {
                        // Submit success: subscribers are notified first, then the result dialog
                        // is shown based on the otherState captured at submit time.
                        EventBus.getDefault().post(new DynamicCommentEvent(true));
                        showDialog();
                    }
                    break;
                case 1:
                    // The server's message is shown with a confirm button whose handler does
                    // nothing.
                    BaseResponse resp = (BaseResponse) msg.obj;
                    new AlertDialogs(Eldara_OtherStatusActivity.this).builder().setMsg(resp.getMessage()).setNegativeButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    break;
                case 500:
                    // Here msg.obj is shown through toString(), so it must be non-null.
                    new AlertDialogs(Eldara_OtherStatusActivity.this).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_base_right:
                String customStr = "";
                // Placeholder or empty text passes "" to the editor, so it opens without a label.
                if (!TextUtils.isEmpty(tv_custom.getText()) && !"自定义".equals(tv_custom.getText().toString())) {
                    customStr = tv_custom.getText().toString();
                }
                Bundle bundle = new Bundle();
                bundle.putString("intent_flag", customStr);
                // Request code 1 is the one onActivityResult accepts.
                openActivityForResult(CustomOtherActivity.class, 1, bundle);
                break;
            // Good is exclusive; the other icons are multi-select through toggleSelect.
            case R.id.image_good:
                setGoodSelect((ImageView) v);
                break;
            case R.id.image_toutong:
                toggleSelect((ImageView) v);
                break;
            case R.id.image_kes:
                toggleSelect((ImageView) v);
                break;
            case R.id.image_weiteng:
                toggleSelect((ImageView) v);
                break;
            case R.id.image_ladu:
                toggleSelect((ImageView) v);
                break;
            case R.id.image_yaoteng:
                toggleSelect((ImageView) v);
                break;
            case R.id.image_shimian:
                toggleSelect((ImageView) v);
                break;
            case R.id.image_fashao:
                toggleSelect((ImageView) v);
                break;
            case R.id.image_zidingyi:
                // The custom icon can be selected only once a real label exists, so a selected
                // custom icon never submits the placeholder text.
                if (!TextUtils.isEmpty(tv_custom.getText()) && !"自定义".equals(tv_custom.getText().toString())) {
                    toggleSelect((ImageView) v);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Selecting good clears every other icon. Deselecting it leaves the others alone; they are
     * already clear, because toggleSelect clears good whenever another icon is chosen.
     */
    private void setGoodSelect(ImageView view) {
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
            image_toutong.setSelected(false);
            image_kes.setSelected(false);
            image_weiteng.setSelected(false);
            image_ladu.setSelected(false);
            image_yaoteng.setSelected(false);
            image_shimian.setSelected(false);
            image_fashao.setSelected(false);
            image_zidingyi.setSelected(false);
        }
    }

    /**
     * Clearing good first keeps it mutually exclusive with the symptom and custom icons.
     */
    private void toggleSelect(ImageView view) {
        if (image_good.isSelected()) {
            image_good.setSelected(false);
        }
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }
    }

    /**
     * Tags are collected in a fixed order: good, toutong, kes, weiteng, ladu, yaoteng, fashao,
     * shimian. This differs from the decoding order in mHandler. Example: kes and toutong selected
     * gives "tag(toutong),tag(kes)" and otherState -1. The custom icon adds no tag; it only fills
     * otherCustomizeValue.
     */
    private boolean checkNext() {
        List<String> list = new ArrayList<>();
        if (image_good.isSelected()) {
            list.add((String) image_good.getTag());
            otherState = 1;
        }
        if (image_toutong.isSelected()) {
            list.add((String) image_toutong.getTag());
            otherState = -1;
        }
        if (image_kes.isSelected()) {
            list.add((String) image_kes.getTag());
            otherState = -1;
        }
        if (image_weiteng.isSelected()) {
            list.add((String) image_weiteng.getTag());
            otherState = -1;
        }
        if (image_ladu.isSelected()) {
            list.add((String) image_ladu.getTag());
            otherState = -1;
        }
        if (image_yaoteng.isSelected()) {
            list.add((String) image_yaoteng.getTag());
            otherState = -1;
        }
        if (image_fashao.isSelected()) {
            list.add((String) image_fashao.getTag());
            otherState = -1;
        }
        if (image_shimian.isSelected()) {
            list.add((String) image_shimian.getTag());
            otherState = -1;
        }
        if (image_zidingyi.isSelected()) {
            otherCustomizeValue = tv_custom.getText().toString();
            otherState = -1;
        } else {
            otherCustomizeValue = "";
        }

        // Reset so a value from an earlier submit is not reused when the list is now empty.
        otherStatus = "";
        // Fails only when there is neither a tag nor a custom label. It resets otherState to 0 and
        // warns the user with a toast.
        if (TextUtils.isEmpty(otherCustomizeValue) && (list == null || list.size() <= 0)) {
            otherState = 0;
            showMessageToast("请选择身体状况");
            return false;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    otherStatus = list.get(i);
                } else {
                    otherStatus = otherStatus + "," + list.get(i);
                }
            }
        }
        return true;
    }

    /**
     * 0 shows nothing, -1 shows the poor-condition dialog, and 1 shows the good-condition one.
     */
    private void showDialog() {
        //otherState 0代表初始状态  1代表良好  -1代表不好
        if (otherState == 0) {

        } else {
            if (otherState == -1) {
                dialog.show(false, "状态欠佳", R.string.otherBad);
            } else {
                dialog.show(true, "感觉良好", R.string.otherGood);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the custom-label editor (request code 1) with RESULT_OK is handled, and data is
        // read without a null check.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            String customStr = data.getStringExtra("result");
            // Empty or placeholder results are ignored, so the saved label cannot be cleared this
            // way. Accepted labels are saved under the same key initView reads.
            if (!TextUtils.isEmpty(customStr) && !"自定义".equals(customStr)) {
                tv_custom.setText(customStr);
                SharedPreferenceUtil.getInstance(Eldara_OtherStatusActivity.this).saveSharedStrValue("customOther", customStr);
            }
        }
    }

}
