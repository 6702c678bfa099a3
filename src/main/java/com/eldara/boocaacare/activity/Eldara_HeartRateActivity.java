/*
 * Loads and shows the latest stored heart-rate reading, then lets the user enter a new value, pick
 * a category from a centered horizontal strip of labels, and save it. Both the query and the save
 * go through BaseRequestTask with mHandler as the callback, and the shared flag
 * isQueryMeasurementData tells the success branch which response it holds. Typing or stepping the
 * value recolors the field and sets state, which showDialog reads after a save. ownerId decides
 * whose record is read and written and where the result dialog leads.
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

/**
 * 心率界面
 * 
 * 
 */
public class Eldara_HeartRateActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = Eldara_HeartRateActivity.class
			.getSimpleName();
	private ImageView eldara_heartrate_isxiezhu;
	private TextView eldara_heartrate_time;
	private EditText eldara_heartrate_txtlow;
	private MeasurementResultDialog dialog;
	private LinearLayout imageGallery;
	private LinearLayout.LayoutParams imageParams;
	private FamilyCircleModel mFamilyCircleModel;
	private int measurementType;
	private float textSize;
	private CenterHorizontalScrollView scrollView;
	/**
	 * Parallel to typeKeys: one index gives both the label in the strip and the key sent to or
	 * matched from the server. The two empty entries at each end only pad the strip so the outer
	 * real labels can be centered.
	 */
	String[] typeNames = { "", "", "常规测量", "静息心率", "运动前", "运动后", "最大心率", "", "" };
	String[] typeKeys = { "", "", "generalSurvey", "restingHeartRate",
			"beforeExercise", "afterExercise", "maximumHeartRate", "", "" };
	/**
	 * True for the last-reading query and false once a save is sent; mHandler's success branch
	 * uses it to choose between parsing a BloodPressureResp and showing the result dialog.
	 */
	private boolean isQueryMeasurementData = true;
	/**
	 * Band set by setTextColors and read by showDialog: -1 low, 0 normal, 1 high.
	 */
	private int state = 0;
	/**
	 * Empty means the signed-in customer, whose id is then also sent as ownerId; otherwise it is
	 * another member's id passed in by the caller.
	 */
	private String ownerId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.eldara_heartrate, 0);
		setTitleName("心率");
		measurementType = 3;
		initView();
	}

	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}

	private void initView() {
		ownerId = getIntent().getStringExtra("owner_id");
		mFamilyCircleModel = (FamilyCircleModel) getIntent()
				.getSerializableExtra("intent_flag");
		// With no ownerId the dialog opens the main screen, or opens the family screen fresh and
		// finishes; with an ownerId it goes back, or clears the stack down to the family screen.
		dialog = new MeasurementResultDialog(this,
				new MeasurementResultDialog.DialogClickOkListener() {

					@Override
					public void onContinu() {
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
							bundle.putSerializable("intent_flag",
									mFamilyCircleModel);
							bundle.putBoolean("ToChart", true);
							openActivity(EldaRa_FamilyActivity.class, bundle);
							finish();
						} else {
							Intent intent = new Intent(
									Eldara_HeartRateActivity.this,
									EldaRa_FamilyActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("intent_flag",
									mFamilyCircleModel).putExtra("ToChart",
									true);
							startActivity(intent);
						}
					}
				});
		imageGallery = (LinearLayout) findViewById(R.id.heartrate_linearimage);
		scrollView = (CenterHorizontalScrollView) findViewById(R.id.eldara_heartrate_scrollview);
		ImageView eldara_heartrate_imgdel1 = (ImageView) findViewById(R.id.eldara_heartrate_imgdel1);
		ImageView eldara_heartrate_imgadd1 = (ImageView) findViewById(R.id.eldara_heartrate_imgadd1);
		eldara_heartrate_isxiezhu = (ImageView) findViewById(R.id.eldara_heartrate_isxiezhu);
		eldara_heartrate_isxiezhu.setVisibility(View.INVISIBLE);
		eldara_heartrate_imgdel1.setOnClickListener(this);
		eldara_heartrate_imgadd1.setOnClickListener(this);
		TextView eldara_heartrate_lblreset = (TextView) findViewById(R.id.eldara_heartrate_lblreset);
		eldara_heartrate_time = (TextView) findViewById(R.id.eldara_heartrate_time);
		Button eldara_heartrate_btn = (Button) findViewById(R.id.eldara_heartrate_btn);
		eldara_heartrate_btn.setOnClickListener(this);
		eldara_heartrate_lblreset.setOnClickListener(this);
		this.eldara_heartrate_txtlow = (EditText) findViewById(R.id.eldara_heartrate_txtlow);
		// The "0" hint shows only while the field is empty and unfocused, so it is not under the
		// cursor while typing.
		this.eldara_heartrate_txtlow
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {

						if (hasFocus) {
							if (TextUtils
									.isEmpty(eldara_heartrate_txtlow.getText())) {
								eldara_heartrate_txtlow.setHint("");
							}
						} else {
							if (TextUtils
									.isEmpty(eldara_heartrate_txtlow.getText())) {
								eldara_heartrate_txtlow.setHint("0");
							}
						}
					}
				});
		eldara_heartrate_txtlow.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Values above 200 are rewritten to "200"; that setText fires this watcher again,
			// which recolors for 200. Empty text is skipped, so clearing the field keeps the last
			// color and state.
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(eldara_heartrate_txtlow.getText())) {
					try {
						if (Integer.parseInt(s.toString()) > 200) {
							eldara_heartrate_txtlow.setText("200");
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					setTextColors();
				}
			}
		});
		// Each label is one fifth of the screen width, so five fill the visible strip and the two
		// padding labels at each end let any real label be centered.
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		for (int i = 0; i < this.typeNames.length; i++) {
			TextView label = new TextView(this);
			label.setText(this.typeNames[i]);
			this.imageGallery.addView(label);
		}
		for (int i = 0; i < this.typeNames.length; i++) {
			TextView label = (TextView) this.imageGallery.getChildAt(i);
			if (i == 1) {
				this.textSize = 18;
				this.imageParams = new LinearLayout.LayoutParams(width / 5, 100);
			} else {
				this.textSize = 14;
				this.imageParams = new LinearLayout.LayoutParams(width / 5, 100);
			}
			label.setTextSize(this.textSize);
			label.setTextColor(getResources().getColor(R.color.text_blue_2));
			label.setGravity(Gravity.CENTER);
			label.setLayoutParams(this.imageParams);
		}
		// Centering item 2 is posted 100 ms later instead of called here, so the labels added
		// above get a layout pass first.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				scrollView.setCurrentItemAndCenter(2);
			};
		}, 100L);
		requestNet();
	}

	/**
	 * Bands: up to 29 red and low, 30–59 yellow and low, 60–100 green and normal, 101–121 yellow
	 * and high, 122 and above red and high. For example 75 turns green with state 0, and 110
	 * yellow with state 1. The ifs are independent, but the bands do not overlap, so for a whole
	 * number exactly one applies.
	 */
	private void setTextColors() {
		double value = Double.parseDouble(eldara_heartrate_txtlow.getText()
				.toString());
		if ((value <= 29.0D) || (value >= 122.0D)) {
			eldara_heartrate_txtlow.setTextColor(getResources().getColor(
					R.color.text_red));
			if (value <= 29.0D) {
				this.state = -1;
			} else {
				state = 1;
			}
		}
		if ((value <= 59.0D) && (value >= 30.0D)) {
			eldara_heartrate_txtlow.setTextColor(getResources().getColor(
					R.color.text_yellow));
			this.state = -1;
		}
		if ((value <= 100.0D) && (value >= 60.0D)) {
			eldara_heartrate_txtlow.setTextColor(getResources().getColor(
					R.color.text_green));
			this.state = 0;
		}
		if ((value <= 121.0D) && (value >= 101.0D)) {
			eldara_heartrate_txtlow.setTextColor(getResources().getColor(
					R.color.text_yellow));
			state = 1;
		}
	}

	/**
	 * Runs only after a successful save, so state reflects the last recolored value.
	 */
	private void showDialog() {
		if (state == 0) {
			dialog.show(true, "心率正常", R.string.xinlvNormal);
		} else if (state == -1) {
			dialog.show(false, "心率异常", R.string.xinlvLow);
		} else {
			dialog.show(false, "心率异常", R.string.xinlvHigh);
		}
	}

	/**
	 * Setting the flag first makes the success response be read as the last stored reading.
	 */
	private void requestNet() {
		isQueryMeasurementData = true;
		showLoadingDialog("");
		Map<String, Object> urlParams = new HashMap<String, Object>();
		urlParams
				.put("custId", appGlobal.getCustomerModel().getId());
		urlParams
				.put("ownerId", TextUtils.isEmpty(ownerId) ? appGlobal.getCustomerModel().getId() : ownerId);
		urlParams.put("measurementType", measurementType);
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://api.example:8089/care/mobile/queryMeasurementData");
		params.setUrlParams(urlParams);
		params.setResp(new BloodPressureResp());
		BaseRequestTask baseTask = new BaseRequestTask(params, this);
		baseTask.execute();
	}

	/**
	 * From BaseRequestTask: 1 is a failed request carrying a BaseResponse, 500 an unavailable
	 * server carrying text, 0 success, and 201 the end of a request, which closes the loading
	 * dialog. Nothing is shown once the activity is finishing.
	 */
	@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 1: // request failed
					BaseResponse resp = (BaseResponse) msg.obj;
					new AlertDialogs(Eldara_HeartRateActivity.this).builder()
							.setMsg(resp.getMessage())
							.setNegativeButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
					Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
					break;
				case 500: // server unavailable
					new AlertDialogs(Eldara_HeartRateActivity.this).builder()
							.setMsg(msg.obj.toString())
							.setNegativeButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
					Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");
					break;
				case 0: // request succeeded
					Log.e(TAG, "SUC");
					if (isQueryMeasurementData) {
						BloodPressureResp measurementResp = (BloodPressureResp) msg.obj;
						BloodPressureModel model = measurementResp.getItem();
						if (model != null) {
							// Position stays 0 when no key matches, and typeNames[0] is empty, so
							// an unknown type shows no label; empty padding keys are skipped so
							// they never match.
							int position = 0;
							for (int i = 0; i < typeKeys.length; i++) {
								if(!TextUtils.isEmpty(typeKeys[i])&&model.getType().equals(typeKeys[i])){
									position=i;
								}
							}
							// The time is parsed as a long and formatted by StringUtil, followed
							// by the category label and the value.
							eldara_heartrate_time.setText("上一次：" +StringUtil.getSimpDateByLong(Long.parseLong(model.getTime()))+"   "
									+  typeNames[position] + " "+model.getValue());
							// Shown when the reading was recorded by someone other than its owner.
							if (!model.getRecorder().equals(model.getOwnerId())){
								eldara_heartrate_isxiezhu
										.setVisibility(View.VISIBLE);
							}
						} else {
							eldara_heartrate_time.setText("");
						}
						break;
					} else {
						// After a save, listeners are notified through EventBus before the result
						// dialog opens.
						EventBus.getDefault().post(new DynamicCommentEvent(true));
						showDialog();
						break;
					}
				case 201: // request finished
					hideLoadingDialog();
					break;
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eldara_heartrate_btn:
			if (checkNext()) {
				// Clearing the flag makes mHandler treat the success response as a finished save.
				isQueryMeasurementData = false;
				showLoadingDialog("");
				Map<String, Object> urlParams = new HashMap<String, Object>();
				urlParams
				.put("custId", appGlobal.getCustomerModel().getId());
				urlParams
						.put("ownerId", TextUtils.isEmpty(ownerId) ?appGlobal.getCustomerModel().getId() : ownerId);
				urlParams.put("measurementType", measurementType);
				// Blood pressure, sugar and other-status fields go out empty, as only the heart
				// rate is recorded here.
				urlParams.put("diastolicValue", "");
				urlParams.put("systolicValue", "");
				urlParams.put("bloodPressureKey", "");
				urlParams.put("sugarValue", "");
				urlParams.put("sugarKey", "");
				// The strip's active item indexes typeKeys directly, so the default item 2 sends
				// "generalSurvey".
				urlParams.put("type", typeKeys[scrollView.getActiveItem()]);
				urlParams.put("heartRateValue", eldara_heartrate_txtlow.getText());
				urlParams.put("otherStatus", "");
				BaseRequestTaskParams params = new BaseRequestTaskParams();
				params.setHandler(mHandler);
				params.setUrl("http://api.example:8089/care/mobile/addMeasurementData");
				params.setUrlParams(urlParams);
				params.setResp(new BaseResponse());
				BaseRequestTask baseTask = new BaseRequestTask(params, this);
				baseTask.execute();
			}
			break;
		case R.id.eldara_heartrate_imgdel1:
			// Stepping down: 1 becomes an empty field so the "0" hint shows, larger values drop by
			// one, and 0 stays unchanged.
			if (!TextUtils.isEmpty(eldara_heartrate_txtlow.getText())) {
				AdrToolkit.hideInputMethod(this);
				int delvalue = Integer.parseInt(eldara_heartrate_txtlow
						.getText().toString());
				if (delvalue - 1 == 0) {
					eldara_heartrate_txtlow.setText("");
				} else if (delvalue > 0) {
					eldara_heartrate_txtlow.setText("" + (delvalue - 1));
				}
				setSelection(eldara_heartrate_txtlow);
			}
			break;
		case R.id.eldara_heartrate_imgadd1:
			AdrToolkit.hideInputMethod(this);
			// An empty field is first set to "0", so one tap from empty gives 1.
			if (TextUtils.isEmpty(eldara_heartrate_txtlow.getText())) {
				eldara_heartrate_txtlow.setText("0");
			}
			int addvalue = Integer.parseInt(eldara_heartrate_txtlow.getText()
					.toString());
			if (addvalue >= 0) {
				eldara_heartrate_txtlow.setText("" + (addvalue + 1));
			}
			setSelection(eldara_heartrate_txtlow);
			break;
		case R.id.eldara_heartrate_lblreset:
			eldara_heartrate_txtlow.setText("");
			break;
		}

	}

	/**
	 * Accepts 20 to 200 inclusive and toasts for an empty field or a value outside that range;
	 * only true lets the save go out.
	 */
	private boolean checkNext() {
		boolean valid = false;
		if (TextUtils.isEmpty(eldara_heartrate_txtlow.getText())) {
			showMessageToast("你还没有输入心率值");
		} else {
			String heartRateValue = eldara_heartrate_txtlow.getText()
					.toString();
			if (Double.parseDouble(heartRateValue) < 20) {
				showMessageToast("心率值无效，应大于20");
			} else if (Double.parseDouble(heartRateValue) > 200) {
				showMessageToast("心率值无效，应小于200");
			} else {
				valid = true;
			}
		}
		return valid;
	}
}
