/*
 * Renders coupon rows from CouponUseModel: amount, item name, minimum spend, validity range and a
 * status label. The base adapter supplies the layout through getLayoutId and a ToolViewHolder for
 * each row. getView checks the current time against the end time, and then the use type, to choose
 * the label and whether the card views are drawn selected. Only an unused coupon that has not
 * passed its end time stays selected.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.util.date.CustomDateUtil;
import com.eldara.common.model.CouponUseModel;

import java.util.List;

public class MyCouponListAdapter extends BaseListAdapter<CouponUseModel> {
    public MyCouponListAdapter(Context context, List<CouponUseModel> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_preferential_ticket;
    }

    @Override
    public void getView(int position, ToolViewHolder holder, CouponUseModel bean) {
//        优惠券金额
        holder.tvSetText(R.id.tv_couponPrice, "" + bean.getPrice().intValue());
//        优惠券主题
        holder.tvSetText(R.id.preferential_ticket_title,bean.getCompliantItemName());
//        满多少元可用
        holder.tvSetText(R.id.tv_priceUseConditions,"满"+bean.getPriceUseConditions().intValue()+"元可用");
//        有效期
        TextView tvTime = (TextView)holder.getChildView(R.id.tv_couponTime);
        // Both times are turned into strings and formatted by CustomDateUtil with the yyyy-MM-dd
        // pattern, then joined with "至".
        tvTime.setText(CustomDateUtil.getStrTime(bean.getBeginTime()+"", "yyyy-MM-dd") +"至"+CustomDateUtil.getStrTime(bean.getEndTime()+"", "yyyy-MM-dd"));
//        现在时间小于该截至时间    可以使用
        TextView tvUse = (TextView)holder.getChildView(R.id.tv_couponUse);
        LinearLayout ll_couponContent = (LinearLayout)holder.getChildView(R.id.ll_couponContent);
        RelativeLayout rl_couponTop = (RelativeLayout)holder.getChildView(R.id.rl_couponTop);
        // The end time is compared with System.currentTimeMillis, so it is taken as epoch
        // milliseconds; a coupon still counts as valid at exactly its end time.
        long currTime = System.currentTimeMillis();
        if(currTime<=bean.getEndTime()){
            ll_couponContent.setSelected(true);
            rl_couponTop.setSelected(true);
            tvTime.setSelected(true);
            tvUse.setSelected(true);
            // Only use type 0 counts as unused; any other value takes the used branch.
            if(bean.getUseType()==0){
//                未使用
                tvUse.setText("去使用");
            }else{
//                已使用状态
                tvUse.setText("已使用");
                // Selection is set above and cleared here, so a used coupon ends up in the same
                // state as an expired one.
                ll_couponContent.setSelected(false);
                rl_couponTop.setSelected(false);
                tvTime.setSelected(false);
                tvUse.setSelected(false);
            }
        }else{
//            取消选中状态
            ll_couponContent.setSelected(false);
            rl_couponTop.setSelected(false);
            tvTime.setSelected(false);
            tvUse.setSelected(false);
            if(bean.getUseType()==0){
//                未使用
                tvUse.setText("已过期");
            }else{
//                已使用状态
                tvUse.setText("已使用");
            }
        }

    }

}
