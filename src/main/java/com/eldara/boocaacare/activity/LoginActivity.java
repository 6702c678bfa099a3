/*
 * Runs a multi-step phone-number login and registration screen by swapping layouts inside one
 * content container. The user enters a phone number, and the server's check decides whether the
 * next step is the password login or the SMS-code registration form; the login step can turn that
 * form into a password reset. The int chooseMode records the active step. Every request result
 * arrives on mHandler, which picks how to cast and handle the reply from chooseMode, so chooseMode
 * must match the request in flight. SMS codes are verified through TalkingDataSMS, whose callback
 * then sends either the registration or the reset request.
 */
package com.eldara.boocaacare.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.CheckPhoneResp;
import com.eldara.boocaacare.model.CustomerResp;
import com.eldara.boocaacare.msg.LoginAndOutEvent;
import com.eldara.boocaacare.msg.SignInEvent;
import com.eldara.boocaacare.run.ExecutorServiceHelper;
import com.eldara.boocaacare.run.LoginRun;
import com.eldara.boocaacare.service.JpushSetTagService;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.boocaacare.util.Utils;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.util.AdrToolkit;
import com.eldara.common.util.MD5Utils;
import com.tendcloud.tenddata.TalkingDataSMS;
import com.tendcloud.tenddata.TalkingDataSMSVerifyCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseAuthCodeActiviy {
    /**
     * The four check constants are the only values chooseMode takes; checkExit, replaceRegistView,
     * checkSubmit and mHandler branch on them rather than on which layout is showing.
     */
    private static final int checkMob = 1;//校验用户名
    private static final int checkLogin = 2;//登录
    private static final int checkRegist = 3;//注册
    private static final int checkFindPwd = 4;//找回密码
    public static String TAG = LoginActivity.class.getSimpleName();
    private LinearLayout layout_content;
    private EditText usernameInput;//用户名，手机号
    private ImageView login_del_name;//手机号带叉照片
    private ImageView eldara_regist_authcodedel_img;//验证码带叉照片
    private ImageView eldara_regist_pwddel_img;//密码带叉照片
    private ImageView eldara_logindel_img;//登录密码带叉照片
    /**
     * Assigned only when the registration layout is inflated; checkSubmit reads it only outside
     * reset mode, and only from a button on that same layout, so it is set before any read.
     */
    private CheckBox eldara_regist_cbx;//注册协议

    /**
     * Starts at checkMob, so a back press on the first step finishes the activity; each request
     * method sets it so the handler reads the reply as the matching response type.
     */
    private int chooseMode = checkMob;//当前登录模式

    /**
     * 删除用户名的点击事件
     */
    private OnClickListener deleteUserOnclick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing the text fires the watcher added in replacePhoneView, which then hides this
            // delete icon.
            usernameInput.setText("");
        }
    };
    private OnClickListener loginOnclick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The trimmed number is kept in the field because the registration, login, reset and
            // SMS steps all read username later instead of the input box.
            username = usernameInput.getText().toString().trim();
            // An empty or invalid number gets a toast inside checkPhoneNumber, and no request is
            // sent.
            if (checkPhoneNumber(username)) {
                requestCheckPhone();
            }
        }
    };
    private Button regist_btn_authcode;//获取验证码按钮
    private EditText regist_authcode;//验证码输入框

    private EditText passwordInput;//登录密码
    private EditText eldara_regist_pwd;//注册密码

    /**
     * Kept across layout swaps; replacePhoneView puts it back into the new input box when the user
     * returns to the first step.
     */
    private String username;//用户名
    private String password;//登录密码
    /**
     * Sent in the registration request; nothing in this class assigns it anything other than the
     * empty string.
     */
    private String quoteInvitationCode = "";//邀请码
    /**
     * Filled from the phone-check reply when the number is already registered, then sent with the
     * new password by requestFindPwd.
     */
    private String custId = "";//userid
    /**
     * Set together with custId from the same reply and passed to requestFindPwd under the
     * "version" key.
     */
    private int version;//凭证

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the outer screen only; each step's layout is inflated later into layout_content
        // by the replace methods.
        setContentViewWithDefaultTitle(R.layout.eldara_login_username, 0);
        initView();
        String flag = getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(flag) && "loginOut".equals(flag)) {
        }
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    public void initView() {
        // The title bar and back area are made transparent so the root background image shows
        // behind them.
        setTitleName("");
        setTitleBackgroud(R.color.color_translation);
        setLeftBackgroud(R.color.color_translation);
        setRootContentImg(R.mipmap.img_other_bg);
        // The title-bar back area follows the same path as the hardware back key, so from a later
        // step it returns to the phone step instead of closing.
        getLl_back().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkExit();
            }
        });

        RelativeLayout layout_all = (RelativeLayout) findViewById(R.id.layout_all);
        // Tapping anywhere on the outer layout hides the soft keyboard.
        layout_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AdrToolkit.hideInputMethod(LoginActivity.this);
            }
        });

        this.layout_content = (LinearLayout) findViewById(R.id.layout_content);
        // Must come after layout_content is assigned, because replacePhoneView inflates into it.
        replacePhoneView();
    }

    /**
     * 返回前做什么
     */
    private void checkExit() {
        // Only the phone-number step closes the screen; from login, registration or reset the user
        // goes back to the phone step with the number kept.
        if (chooseMode == checkMob) {
            finish();
        } else {
            replacePhoneView();
        }
    }

    /**
     * 注册：手机号输入
     */
    private void replacePhoneView() {
        // Resetting the mode here makes the next back press finish the activity.
        chooseMode = checkMob;
        // Old step views are removed first; inflate with a root attaches the layout to
        // layout_content and returns that container, so the findViewById calls below search inside
        // it.
        layout_content.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.eldara_login_phone, layout_content);
        Button button_login = (Button) view.findViewById(R.id.dear_login_submit); // 登录
        button_login.setOnClickListener(loginOnclick);
        usernameInput = (EditText) view.findViewById(R.id.login_username_txt);
        login_del_name = (ImageView) view.findViewById(R.id.login_delete_img);
        login_del_name.setOnClickListener(deleteUserOnclick);
        // Restores the number when coming back from a later step; on first entry username is still
        // null and the box stays empty.
        if (!TextUtils.isEmpty(username)) {
            usernameInput.setText(username);
        }
        // Each inflation creates a new EditText, so this watcher belongs to the new view and
        // earlier watchers go away with the old views.
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the delete icon hides for "  " as well
                // as for "".
                if (TextUtils.isEmpty(s.toString().trim())) {
                    login_del_name.setVisibility(View.INVISIBLE);
                } else {
                    login_del_name.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 校验手机号格式
     */
    private boolean checkPhoneNumber(String phoneNum) {
        // Returns true only for non-empty input that StringUtil.isMobileNO accepts; an empty
        // string gets the "enter your number" prompt, any other rejected input gets the format
        // message.
        boolean status = false;

        if (TextUtils.isEmpty(phoneNum)) {
            showMessageToast("请输入您的手机号");
            status = false;
        } else {
            if (StringUtil.isMobileNO(phoneNum)) {
                status = true;
            } else {
                showMessageToast("请输入有效的手机号码");
            }
        }

        return status;
    }

    /**
     * 校验手机号
     */
    private void requestCheckPhone() {
        // chooseMode is set back to checkMob before sending because mHandler chooses the branch by
        // mode; left at checkLogin, a phone-check reply would just close the screen.
        showLoadingDialog("正在校验手机号中,请稍候...");
        chooseMode = checkMob;

        // 组装参数
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("userName", username);

        // 定义任务需要的参数
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        // Results are posted to mHandler, whose case 0 reads msg.obj as CheckPhoneResp while
        // chooseMode is checkMob.
        params.setHandler(mHandler);
        params.setUrl("http://dev.example:8089/EldaraCare/mobile/checkMobile");
        params.setUrlParams(urlParams);
        params.setResp(new CheckPhoneResp());

        // 实例化任务
        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    /**
     * 注册：页面替换
     */
    private void replaceRegistView() {
        // Serves both registration and password reset; callers must set chooseMode first, since it
        // decides whether the agreement row shows and which password hint is used.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        layout_content.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.eldara_login_regist, layout_content);
        view.setAnimation(animation);
        // The checkbox is looked up in both modes; in reset mode the service row is hidden and
        // checkSubmit does not consult the checkbox.
        eldara_regist_cbx = (CheckBox) view.findViewById(R.id.eldara_regist_cbx);//注册协议

        eldara_regist_authcodedel_img = (ImageView) view.findViewById(R.id.eldara_regist_authcodedel_img);
        eldara_regist_pwddel_img = (ImageView) view.findViewById(R.id.eldara_regist_pwddel_img);

        RelativeLayout eldara_layout_service = (RelativeLayout) view.findViewById(R.id.eldara_layout_service);
        TextView eldara_regist_service = (TextView) view.findViewById(R.id.eldara_regist_service);
        eldara_regist_service.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens AgreementActivity on top, so text already typed in this step stays in
                // place.
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });

        regist_authcode = (EditText) view.findViewById(R.id.regist_authcode);//验证码输入
        eldara_regist_pwd = (EditText) view.findViewById(R.id.eldara_regist_pwd);//登录密码输入

        if (chooseMode == checkFindPwd) {
            eldara_layout_service.setVisibility(View.GONE);
            eldara_regist_pwd.setHint("请输入您的新密码");
        } else {
            eldara_layout_service.setVisibility(View.VISIBLE);
        }
        regist_btn_authcode = (Button) view.findViewById(R.id.regist_btn_authcode);//获取验证码

        /**
         * 验证码输入时，是否删除显示
         */
        regist_authcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone box: the clear icon shows only for non-blank input.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    eldara_regist_authcodedel_img.setVisibility(View.INVISIBLE);
                } else {
                    eldara_regist_authcodedel_img.setVisibility(View.VISIBLE);
                }
            }
        });

        eldara_regist_authcodedel_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                regist_authcode.setText("");
            }
        });

        /**
         * 密码框输入，是否删除显示
         */
        eldara_regist_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    eldara_regist_pwddel_img.setVisibility(View.INVISIBLE);
                } else {
                    eldara_regist_pwddel_img.setVisibility(View.VISIBLE);
                }
            }
        });

        eldara_regist_pwddel_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                eldara_regist_pwd.setText("");
            }
        });

        regist_btn_authcode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code is requested for the number accepted on the first step, not for
                // anything typed on this layout.
                startRef();
                applyAuthCode(username);
            }
        });
        Button button_submit = (Button) view.findViewById(R.id.eldara_registbtn);
        button_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Local checks run first; only if they pass is the code sent for verification, and
                // the registration or reset request waits for MySMSVerifyCallback.onVerifySucc.
                if (checkSubmit()) {
                    showLoadingDialog("正在校验中...");
                    verifyAuthCode(username, regist_authcode.getText().toString());
                }
            }
        });
    }

    /**
     * 请求注册：
     */
    private void requestRegist() {
        // Setting checkRegist makes mHandler read the reply as a CustomerResp and sign the user
        // in.
        chooseMode = checkRegist;
        showLoadingDialog("正在请求中,请稍候...");

        // 组装参数
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("userName", username); // 手机号
        urlParams.put("downSource", Utils.getChannelName(this)); // 下载渠道来源
        urlParams.put("quoteInvitationCode", quoteInvitationCode); // 邀请好友
        // The password is sent as an MD5 hex string, as in the login and reset requests.
        urlParams.put("passWord", MD5Utils.hexString(eldara_regist_pwd.getText().toString())); // 密码
        // The same device identifier goes under both deviceNo and imei; reading it needs
        // READ_PHONE_STATE, which is why onVerifySucc checks that permission before calling this
        // method.
        urlParams.put("deviceNo", AdrToolkit.getIMEI(this)); // 设备号
        urlParams.put("imei", AdrToolkit.getIMEI(this));
        urlParams.put("appVersion", AdrToolkit.getApkVersionName(this)); // APP版本
        urlParams.put("osVersion", AdrToolkit.getDeviceSoftwareVersion(this)); // android版本

        // 定义任务需要的参数
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://dev.example:8089/EldaraCare/mobile/custRegist");
        params.setUrlParams(urlParams);
        params.setResp(new CustomerResp());

        // 实例化任务
        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    /**
     * 找回密码请求
     */
    private void requestFindPwd() {
        // Unlike the other requests this one opens no loading dialog; the verify callback has
        // already hidden the one opened at submit.
        chooseMode = checkFindPwd;

        // 组装参数
        Map<String, Object> urlParams = new HashMap<String, Object>();
        // custId and version are filled only when the phone check returned registMark 1, which is
        // the only path to the login layout and its reset link.
        urlParams.put("custId", custId);
        urlParams.put("passWord", MD5Utils.hexString(eldara_regist_pwd.getText().toString()));
        urlParams.put("version", version);

        // 定义任务需要的参数
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://dev.example:8089/EldaraCare/mobile/setUpPass");
        params.setUrlParams(urlParams);
        params.setResp(new CustomerResp());

        // 实例化任务
        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    /**
     * 注册提交校验
     */
    private boolean checkSubmit() {
        // Checks run in order: code present, password present, password format, agreement. The
        // first failure stops the chain with one toast; for example, an empty code with an empty
        // password shows only the code prompt. Returns true only when every check passes.
        boolean status = false;

        String authCode = regist_authcode.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            showMessageToast("请输入验证码");
            status = false;
        } else {
            String pwd = eldara_regist_pwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                showMessageToast("请输入您的密码");
                status = false;
            } else {
                if (!StringUtil.isPwd(pwd)) {
                    showMessageToast("密码可以用6~16个字母及数字组合");
                    status = false;
                } else {
                    //找回密码不验证协议信息
                    if (chooseMode == checkFindPwd || eldara_regist_cbx.isChecked()) {
                        // The || short-circuits, so in reset mode the checkbox is never read.
                        status = true;
                    } else {
                        showMessageToast("请勾选“我已阅读并同意服务协议”");
                        status = false;
                    }
                }
            }
        }
        return status;
    }

    /**
     * 登录：页面替换
     */
    private void replaceViewLogin() {
        // Marks the login step, so back returns to the phone step and a success reply in mHandler
        // just closes the screen.
        chooseMode = checkLogin;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        layout_content.removeAllViews();

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.eldara_login, layout_content);
        view.setAnimation(animation);
        passwordInput = (EditText) view.findViewById(R.id.eldara_login_psw);
        eldara_logindel_img = (ImageView) view.findViewById(R.id.eldara_logindel_img);//密码删除

        /**
         * 密码框输入，是否删除显示
         */
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    eldara_logindel_img.setVisibility(View.INVISIBLE);
                } else {
                    eldara_logindel_img.setVisibility(View.VISIBLE);
                }

            }
        });

        eldara_logindel_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });

        TextView login_findpwd = (TextView) view.findViewById(R.id.login_findpwd);
        login_findpwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode is switched before replaceRegistView, because that method reads it to
                // build the reset variant.
                chooseMode = checkFindPwd;
                replaceRegistView();
            }
        });
        Button button_submit = (Button) view.findViewById(R.id.eldara_login_submit); // 提交
        button_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the phone number the password is not trimmed; an empty value gets its own
                // prompt before the StringUtil.isPwd format rule is applied.
                password = passwordInput.getText().toString();
                if (password.matches("")) {
                    showMessageToast("请输入您的密码");
                } else {
                    if (!StringUtil.isPwd(password)) {
                        showMessageToast("密码可以用6~16个字母及数字组合");
                    } else {
                        requestLoginNet();
                    }
                }
            }
        });
    }

    /**
     * 登录请求
     */
    private void requestLoginNet() {
        // The login request goes through a LoginRun submitted to ExecutorServiceHelper together
        // with appGlobal, not through BaseRequestTask; params still carry mHandler.
        chooseMode = checkLogin;
        showLoadingDialog("正在登录中,请稍候...");

        // 组装参数
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("userName", username); // 手机号
        urlParams.put("passWord", MD5Utils.hexString(password)); // 密码

        // 定义任务需要的参数
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://dev.example:8089/EldaraCare/mobile/custLogin");
        params.setUrlParams(urlParams);
        params.setResp(new CustomerResp());

        // 实例化任务
        ExecutorServiceHelper.getInstance().commit(new LoginRun(params, this, appGlobal));
    }

    /**
     * 校验验证码返回处理
     */
    public class MySMSVerifyCallback implements TalkingDataSMSVerifyCallback {
        /**
         * For reset mode the new password is sent at once. For registration on API 23 and above,
         * READ_PHONE_STATE must be granted first; otherwise it is requested with code 1101, and
         * onRequestPermissionsResult sends the registration once it is granted.
         */
        @Override
        public void onVerifySucc(String requestId) {
            // 处理校验成功后的操作
            hideLoadingDialog();
            if (chooseMode == checkFindPwd) {
                requestFindPwd();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        requestRegist();
                    } else {
                        ActivityCompat.requestPermissions(LoginActivity.this,
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                1101);
                    }
                } else {
                    requestRegist();
                }
            }
            appendLog("onVerifySucc = "+requestId);
        }

        @Override
        public void onVerifyFailed(int errorCode, String errorMessage) {
            // 处理校验失败后的操作
            hideLoadingDialog();
            // The error code is turned into a message by StringUtil.getAllErrorMessage; submitting
            // again runs the whole verification again.
            dialog(StringUtil.getAllErrorMessage(errorCode, 2));
            appendLog("onVerifyFailed = errorCode:"+errorCode+"\r\n errorMessage = "+errorMessage);
        }
    }

    /**
     * mobilePhone is the number accepted on the first step; the result reaches a new
     * MySMSVerifyCallback.
     */
    protected void verifyAuthCode(String mobilePhone, String authCode) {
        TalkingDataSMS.verifyAuthCode("86", mobilePhone, authCode, new MySMSVerifyCallback());
    }

    @Override
    protected void beforeTime() {
        // The button stays disabled for the countdown and is enabled again in endTime.
        regist_btn_authcode.setEnabled(false);
        super.beforeTime();
    }

    @Override
    protected void startTime() {
        // arg1 takes the count before the decrement; for example timeCount 2 sends 2, then 1, then
        // 0, and the handler calls endTime on the 0 message.
        Message msg = new Message();
        msg.what = TIME;
        msg.arg1 = timeCount--;
        mHandler.sendMessage(msg);
        super.startTime();
    }

    @Override
    protected void endTime() {
        // Stops the countdown timer before the button is restored, so no later TIME message
        // overwrites the "重新发送" label.
        timer.cancel();
        regist_btn_authcode.setText("重新发送");
        regist_btn_authcode.setEnabled(true);
        regist_btn_authcode.setBackgroundDrawable(getResources().getDrawable(R.mipmap.eldara_btn_code));
        super.endTime();
    }

    /**
     * Created on the main thread, so handleMessage runs there even when the message comes from a
     * background task or the timer.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the screen has started finishing are dropped without
            // touching any views.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0:// 请求返回
                    // msg.obj has a different type for each request, so the mode decides the cast:
                    // CheckPhoneResp for the phone check, CustomerResp for registration and reset.
                    if (chooseMode == checkMob) {
                        CheckPhoneResp checkPhoneResp = (CheckPhoneResp) msg.obj;
                        // registMark -1 opens the registration form; 1 stores the id and version
                        // and opens the login step; any other value leaves the phone step showing.
                        if (checkPhoneResp.getRegistMark() == -1) {
                            //校验验证码
                            chooseMode = checkRegist;
                            replaceRegistView();
                        } else if (checkPhoneResp.getRegistMark() == 1) {
                            custId = checkPhoneResp.getItem().getId();//存储id
                            version = checkPhoneResp.getItem().getVersion();//存储version
                            replaceViewLogin();
                        }
                    } else if (chooseMode == checkLogin) {
                        // On login success this branch only closes the screen.
                        finish();
                    } else if (chooseMode == checkRegist) {
                        // On registration success, the number is saved, the customer is stored in
                        // appGlobal, login and sign-in events are posted, JpushSetTagService is
                        // started and the screen closes.
                        SharedPreferenceUtil.getInstance(LoginActivity.this).saveSharedStrValue("eldara_username", username);
                        CustomerResp customerResp = (CustomerResp) msg.obj;
                        appGlobal.setCustomerModel(customerResp.getItem());
                        //登录成功
                        EventBus.getDefault().post(new LoginAndOutEvent(true));
                        //签到
                        EventBus.getDefault().post(new SignInEvent());
                        //初始化极光推送标签
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, JpushSetTagService.class);
                        startService(intent);
                        finish();
                    } else if (chooseMode == checkFindPwd) {
                        // A successful reset runs the same steps as registration, so it also
                        // leaves the user signed in.
                        SharedPreferenceUtil.getInstance(LoginActivity.this).saveSharedStrValue("eldara_username", username);
                        CustomerResp customerResp = (CustomerResp) msg.obj;
                        appGlobal.setCustomerModel(customerResp.getItem());
                        EventBus.getDefault().post(new LoginAndOutEvent(true));
                        //签到
                        EventBus.getDefault().post(new SignInEvent());
                        //初始化极光推送标签
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, JpushSetTagService.class);
                        startService(intent);
                        finish();
                    }
                    break;
                case 500:// 服务器异常
                    // The server error text is shown in a dialog whose only button closes it.
                    new AlertDialogs(LoginActivity.this).builder().setMsg(msg.obj.toString())
                            .setNegativeButton("确定", new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    Log.e(TAG, "MSG_NETWORK_SERVER_UNAVILABLE");
                    break;

                case TIME:// 更新验证码
                    // Shows the remaining seconds; once the count drops below 1 the countdown ends
                    // and the button is re-enabled.
                    regist_btn_authcode.setText(msg.arg1 + " 秒");
                    if (msg.arg1 < 1) {
                        endTime();
                    }
                    break;
                case 201:
                    // This message only hides the loading dialog.
                    hideLoadingDialog();
                    break;

                case 1:// 请求错误
                    // msg.obj is read as a BaseResponse, and its message is shown in a dialog.
                    BaseResponse resp = (BaseResponse) msg.obj;
                    new AlertDialogs(LoginActivity.this).builder().setMsg(resp.getMessage())
                            .setNegativeButton("确定", new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    Log.e(TAG, "MSG_RESPONSE_FAIL");
                    break;
            }
            // Every message, handled or not, is passed on to super.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the countdown so the timer stops posting to mHandler after the activity is
        // destroyed.
        cancelTimer();
        super.onDestroy();
    }

    /**
     * 权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // 1101 matches the code used in onVerifySucc; if the permission is denied or the results
        // are empty, no registration request is sent until the user submits again.
        switch (requestCode) {
            case 1101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestRegist();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes through checkExit and is consumed, so a later step steps back
        // instead of closing; repeated key events go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            checkExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
