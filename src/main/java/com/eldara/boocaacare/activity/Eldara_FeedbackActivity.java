/*
 * Collects free-text feedback and posts it, with the customer id, through a BaseRequestTask; a
 * separate button calls customer service. The title bar's right text acts as the submit button.
 * Its click runs checkNext and then starts the request, naming mHandler as the callback target.
 * The task reports back by sending messages to mHandler, which switches on msg.what to close the
 * screen, show a dialog or hide the loading dialog.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.util.Utils;
import com.eldara.common.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 * 
 * @ClassName Eldara_FeedbackActivity
 * 
 */
public class Eldara_FeedbackActivity extends BaseActivity implements OnClickListener
{

    private static final String TAG = Eldara_FeedbackActivity.class.getSimpleName();

    /**
     * Feedback text box. checkNext reads it for validation, the request reads it again, and it is
     * the view used to hide the keyboard after a code 0 reply.
     */
    private EditText eldara_commend_txtservicedesc;

    @Override
    protected boolean useTranslucentStatus()
    {
        return  true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_feedback, 1);
        setTitleName("帮助反馈");
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView()
    {
        eldara_commend_txtservicedesc = (EditText) findViewById(R.id.eldara_commend_txtservicedesc);
        getRightTv().setText("提交");
        // Submitting goes ahead only when checkNext passes. The request carries custId and
        // content, and its replies arrive at mHandler, not here.
        getRightTv().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkNext()) {
                    Map<String, Object> urlParams = new HashMap<String, Object>();
                    urlParams.put("custId", appGlobal.getCustomerModel().getId());
                    urlParams.put("content", eldara_commend_txtservicedesc.getText());

                    BaseRequestTaskParams params = new BaseRequestTaskParams();
                    params.setHandler(mHandler);
                    params.setUrl("http://api.example:8089/care/mobile/addHelpFeedback");
                    params.setUrlParams(urlParams);
                    // A plain BaseResponse is the reply object; only its message is read back, in
                    // the code 1 branch.
                    params.setResp(new BaseResponse());
                    BaseRequestTask baseTask = new BaseRequestTask(params, Eldara_FeedbackActivity.this);
                    baseTask.execute();
                }
            }
        });

        Button callBtn = (Button) findViewById(R.id.btn_submit);
        callBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // This button calls customer service and does not submit; submission is on the
                // title bar text.
                Utils.callCustomerService(Eldara_FeedbackActivity.this);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the view with id eldara_commend_zan is handled; any other id falls to the empty
        // default.
        switch (v.getId()) {
            case R.id.eldara_commend_zan: {
                toggleSelected((ImageView) v);

            }
            break;
            default:
                break;
        }
    }

    /**
     * Flips the view's selected state, so two clicks return it to where it started.
     */
    private void toggleSelected(ImageView view) {

        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }
    }

    /**
     * Returns false and shows a toast when the text is empty. The content is not trimmed, so text
     * of only spaces passes.
     */
    private boolean checkNext()
    {
        // 反馈内容判空
        String content =eldara_commend_txtservicedesc.getText().toString();
        if (TextUtils.isEmpty(content))
        {
            showMessageToast("请留下您的宝贵意见");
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
            // Replies that arrive after finish() has been called are dropped, so no toast or
            // dialog is shown for a closing screen.
            if (isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                // Code 0 hides the keyboard from the feedback box, confirms with a toast and then
                // closes the screen.
                case 0:
                    Utils.hideKeyboardByView(Eldara_FeedbackActivity.this, eldara_commend_txtservicedesc);
                    showMessageToast("提交成功");
                    finish();

                    break;
                case 1:
                    // Code 1 carries a BaseResponse in msg.obj. Its message is shown in a dialog
                    // whose button listener does nothing.
                    BaseResponse resp = (BaseResponse) msg.obj;
                    new AlertDialogs(Eldara_FeedbackActivity.this).builder().setMsg(resp.getMessage())
                            .setNegativeButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {}
                            }).show();
                    Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
                    break;
                case 201:
                    // Code 201 only hides the loading dialog; the screen stays open.
                    hideLoadingDialog();

                    break;
                case 500:
                    // Code 500 puts the text of msg.obj into the dialog, so msg.obj must not be
                    // null for this code.
                    new AlertDialogs(Eldara_FeedbackActivity.this).builder().setMsg(msg.obj.toString())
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

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }
}
