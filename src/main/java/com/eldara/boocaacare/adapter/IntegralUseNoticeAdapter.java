/*
 * Shows title and content pairs of usage notes. The holder class passed to MyBaseAdapter names the
 * row layout and view ids through annotations. getView takes that holder back from the row's tag
 * and fills its two TextViews from the IntegralUseNoticeModel at the position.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.baseadapter.ListAdapterLayoutId;
import com.eldara.boocaacare.adapter.baseadapter.ListAdapterViewId;
import com.eldara.boocaacare.adapter.baseadapter.MyBaseAdapter;

/**
 * Description：声明使用Adapter的使用说明。
 */
public class IntegralUseNoticeAdapter extends MyBaseAdapter<IntegralUseNoticeAdapter.IntegralUseNoticeModel> {

    public IntegralUseNoticeAdapter(Context context) {
        super(context, IntegralUseNoticeViewHolder.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The tag must hold an IntegralUseNoticeViewHolder, the class handed to the superclass
        // constructor.
        IntegralUseNoticeViewHolder holder = (IntegralUseNoticeViewHolder) view.getTag();
        IntegralUseNoticeModel model = getItem(position);
        holder.titleTextView.setText(model.title);
        holder.contentTextView.setText(model.content);
        return view;
    }

    @ListAdapterLayoutId(R.layout.item_integral_use_notice)
    public static class IntegralUseNoticeViewHolder extends BaseViewHolder {
        @ListAdapterViewId(R.id.integral_use_notice_title)
        public TextView titleTextView;
        @ListAdapterViewId(R.id.integral_use_notice_content)
        public TextView contentTextView;
    }

    /**
     * A plain mutable pair; the adapter reads the two fields directly for each row.
     */
    public static class IntegralUseNoticeModel {
        public String title;
        public String content;

        public IntegralUseNoticeModel(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
