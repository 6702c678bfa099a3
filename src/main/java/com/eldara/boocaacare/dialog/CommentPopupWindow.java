/*
 * Bottom popup with a text box that posts a comment or reply on a dynamic item and hands the
 * server's DynamicModel back to an OnResultLinstener together with a list position. show records
 * the target ids and position and toggles the window. The submit handler later sends those stored
 * values with the typed text, so show must run before submit for the ids to be set.
 */
package com.eldara.boocaacare.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.util.ToastUtil;
import com.eldara.boocaacare.util.Utils;
import com.eldara.common.model.DynamicModel;

import java.util.HashMap;
import java.util.Map;

public class CommentPopupWindow extends PopupWindow {

    private Activity mContext;

    private EditText etComment;

    private TextView tvSubmit;

    private View conentView;

    /**
     * content is read at submit time; the three ids come from the last show call and go into the
     * request parameters unchanged.
     */
    private String content, dynamicId, parentId, custId;

    /**
     * Returned with the response through onResult.
     */
    private int groupPosition = 0; // 对应item所在的位置

    private OnResultLinstener mOnResultLinstener;

    public CommentPopupWindow(final Activity context, OnResultLinstener mOnResultLinstener) {
        super(context);
        this.mOnResultLinstener = mOnResultLinstener;

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_comment, null);
        this.setContentView(conentView); // 设置弹出窗体的View
        this.setWidth(LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可获得焦点
        this.setOutsideTouchable(true);
        this.update();// 刷新状态
        // ADJUST_RESIZE lets the window resize above the soft keyboard that show opens.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0x000000);// 实例化一个透明的ColorDrawable
        this.setBackgroundDrawable(dw);// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener
        this.setAnimationStyle(R.style.AnimBottom);// 设置弹出窗体动画效果
        initView(conentView);
    }

    /**
     * 评论对象
     * @param name 若需要回复的对象名称不为空，则进行拼接
     */
    public void subComment(String name) {
        // An empty or null name gives the plain hint; otherwise the reply prefix and the name,
        // joined by a space.
        if (TextUtils.isEmpty(name)) {
            etComment.setHint(mContext.getString(R.string.et_comment_hint));
        } else {
            etComment.setHint(mContext.getString(R.string.comment_reply)
                    + " " + name);
        }
    }


    private void initView(View view) {
        etComment = (EditText) view.findViewById(R.id.et_comment);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submitComment);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = etComment.getText().toString();
                // Empty input only shows a toast and keeps the window open; nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, "请输入内容");
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("parentId", parentId);
                    params.put("dynamicId", dynamicId);
                    params.put("custId", custId);
                    params.put("content", content);
                    new OkHttpRequest.Builder()
                            .params(params)
                            .url("http://dev.service.example:8089/EldaraCare/mobile/addDynamicComment")
                            .post(new ResultCallback<DynamicModel>(mContext, this) {
                                @Override
                                public void onResponse(DynamicModel response) {
                                    // On a response the text box is cleared and the window closes;
                                    // the listener is skipped when the response is null.
                                    etComment.setText("");
                                    if (mOnResultLinstener != null && response != null) {
                                        mOnResultLinstener.onResult(response, groupPosition);
                                    }
                                    CommentPopupWindow.this.dismiss();
                                }
                            });
                }

            }
        });
    }

    public void show(View parent, int position
            , String commentName, String parentId, String dynamicId, String custId) {

        // A call while showing closes the window instead of reopening it, yet the new hint, ids
        // and position below are still stored.
        if (this.isShowing()) {
            this.dismiss();
        } else {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // The keyboard is opened 100 ms later, after the window has been shown.
            etComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showKeyboard(mContext);
                }
            }, 100);
        }
        subComment(commentName);
        this.parentId = parentId;
        this.dynamicId = dynamicId;
        this.custId = custId;
        this.groupPosition = position;
    }


    public interface OnResultLinstener {
        void onResult(DynamicModel model, int position);
    }
}
