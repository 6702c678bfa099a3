/*
 * Shows daily service entries through BaseListAdapter, which inflates item_everyday_service and
 * hands each row's holder and bean to getView. Tapping a row flips the bean's check flag unless
 * the bean is already confirmed, and the refresh then re-binds the checkbox from that flag.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.model.EveryDayServiceBean;

import java.util.List;

public class EveryDayServiceAdapter extends BaseListAdapter<EveryDayServiceBean> {

    public EveryDayServiceAdapter(Context context, List<EveryDayServiceBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_everyday_service;
    }

    @Override
    public void getView(int position, ToolViewHolder holder, final EveryDayServiceBean bean) {
        final CheckBox cb_everyDaySubmit = (CheckBox) holder.getChildView(R.id.cb_everyDaySubmit);
        // 点击切换未确认条目的选中状态
        LinearLayout ll_everyDayContent = (LinearLayout) holder.getChildView(R.id.ll_everyDayContent);
        ll_everyDayContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean.isConfirm()) {
                    // The new flag is the inverse of the checkbox state set at the last bind, and
                    // it is kept on the bean so it survives view recycling; notifyDataSetChanged
                    // then redraws the checkbox from it.
                    bean.setCheck(!cb_everyDaySubmit.isChecked());
                    EveryDayServiceAdapter.this.notifyDataSetChanged();
                }
            }
        });
        cb_everyDaySubmit.setChecked(bean.isCheck());
        holder.tvSetText(R.id.tv_everyDayName, bean.getComboName());
        holder.tvSetText(R.id.tv_everyDayTime, bean.getTime());
        holder.tvSetText(R.id.tv_everyDayDetails, bean.getContent());
    }

}
