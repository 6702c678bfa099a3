/*
 * Binds a list of DynamicModel entries to an expandable list, where each entry is a group row and
 * its DyCommentItem list supplies that group's child rows. getGroupType sorts entries into three
 * layouts by their type code, and getGroupView inflates each layout once and then reuses it
 * through a holder stored in the view tag. getChildView renders each comment as colored text
 * spans, using getReplyToName to find a reply's target name among the same group's comments.
 * Comment and reply taps go back to the host through DynamicAdapterOnclick. A confirmed long-press
 * delete goes through delComment, which posts to the server and swaps the returned entry into the
 * shared list before refreshing.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.util.date.CustomDateUtil;
import com.eldara.common.model.DynamicCommentModel;
import com.eldara.common.model.DynamicModel;

import java.util.HashMap;
import java.util.List;

public class DynamicAdapter extends BaseExpandableListAdapter {

    /**
     * May be null; every click handler checks it before calling, so taps then do nothing.
     */
    private DynamicAdapterOnclick mAdapterOnclick;
    private Context mContext;
    /**
     * Held by reference, not copied: getDynamicList hands out this same list, and delComment edits
     * it in place, so the host and the adapter always see the same entries.
     */
    private List<DynamicModel> dynamicList;
    protected LayoutInflater inflater;
    /**
     * Base prefix shared by every avatar download URL and by the delete-comment request.
     */
    private static final String DOMAINNAME = "http://api.example:8089/app";


    public List<DynamicModel> getDynamicList() {
        return dynamicList;
    }

    public DynamicAdapter(Context context, List<DynamicModel> list, DynamicAdapterOnclick mAdapterOnclick) {
        this.mAdapterOnclick = mAdapterOnclick;
        this.mContext = context;
        this.dynamicList = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * desc: 计算总共有集中类型的视图
     */
    @Override
    public int getGroupTypeCount() {
        // Must equal the number of distinct values getGroupType returns (0, 1 and 2), because the
        // list keeps one recycling pool per type; a new layout needs both methods changed
        // together.
        return 3;
    }

    /**
     * desc: 判断对应类型的视图
     */
    @Override
    public int getGroupType(int groupPosition) {
        // For example, type 22 falls through to the else branch and gets 2, the shared layout
        // whose icon is then chosen per type in getGroupView.
        int type = dynamicList.get(groupPosition).getType();
        if (type == 10) {
            // 叮嘱类型
            return 0;
        } else if (type == 30) {
            // 就医通知类型
            return 1;
        } else {
            //测量类型
            return 2;
        }
    }

    @Override
    public int getGroupCount() {
        return dynamicList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes straight from the comment list, so every entry needs a non-null
        // DyCommentItem or this call throws.
        return dynamicList.get(groupPosition).getDyCommentItem().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dynamicList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dynamicList.get(groupPosition).getDyCommentItem().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        //位置，以及是否可见，convertView是表示刚进来的时候，这个是空的，然后初始化完成之后就不为空有数，parent是传递进来的父布局，最后添加到这里面
        //new 一个组的类，初始化，然后对组件就行赋值
        final DynamicModel itemGroup = dynamicList.get(groupPosition);
        // The list only hands back a convertView created for the same group type, so the tag cast
        // in each branch matches the holder class that branch created.
        switch (getGroupType(groupPosition)) {
            case 0:
                final GroupViewHolder1 holder1;
                // On the first bind, the layout is inflated and its view lookups are cached in a
                // holder stored as the tag; later binds of a recycled view skip findViewById.
                if (convertView == null) {
                    holder1 = new GroupViewHolder1();
                    convertView = inflater.inflate(R.layout.item_dynamic_remind, parent, false);
                    holder1.tvName = (TextView) convertView.findViewById(R.id.tv_dynamicName);// 姓名
                    holder1.img = (ImageView) convertView.findViewById(R.id.iv_dynamicImg);// 头像
                    holder1.ivXiezhu = (ImageView) convertView.findViewById(R.id.dynamic_isxiezhu);// 协助关闭
                    holder1.ivComment = (ImageView) convertView.findViewById(R.id.click_pinglun);// 评论按钮
                    holder1.tvContent = (TextView) convertView.findViewById(R.id.dynamic_content);// 内容
                    holder1.tvDate = (TextView) convertView.findViewById(R.id.tv_dynamicDate);// 时间
                    convertView.setTag(holder1);
                } else {
                    holder1 = (GroupViewHolder1) convertView.getTag();
                }
                // With no family member attached, the entry belongs to the signed-in customer, so
                // a fixed label is shown instead of an appellation.
                holder1.tvName.setText(itemGroup.getFamilyItem() != null ? itemGroup.getFamilyItem().getAppellation() : "自己");
                holder1.tvContent.setText(itemGroup.getContent());
                // The time is turned into a string by concatenating it with an empty string, then
                // formatted by CustomDateUtil using the given date pattern.
                holder1.tvDate.setText(CustomDateUtil.getTimeState(itemGroup.getTime() + "", "yyyy-MM-dd HH:mm:ss"));
                // The listener is replaced on every bind so a recycled view reports the entry and
                // position of its current bind, not the one it was first created for.
                holder1.ivComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapterOnclick != null)
                            mAdapterOnclick.onComment(itemGroup, groupPosition);
                    }
                });
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between entries.
                holder1.ivXiezhu.setVisibility(itemGroup.isAssist() ? View.VISIBLE : View.INVISIBLE);
                if (itemGroup.getFamilyItem() != null) {
                    // The avatar path is appended as a query parameter to the download endpoint:
                    // the family member's photo when present, otherwise the signed-in customer's
                    // head photo taken from AppGlobal.
                    ImageLoadUtil.displayRoundImage(DOMAINNAME + "/mobile/downloadFile?path=" + itemGroup.getFamilyItem().getPhoto(), holder1.img);
                } else {
                    ImageLoadUtil.displayRoundImage(DOMAINNAME + "/mobile/downloadFile?path=" + AppGlobal.mInstance.getCustomerModel().getHeadPhoto(), holder1.img);
                }
                break;
            case 1:
                final GroupViewHolder3 holder3;
                if (convertView == null) {
                    holder3 = new GroupViewHolder3();
                    convertView = inflater.inflate(R.layout.item_dynamic_yihu, parent, false);
                    holder3.tv_dynamicName = (TextView) convertView.findViewById(R.id.tv_dynamicName);// 姓名
                    holder3.iv_dynamicImg3 = (ImageView) convertView.findViewById(R.id.iv_dynamicImg3);// 头像
                    holder3.ivComment = (ImageView) convertView.findViewById(R.id.click_pinglun3);// 评论按钮
                    holder3.tvContent = (TextView) convertView.findViewById(R.id.dynamic_content3);// 内容
                    holder3.dynamic_title = (TextView) convertView.findViewById(R.id.dynamic_title3);// 标题
                    holder3.tvDate = (TextView) convertView.findViewById(R.id.tv_dynamicDate3);// 时间
                    holder3.timeStart = (TextView) convertView.findViewById(R.id.dynamic_time);// 就医开始时间
                    convertView.setTag(holder3);
                } else {
                    holder3 = (GroupViewHolder3) convertView.getTag();
                }
                holder3.tv_dynamicName.setText(itemGroup.getFamilyItem() != null ? itemGroup.getFamilyItem().getAppellation() : "自己");
                holder3.tvContent.setText(itemGroup.getContent());
                holder3.dynamic_title.setText(itemGroup.getTitle());
                // Start and end are joined around a fixed separator into one line; null values
                // would show as the text "null".
                holder3.timeStart.setText(itemGroup.getBeginTime() + " 至 " + itemGroup.getEndTime());
                holder3.tvDate.setText(CustomDateUtil.getTimeState(itemGroup.getTime() + "", "yyyy-MM-dd HH:mm:ss"));
                holder3.ivComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapterOnclick != null)
                            mAdapterOnclick.onComment(itemGroup, groupPosition);
                    }
                });
                if (itemGroup.getFamilyItem() != null) {// 不为空是家人
                    ImageLoadUtil.displayRoundImage(DOMAINNAME + "/mobile/downloadFile?path=" + itemGroup.getFamilyItem().getPhoto(), holder3.iv_dynamicImg3);
                } else {// 否则是自己
                    ImageLoadUtil.displayRoundImage(DOMAINNAME + "/mobile/downloadFile?path=" + AppGlobal.mInstance.getCustomerModel().getHeadPhoto(), holder3.iv_dynamicImg3);
                }
                break;
            default:
                final GroupViewHolder2 holder2;
                if (convertView == null) {
                    holder2 = new GroupViewHolder2();
                    convertView = inflater.inflate(R.layout.item_dynamic_celiang, parent, false);
                    holder2.tvName = (TextView) convertView.findViewById(R.id.tv_dynamicName2);// 姓名
                    holder2.img = (ImageView) convertView.findViewById(R.id.iv_dynamicImg2);// 头像
                    holder2.ivXiezhu = (ImageView) convertView.findViewById(R.id.dynamic_isxiezhu2);// 协助关闭
                    holder2.dynamic_image = (ImageView) convertView.findViewById(R.id.dynamic_image2);// 测量图标
                    holder2.ivComment = (ImageView) convertView.findViewById(R.id.click_pinglun2);// 评论按钮
                    holder2.tvContent = (TextView) convertView.findViewById(R.id.dynamic_content2);// 内容
                    holder2.tvDate = (TextView) convertView.findViewById(R.id.tv_dynamicDate2);// 时间
                    holder2.dynamic_title = (TextView) convertView.findViewById(R.id.dynamic_title2);
                    holder2.dynamic_ce_layout = (RelativeLayout) convertView.findViewById(R.id.dynamic_ce_layout);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (GroupViewHolder2) convertView.getTag();
                }
                holder2.tvName.setText(itemGroup.getFamilyItem() != null ? itemGroup.getFamilyItem().getAppellation() : "自己");
                holder2.tvContent.setText(itemGroup.getContent());
                holder2.dynamic_title.setText(itemGroup.getTitle());
                holder2.tvDate.setText(CustomDateUtil.getTimeState(itemGroup.getTime() + "", "yyyy-MM-dd HH:mm:ss"));
                holder2.ivComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapterOnclick != null)
                            mAdapterOnclick.onComment(itemGroup, groupPosition);
                    }
                });
                holder2.ivXiezhu.setVisibility(itemGroup.isAssist() ? View.VISIBLE : View.INVISIBLE);
                if (itemGroup.getFamilyItem() != null) {// 不为空是家人
                    ImageLoadUtil.displayRoundImage(DOMAINNAME + "/mobile/downloadFile?path=" + itemGroup.getFamilyItem().getPhoto(), holder2.img);
                } else {// 否则是自己
                    ImageLoadUtil.displayRoundImage(DOMAINNAME + "/mobile/downloadFile?path=" + AppGlobal.mInstance.getCustomerModel().getHeadPhoto(), holder2.img);
                }
                // Within the shared layout, the raw type code picks both the card background and
                // the icon. Type 24 and any unlisted code share the default images, so a recycled
                // view always gets its images reset.
                switch (itemGroup.getType()) {
                    case 21:// 血压
                        holder2.dynamic_ce_layout.setBackgroundResource(R.mipmap.xueya2);
                        holder2.dynamic_image.setImageResource(R.mipmap.dynamic_xueya2);
                        break;
                    case 22:// 血糖
                        holder2.dynamic_ce_layout.setBackgroundResource(R.mipmap.suggar);
                        holder2.dynamic_image.setImageResource(R.mipmap.dynamic_xuetang2);
                        break;
                    case 23:// 心率
                        holder2.dynamic_ce_layout.setBackgroundResource(R.mipmap.xinlv2);
                        holder2.dynamic_image.setImageResource(R.mipmap.dynamic_xinlv2);
                        break;
                    case 30:// 就医计划

                        break;
                    case 24:// 额温
                    default:// 其他
                        holder2.dynamic_ce_layout.setBackgroundResource(R.mipmap.ewai2);
                        holder2.dynamic_image.setImageResource(R.mipmap.dynamic_ewai2);
                        break;
                }
                break;
        }
        return convertView;
    }

    /**
     * 子视图
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // The same inflate-once holder pattern as the group rows, with a single text view.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_family_comment, parent, false);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Positions index into the live list, so they must match what getChildrenCount last
        // reported.
        DynamicCommentModel childItem = dynamicList.get(groupPosition).getDyCommentItem().get(childPosition);
        // The shown name falls back to "我" when the appellation is empty or the comment is the
        // current customer's own.
        String nickName = "我", comment, toName;
        ForegroundColorSpan blueSpan1, blueSpan2, blueSpanBlack1, blueSpanBlack2;
        // An empty parentId marks a top-level comment, shown as name, a full-width colon, then the
        // content. For example, the name "Ann" and content "hi" give "Ann：hi" (6 chars):
        // main_title color on 0–3 and text_norm on 3–6.
        if (TextUtils.isEmpty(childItem.getParentId())) {
            //评论的是动态
            nickName = childItem.getAppellation();
            if (TextUtils.isEmpty(nickName)) {
                nickName = "我";
            }
            if (childItem.getCustId().equals(AppGlobal.mInstance.getCustomerModel().getId())) {
                nickName = "我";
            }
            comment = nickName + "：" + childItem.getContent();
            blueSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_title));//包含颜色属性的characterStyle的派生类
            blueSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_norm));
            SpannableStringBuilder builder = new SpannableStringBuilder(comment);
            builder.setSpan(blueSpan1, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blueSpan2, nickName.length(), comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvComment.setText(builder);
        } else {
            nickName = childItem.getAppellation();
            if (TextUtils.isEmpty(nickName)) {
                nickName = "我";
            }
            if (childItem.getCustId().equals(AppGlobal.mInstance.getCustomerModel().getId())) {
                nickName = "我";
            }
            // A reply: the parent's display name is looked up only among this same group's
            // comments.
            toName = getReplyToName(dynamicList.get(groupPosition).getDyCommentItem(), childItem.getParentId());
            // If the parent comment is not in the list, getReplyToName returns an empty string and
            // the reply is drawn like a top-level comment.
            if (TextUtils.isEmpty(toName)) {
                comment = nickName + "：" + childItem.getContent();
                blueSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_title));//包含颜色属性的characterStyle的派生类
                blueSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_norm));
                SpannableStringBuilder builder = new SpannableStringBuilder(comment);
                builder.setSpan(blueSpan1, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blueSpan2, nickName.length(), comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvComment.setText(builder);
            } else {
                //回复评论
                String comment_reply = mContext.getResources().getString(R.string.comment_reply);
                // Four spans alternate name color and normal color. For example, with nick "Ann"
                // (3 chars), a 2-char comment_reply and toName "Bo" (2 chars): 0–3 main_title, 3–5
                // text_norm, 5–7 main_title, 7–end text_norm.
                comment = nickName + comment_reply + toName + "：" + childItem.getContent();
                blueSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_title));//包含颜色属性的characterStyle的派生类
                blueSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_title));
                blueSpanBlack1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_norm));
                blueSpanBlack2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_norm));
                SpannableStringBuilder builder = new SpannableStringBuilder(comment);
                builder.setSpan(blueSpan1, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blueSpanBlack1, nickName.length(), nickName.length() + comment_reply.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blueSpan2, nickName.length() + comment_reply.length(), nickName.length() + comment_reply.length() + toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blueSpanBlack2, nickName.length() + comment_reply.length() + toName.length(), comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvComment.setText(builder);
            }
        }
        // This is a final copy so the anonymous long-click listener can read whether this bind's
        // comment is the current customer's own (an empty appellation also shows "我").
        final boolean isOwn = childItem.getCustId().equals(AppGlobal.mInstance.getCustomerModel().getId());
        // Returning false for other people's comments leaves the long press unconsumed. Only the
        // current customer's own comments get the delete dialog.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 只有自己的评论可以长按删除
                if (isOwn) {
                    new AlertDialogs(mContext).builder()
                            .setTitle("提示")
                            .setMsg(mContext.getString(R.string.del_comment))
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The comment is read again from the list when the dialog is
                                    // confirmed, using the positions captured at bind time, so it
                                    // relies on the list not having shifted since then.
                                    delComment(groupPosition, dynamicList.get(groupPosition).getDyCommentItem().get(childPosition).getDynamicId(), dynamicList.get(groupPosition).getDyCommentItem().get(childPosition).getId());
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else {
                    return false;
                }
                return true;
            }
        });
        // Any comment row, whether or not it is the customer's own, can be tapped to start a reply
        // to it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterOnclick != null)
                    mAdapterOnclick.onReply(dynamicList.get(groupPosition).getDyCommentItem().get(childPosition), groupPosition);
            }
        });
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holder for the type-0 layout; its fields are filled once when the layout is inflated and
     * reused on recycled views.
     */
    class GroupViewHolder1 {
        public ImageView ivComment;
        public TextView tvName;
        public TextView tvDate;
        public TextView tvContent;
        public ImageView img;
        public ImageView ivXiezhu;
    }

    /**
     * Holder for the type-2 layout, which also carries the per-type icon and background container.
     */
    class GroupViewHolder2 {
        public ImageView ivComment;
        public TextView tvName;
        public TextView tvDate;
        public TextView tvContent;
        public TextView dynamic_title;
        public ImageView img;
        public ImageView ivXiezhu;
        public ImageView dynamic_image;
        private RelativeLayout dynamic_ce_layout;
    }

    /**
     * Holder for the type-1 layout, which adds the title and the start-to-end time line.
     */
    class GroupViewHolder3 {
        public ImageView ivComment;
        public TextView tv_dynamicName;
        public ImageView iv_dynamicImg3;
        public TextView tvDate;
        public TextView tvContent;
        public TextView dynamic_title;
        public TextView timeStart;
    }

    /**
     * Holder for a comment row; only the single text view is looked up.
     */
    class ChildViewHolder {
        public TextView tvComment;
    }

    /**
     * 获取回复的名字
     *
     * @param listComment 评论集合
     * @param parentId    被回复评论的id
     * @return 被回复者的名字，找不到被回复的评论时为空串
     */
    public String getReplyToName(List<DynamicCommentModel> listComment, String parentId) {
        // If parentId is empty, the loop is skipped and this default literal is returned
        // unchanged.
        String toName = "我";
        // This counts the comments checked before a match. A break leaves it below the list size;
        // finishing the loop without a match leaves it equal to the size.
        int i = 0;
        if (!TextUtils.isEmpty(parentId)) {
            //回复的是评论
            for (DynamicCommentModel comment : listComment) {
                if (parentId.equals(comment.getId())) {
                    if (TextUtils.isEmpty(comment.getAppellation())) {
                        toName = "我";
                    } else {
                        toName = comment.getAppellation();
                    }
                    // The customer's own comment shows the self label even when it has an
                    // appellation, the same rule getChildView applies to the commenter's name.
                    if (comment.getCustId().equals(AppGlobal.mInstance.getCustomerModel().getId())) {
                        toName = "我";
                    }
                    break;
                }
                i++;
            }
            // For example, 3 comments with no id matching gives i == 3 and an empty name; an empty
            // list with a non-empty parentId gives 0 == 0 and also an empty name.
            if (i == listComment.size()) {
                toName = "";
            }
        }
        return toName;
    }

    /**
     * Sends the customer id, dynamic id and comment id. The server replies with the whole updated
     * DynamicModel rather than a status, and that entry replaces the one at groupPosition.
     */
    private void delComment(final int groupPosition, String dynamicId, String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        params.put("dynamicId", dynamicId);
        params.put("dynamicCommentId", commentId);
        new OkHttpRequest.Builder()
                .url(DOMAINNAME + "/mobile/delDynamicComment")
                .params(params)
                .post(new ResultCallback<DynamicModel>(mContext, DynamicAdapter.this) {
                    @Override
                    public void onResponse(DynamicModel response) {
                        // This replaces the entry at the position captured when the request was
                        // made, so it assumes no entry was inserted or removed before the response
                        // arrived.
                        dynamicList.remove(groupPosition);
                        dynamicList.add(groupPosition, response);
                        DynamicAdapter.this.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Implemented by the host: onComment comes from a group row's comment button, and onReply
     * comes from tapping a child comment row.
     */
    public interface DynamicAdapterOnclick {
        void onReply(DynamicCommentModel dynamicCommentModel, int groupPosition);

        void onComment(DynamicModel dynamicModel, int groupPosition);
    }

}
