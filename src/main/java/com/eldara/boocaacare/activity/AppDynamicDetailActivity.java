/*
 * Shows one dynamic entry with its comment thread, and lets the current customer post, reply to
 * and delete comments. The entry first comes in as a serialized intent extra, is drawn at once,
 * and is then fetched again from the server. Every server reply (refresh, add or delete) replaces
 * the shared dynamicModel field and redraws, either through setViewData or through the adapter.
 * The parentId field carries reply state from a tap on a comment to sendComment. On KitKat and
 * later, a keyboard listener resizes a bottom spacer so the input row sits above the soft
 * keyboard.
 */
package com.eldara.boocaacare.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.util.ToastUtil;
import com.eldara.boocaacare.util.date.CustomDateUtil;
import com.eldara.boocaacare.view.ExpandedListView;
import com.eldara.common.model.DynamicCommentModel;
import com.eldara.common.model.DynamicModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDynamicDetailActivity extends BaseActivity {
    private ImageView img;
    private ImageView ivXiezhu;
    private ImageView dynamic_image;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvDate;
    private ImageView ivComment;
    private EditText commentEditText;
    private ExpandedListView mListView;
    private DynamicModel dynamicModel;
    /**
     * Id of the comment being replied to; an empty string means a top-level comment. Tapping a
     * list item sets it, each comment icon clears it, and sendComment reads it.
     */
    private String parentId = "";
    private DetailCommentAdapter commentAdapter;
    /**
     * Container whose child 0 is the default detail card; attachService and attachRemind hide that
     * child and append a type-specific view after it.
     */
    private FrameLayout dataAttachLayout;

    private TextView dynamic_title;
    private RelativeLayout dynamic_ce_layout;
    private TextView v_bottom;
    private LinearLayout mLayout_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.app_dongtai_detail, 0);
        setTitleName("动态");
        initView();
        setViewData();
        v_bottom = (TextView) findViewById(R.id.v_bottom);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The keyboard height is read once here and reused on every later show event.
            final int height = KeyboardUtil.getKeyboardHeight(this);
            KPSwitchFSPanelLinearLayout mPanelLayout = (KPSwitchFSPanelLinearLayout) findViewById(R.id.panel_root);
            KeyboardUtil.attach(this, mPanelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
                @Override
                public void onKeyboardShowing(boolean isShowing) {
                    // While the keyboard shows, the spacer takes the keyboard height; when it
                    // hides, the spacer collapses to 0, so the input row is pushed up and then
                    // drops back.
                    ViewGroup.LayoutParams layoutParams = v_bottom.getLayoutParams();
                    if (isShowing) {
                        layoutParams.height = height;
                    } else {
                        layoutParams.height = 0;
                    }
                    v_bottom.setLayoutParams(layoutParams);
                }
            });
        }
        // The intent extra is drawn first and then fetched again; the response replaces
        // dynamicModel and calls setViewData, so the screen is redrawn a second time.
        getNewDynamicModelData();

    }

    /**
     * Posts custId and dynamicId, and on success adopts the returned model as the current one and
     * rebinds every view through setViewData.
     */
    private void getNewDynamicModelData() {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        urlParams.put("dynamicId", dynamicModel.getId());
        new OkHttpRequest.Builder()
                .url("http://dev.care-app.example:8089/CareApp/mobile/queryCommentDynamicDetail")
                .params(urlParams)
                .post(new ResultCallback<DynamicModel>(AppDynamicDetailActivity.this, this, false) {
                    @Override
                    public void onResponse(DynamicModel response) {
                        dynamicModel = response;
                        setViewData();
                    }
                });
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    /**
     * Finds the views and wires the send button. It also loads dynamicModel from the "intent_flag"
     * extra, so the starting intent must carry a serializable DynamicModel under that key.
     */
    private void initView() {
        commentEditText = (EditText) findViewById(R.id.et_comment);
        dataAttachLayout = (FrameLayout) findViewById(R.id.show_shuju_layout);
        ImageView clickComment = (ImageView) findViewById(R.id.click_pinglun);
        TextView send_pinglun = (TextView) findViewById(R.id.tv_submitComment);
        send_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fully empty text is rejected; text of spaces alone passes this check and is
                // trimmed later in sendComment.
                if (TextUtils.isEmpty(commentEditText.getText())) {
                    ToastUtil.showToast(AppDynamicDetailActivity.this, "请输入内容");
                } else
                    sendComment();
            }
        });
        mListView = (ExpandedListView) findViewById(R.id.listview_pinglun);
        // The adapter starts empty; setViewData fills it from dynamicModel.
        mListView.setAdapter(commentAdapter = new DetailCommentAdapter());
        tvName = (TextView) findViewById(R.id.tv_dynamicName2);
        img = (ImageView) findViewById(R.id.iv_dynamicImg2);
        img.requestFocus();
        img.setFocusable(true);
        img.setFocusableInTouchMode(true);
        ivXiezhu = (ImageView) findViewById(R.id.dynamic_isxiezhu2);
        dynamic_image = (ImageView) findViewById(R.id.dynamic_image2);
        ivComment = (ImageView) findViewById(R.id.click_pinglun2);
        tvContent = (TextView) findViewById(R.id.dynamic_content2);
        tvDate = (TextView) findViewById(R.id.tv_dynamicDate2);
        dynamic_title = (TextView) findViewById(R.id.dynamic_title2);
        dynamic_ce_layout = (RelativeLayout) findViewById(R.id.dynamic_ce_layout);
        dynamicModel = (DynamicModel) getIntent().getExtras().getSerializable("intent_flag");
    }

    /**
     * Rebinds the header views, the type-specific card and the comment list from dynamicModel. It
     * runs on create and again after each refresh or delete, so each listener is simply set again
     * every time.
     */
    private void setViewData() {
        // When the entry has no family item, it belongs to the customer and is labelled with the
        // self string.
        tvName.setText(dynamicModel.getFamilyItem() != null ? dynamicModel.getFamilyItem().getAppellation() : "自己");
        tvContent.setText(dynamicModel.getContent());
        dynamic_title.setText(dynamicModel.getTitle());
        tvDate.setText(CustomDateUtil.getTimeState("" + dynamicModel.getTime(), "yyyy-MM-dd HH:mm:ss"));
        // The header comment icon starts a top-level comment: default hint, focus and keyboard on
        // the input, and parentId cleared.
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subComment("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                commentEditText.requestFocus();
                imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                parentId = "";
            }
        });
        ivXiezhu.setVisibility(dynamicModel.isAssist() ? View.VISIBLE : View.INVISIBLE);
        String url;
        // The avatar path comes from the family member when there is one, or else from the
        // logged-in customer's head photo. Either value is appended as the path parameter of the
        // download endpoint.
        if (dynamicModel.getFamilyItem() != null) {
            url = "http://dev.care-app.example:8089/CareApp/mobile/downloadFile?path=" + dynamicModel.getFamilyItem().getPhoto();
        } else {
            url = "http://dev.care-app.example:8089/CareApp/mobile/downloadFile?path=" + AppGlobal.mInstance.getCustomerModel().getHeadPhoto();
        }
        ImageLoadUtil.displayRoundImage(url, img);
        // Types 21 to 24 only swap the header card's background and icon. Types 30 and 10 hide the
        // card and attach an inflated view. Any other type leaves the layout as it was.
        switch (dynamicModel.getType()) {
            case 21:   // xueya
                dynamic_ce_layout.setBackgroundResource(R.mipmap.xueya2);
                dynamic_image.setImageResource(R.mipmap.dynamic_xueya2);
                break;
            case 23:   // xinlv
                dynamic_ce_layout.setBackgroundResource(R.mipmap.xinlv2);
                dynamic_image.setImageResource(R.mipmap.dynamic_xinlv2);
                break;
            case 24:   // ewai
                dynamic_ce_layout.setBackgroundResource(R.mipmap.ewai2);
                dynamic_image.setImageResource(R.mipmap.dynamic_ewai2);
                break;
            case 22:    // xuetang
                dynamic_ce_layout.setBackgroundResource(R.mipmap.suggar);
                dynamic_image.setImageResource(R.mipmap.dynamic_xuetang2);
                break;
            case 30:   // 医护服务
                attachService();
                break;
            case 10:    // 提醒
                attachRemind();
                break;
        }
        // The model's comment list is handed to the adapter, which copies it; the list must not be
        // null, because setNewData calls addAll on it.
        commentAdapter.setNewData(dynamicModel.dyCommentItem);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a comment makes it the reply target. Its id becomes parentId, and the
                // hint names its author, or uses the self label when the author is the current
                // customer or has no appellation.
                parentId = commentAdapter.getItem(position).getId();
                String appellation = commentAdapter.getItem(position).getAppellation() == null ? "我" : commentAdapter.getItem(position).getAppellation();
                String replyName = commentAdapter.getItem(position).getCustId().equals(AppGlobal.mInstance.getCustomerModel().getId()) ? "我" : appellation;
                subComment(replyName);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                commentEditText.requestFocus();
                imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
            }
        });

        // Long press offers deletion only to comments shown with the self label: the customer's
        // own comments and those without an appellation. For other comments it returns false, so
        // the event is not consumed.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DynamicCommentModel dynamicCommentModel = dynamicModel.getDyCommentItem().get(position);
                String dynamicUserName = "";
                if (TextUtils.equals(dynamicCommentModel.getCustId(), appGlobal.getCustomerModel().getId())) {
                    dynamicUserName = "我";
                } else {
                    if (TextUtils.isEmpty(dynamicCommentModel.getAppellation())) {
                        dynamicUserName = "我";
                    } else {
                        dynamicUserName = dynamicCommentModel.getAppellation();
                    }
                }
                if ("我".equals(dynamicUserName)) {
                    new AlertDialogs(AppDynamicDetailActivity.this).builder()
                            .setTitle("提示")
                            .setMsg(getString(R.string.del_comment))
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletion sends the comment's own dynamicId and id; the
                                    // server's reply then redraws the whole screen.
                                    delComment(dynamicModel.getDyCommentItem().get(position).getDynamicId(), dynamicModel.getDyCommentItem().get(position).getId());
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示回复
     *
     * @param hint
     */
    public void subComment(String hint) {
        // An empty hint restores the default prompt. Otherwise the hint is the comment_reply
        // string, a space, then the name; for example, name "Li" gives the reply text followed by
        // " Li".
        if (TextUtils.isEmpty(hint)) {
            commentEditText.setHint(getString(R.string.et_comment_hint));
        } else {
            commentEditText.setHint(getString(R.string.comment_reply) + " " + hint);
        }
    }

    /**
     * 设置底部提醒界面
     */
    private void attachRemind() {
        /**
         * 盛放详细数据的视图
         */
        View dataView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_remind, dataAttachLayout, false);
        // Child 0, the default card, is hidden, and every child after it is removed, so repeated
        // setViewData calls never stack views. When only child 0 exists, removeViews(1, 0) removes
        // nothing.
        dataAttachLayout.getChildAt(0).setVisibility(View.GONE);
        dataAttachLayout.removeViews(1, dataAttachLayout.getChildCount() - 1);
        dataAttachLayout.addView(dataView);
        TextView tvName = (TextView) dataView.findViewById(R.id.tv_dynamicName);
        ImageView img = (ImageView) dataView.findViewById(R.id.iv_dynamicImg);
        ImageView ivXiezhu = (ImageView) dataView.findViewById(R.id.dynamic_isxiezhu);
        TextView tvContent = (TextView) dataView.findViewById(R.id.dynamic_content);
        TextView tvDate = (TextView) dataView.findViewById(R.id.tv_dynamicDate);
        ImageView commentIcon = (ImageView) dataView.findViewById(R.id.click_pinglun);
        // The inflated view has its own comment icon, wired like the header icon, so it also
        // resets to a top-level comment.
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subComment("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                commentEditText.requestFocus();
                imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                parentId = "";
            }
        });
        tvName.setText(dynamicModel.getFamilyItem() != null ? dynamicModel.getFamilyItem().getAppellation() : "自己");
        tvContent.setText(dynamicModel.getContent());
        tvDate.setText(CustomDateUtil.getTimeState("" + dynamicModel.getTime(), "yyyy-MM-dd HH:mm:ss"));
        // For this type the assist marker is hidden every time, while the header marker follows
        // isAssist.
        ivXiezhu.setVisibility(View.INVISIBLE);
        String url;
        if (dynamicModel.getFamilyItem() != null) {
            url = "http://dev.care-app.example:8089/CareApp/mobile/downloadFile?path=" + dynamicModel.getFamilyItem().getPhoto();
        } else {
            url = "http://dev.care-app.example:8089/CareApp/mobile/downloadFile?path=" + AppGlobal.mInstance.getCustomerModel().getHeadPhoto();
        }
        ImageLoadUtil.displayRoundImage(url, img);
    }

    /**
     * 医护服务
     */
    private void attachService() {
        /**
         * 盛放详细数据的视图
         */
        View dataView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_yihu, dataAttachLayout, false);
        // Same hide-and-replace step as in attachRemind, so after any number of refreshes exactly
        // one extra view is attached after the default card.
        dataAttachLayout.getChildAt(0).setVisibility(View.GONE);
        dataAttachLayout.removeViews(1, dataAttachLayout.getChildCount() - 1);
        dataAttachLayout.addView(dataView);
        TextView tv_dynamicName = (TextView) dataView.findViewById(R.id.tv_dynamicName);
        ImageView dynamicImg = (ImageView) dataView.findViewById(R.id.iv_dynamicImg3);
        TextView tvContent = (TextView) dataView.findViewById(R.id.dynamic_content3);
        TextView dynamic_title = (TextView) dataView.findViewById(R.id.dynamic_title3);
        TextView tvDate = (TextView) dataView.findViewById(R.id.tv_dynamicDate3);
        TextView timeStart = (TextView) dataView.findViewById(R.id.dynamic_time);
        ImageView commentIcon = (ImageView) dataView.findViewById(R.id.click_pinglun3);
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subComment("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                commentEditText.requestFocus();
                imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                parentId = "";
            }
        });
        tv_dynamicName.setText(dynamicModel.getFamilyItem() == null ? "自己" : dynamicModel.getFamilyItem().getAppellation());
        tvContent.setText(dynamicModel.getContent());
        dynamic_title.setText(dynamicModel.getTitle());
        // The service period is printed as begin time, the separator, then end time, each exactly
        // as the model returns it.
        timeStart.setText(dynamicModel.getBeginTime() + " 至 " + dynamicModel.getEndTime());
        tvDate.setText(CustomDateUtil.getTimeState("" + dynamicModel.getTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // parentId decides what is posted: an empty value makes a top-level comment, and a comment
        // id makes a reply to that comment.
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("parentId", parentId);
        urlParams.put("dynamicId", dynamicModel.getId());
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        urlParams.put("content", commentEditText.getEditableText().toString().trim());
        new OkHttpRequest.Builder()
                .url("http://dev.care-app.example:8089/CareApp/mobile/addDynamicComment")
                .params(urlParams)
                .post(new ResultCallback<DynamicModel>(AppDynamicDetailActivity.this, this) {
                    @Override
                    public void onResponse(DynamicModel response) {
                        // On success the returned model replaces the current one, but only the
                        // comment list is redrawn; then the input is cleared and the keyboard
                        // hidden.
                        dynamicModel = response;
                        commentAdapter.setNewData(response.dyCommentItem);
                        commentEditText.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0); //隐藏键盘
                    }
                });
    }

    /**
     * Keeps the comments in list order, plus an index by id that getView uses to tell whether a
     * comment's parent is still in the list.
     */
    private class DetailCommentAdapter extends BaseAdapter {
        private List<DynamicCommentModel> data;
        private Map<String, DynamicCommentModel> dataMap;

        public DetailCommentAdapter() {
            data = new ArrayList<>();
            dataMap = new HashMap<>();
        }

        /**
         * Both stores are cleared before the copy, so data and dataMap always describe the same
         * comments. If two comments share an id, the map keeps only the later one.
         */
        public void setNewData(List<DynamicCommentModel> data) {
            this.data.clear();
            dataMap.clear();
            this.data.addAll(data);
            for (DynamicCommentModel dynamicCommentModel : data
                    ) {
                dataMap.put(dynamicCommentModel.getId(), dynamicCommentModel);
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public DynamicCommentModel getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so it does not follow a comment across setNewData
            // calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            // A row view is inflated and searched once; after that the holder is kept in its tag
            // and reused when the row is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(AppDynamicDetailActivity.this).inflate(R.layout.app_pinglun_detail, parent, false);
                holder = new CommentViewHolder();
                holder.tv_chengwei = (TextView) convertView.findViewById(R.id.tv_chengwei);
                holder.tv_neirong = (TextView) convertView.findViewById(R.id.tv_neirong);
                holder.iv_pinglun_touxiang = (ImageView) convertView.findViewById(R.id.iv_pinglun_touxiang);
                holder.tv_pinglunshijian = (TextView) convertView.findViewById(R.id.tv_pinglunshijian);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            DynamicCommentModel item = getItem(position);
            String url;
            // The customer's own comments always show the self label and the customer's head
            // photo, whatever photo the comment itself stores.
            if (TextUtils.equals(item.getCustId(), appGlobal.getCustomerModel().getId())) {
                holder.tv_chengwei.setText("我");
                url = "http://dev.care-app.example:8089/CareApp/mobile/downloadFile?path=" + appGlobal.getCustomerModel().getHeadPhoto();
            } else {
                url = "http://dev.care-app.example:8089/CareApp/mobile/downloadFile?path=" + item.getPhoto();
                holder.tv_chengwei.setText(TextUtils.isEmpty(item.getAppellation()) ? "我" : item.getAppellation());
            }
            // A comment whose parentId is absent from the current list, empty included, shows
            // plain content. Otherwise the text becomes the reply prefix, the parent's name, a
            // colon, then the content.
            if (dataMap.get(item.getParentId()) == null) {
                holder.tv_neirong.setText(item.getContent());
            } else {
                String toName = getReplyToName(data, item.getParentId());
                String content = "回复" + toName + "：" + item.getContent();
                ForegroundColorSpan nameSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_title));
                SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                // The span colours only the name. The reply prefix is two characters long, so for
                // name "Li" (length 2) the span covers indices 2 to 4.
                spannableString.setSpan(nameSpan, 2, toName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_neirong.setText(spannableString);
            }
            ImageLoadUtil.displayRoundImage(url, holder.iv_pinglun_touxiang);
            // createTime goes through BigDecimal.toPlainString, so the value reaches getTimeState
            // as plain digits with no exponent.
            holder.tv_pinglunshijian.setText(CustomDateUtil.getTimeState(new BigDecimal(item.getCreateTime()).toPlainString(), "yyyy-MM-dd HH:mm:ss"));
            return convertView;
        }
    }

    /**
     * Caches one comment row's views so getView can skip repeated findViewById lookups.
     */
    private static class CommentViewHolder {
        TextView tv_chengwei;
        TextView tv_neirong;
        TextView tv_pinglunshijian;
        ImageView iv_pinglun_touxiang;
    }

    /**
     * 获取回复提示
     *
     * @param listComment
     * @param parentId
     * @return
     */
    public String getReplyToName(List<DynamicCommentModel> listComment, String parentId) {
        // Scans for the comment whose id equals parentId and takes its name, using the self label
        // when the author has no appellation or is the current customer. i counts the items
        // passed, so with 3 comments and no match i ends at 3, which equals the size, and the
        // result is "". An empty parentId returns the self label without scanning.
        int i = 0;
        String toName = "我";
        if (!TextUtils.isEmpty(parentId)) {
            for (DynamicCommentModel dynamicCommentModel : listComment
                    ) {
                if (parentId.equals(dynamicCommentModel.getId())) {
                    if (TextUtils.isEmpty(dynamicCommentModel.getAppellation())) {
                        toName = "我";
                    } else {
                        toName = dynamicCommentModel.getAppellation();
                    }
                    if (dynamicCommentModel.getCustId().equals(AppGlobal.mInstance.getCustomerModel().getId())) {
                        toName = "我";
                    }
                    break;
                }
                i++;
            }
            if (i == listComment.size()) {
                toName = "";
            }
            return toName;
        }
        return toName;
    }

    /**
     * Posts custId, dynamicId and dynamicCommentId; the returned model replaces the current one,
     * and setViewData redraws the header, the attached view and the list.
     */
    private void delComment(String dynamicId, String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        params.put("dynamicId", dynamicId);
        params.put("dynamicCommentId", commentId);
        new OkHttpRequest.Builder()
                .url("http://dev.care-app.example:8089/CareApp/mobile/delDynamicComment").params(params)
                .post(new ResultCallback<DynamicModel>(AppDynamicDetailActivity.this, this) {
                    @Override
                    public void onResponse(DynamicModel response) {
                        dynamicModel = response;
                        setViewData();
                    }
                });
    }
}
