/*
 * Shows the latest comments, each paired by index with the DynamicModel it belongs to. setData
 * keeps the two lists aligned by removing the current user's own comments together with their
 * dynamics, then hands the comments to MyBaseAdapter. getDynamicModel and getView read
 * dynamicModels by the same position as getItem. Each row shows the commenter's name, content,
 * relative time and avatar, plus an icon chosen from the dynamic's type.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.baseadapter.ListAdapterLayoutId;
import com.eldara.boocaacare.adapter.baseadapter.ListAdapterViewId;
import com.eldara.boocaacare.adapter.baseadapter.MyBaseAdapter;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.util.date.CustomDateUtil;
import com.eldara.boocaacare.view.CircleImagesView;
import com.eldara.common.model.DynamicCommentModel;
import com.eldara.common.model.DynamicModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description：最新消息适配器。
 */
public class NewMessageListAdapter extends MyBaseAdapter<DynamicCommentModel> {
    public NewMessageListAdapter(Context context) {
        super(context, NewMessageListViewHolder.class);
    }

    /**
     * Holds no entries until setData runs, and must stay index-aligned with the adapter's data.
     */
    private List<DynamicModel> dynamicModels = new ArrayList<>();

    /**
     * Drops the current user's own comments from datas in place, so the caller's list is modified
     * too, and the dynamic paired with each dropped comment from dynamicModels.
     */
    public void setData(List<DynamicCommentModel> datas, List<DynamicModel> dynamicModels) {
        this.dynamicModels = dynamicModels;
        // dynamicModels needs at least as many elements as datas, because the second iterator
        // advances once for every comment.
        Iterator<DynamicCommentModel> iterator = datas.iterator();
        Iterator<DynamicModel> dynamicIterator = dynamicModels.iterator();
        while (iterator.hasNext()) {
            DynamicCommentModel model = iterator.next();
            // Advancing for kept comments too makes each removal hit the same index. Example:
            // comments [A(own), B, C(own)] with dynamics [d0, d1, d2] leave [B] and [d1].
            dynamicIterator.next();
            // TextUtils.equals treats two nulls as equal, so a comment with no customer id matches
            // when the user's id is also null.
            if (TextUtils.equals(model.getCustId(), AppGlobal.mInstance.getCustomerModel().getId())) {
                iterator.remove();
                dynamicIterator.remove();
            }
        }
        super.setData(datas);
    }

    /**
     * Positions refer to the filtered list, the same indexing getItem uses.
     */
    public DynamicModel getDynamicModel(int position) {
        return dynamicModels.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        NewMessageListViewHolder holder = (NewMessageListViewHolder) view.getTag();
        DynamicCommentModel model = getItem(position);
        // A null or empty appellation shows the fixed label "我".
        holder.nameTextView.setText(TextUtils.isEmpty(model.getAppellation()) ? "我" : model.getAppellation());
        holder.contentTextView.setText(model.getContent());
        // toPlainString writes the value as plain digits with no exponent, which is the form
        // passed to getTimeState.
        String createTime = new BigDecimal(model.getCreateTime()).toPlainString();
        String timeState = CustomDateUtil.getTimeState(createTime, "yyyy-MM-dd HH:mm:ss");
        holder.timeTextView.setText(timeState);
        // The avatar is requested from a fixed download endpoint, with the photo path appended as
        // the path query value.
        String avatarUrl = "http://files.example:8089/app/mobile/downloadFile?path=" + model.getPhoto();
        ImageLoadUtil.displayImage(avatarUrl, holder.headImageView);
        // 按动态类型选择图标
        int type = dynamicModels.get(position).getType();
        // Types without a case keep 0, and setImageResource(0) clears the icon, including one left
        // on a recycled row.
        int resId = 0;
        switch (type) {
            case 10:
                resId = R.mipmap.new_message_list_icon_10;
                break;
            case 21:
                resId = R.mipmap.new_message_list_icon_21;
                break;
            case 22:
                resId = R.mipmap.new_message_list_icon_22;
                break;
            case 23:
                resId = R.mipmap.new_message_list_icon_23;
                break;
            case 24:
                resId = R.mipmap.new_message_list_icon_24;
                break;
            case 25:
                resId = R.mipmap.new_message_list_icon_25;
                break;
            default:
                break;
        }
        holder.iconImageView.setImageResource(resId);
        return view;
    }

    @ListAdapterLayoutId(R.layout.item_view_new_message_list)
    public static class NewMessageListViewHolder extends BaseViewHolder {
        @ListAdapterViewId(R.id.item_new_message_list_head)
        CircleImagesView headImageView;
        @ListAdapterViewId(R.id.item_new_message_list_name)
        TextView nameTextView;
        @ListAdapterViewId(R.id.item_new_message_list_content)
        TextView contentTextView;
        @ListAdapterViewId(R.id.item_new_message_list_time)
        TextView timeTextView;
        @ListAdapterViewId(R.id.item_new_message_list_icon)
        ImageView iconImageView;
    }
}
