/*
 * Fills each item_combo_list row with a service package through BaseListAdapter's getLayoutId and
 * getView hooks. It loads a thumbnail from a download URL built from the photo path, then sets the
 * name, price and description. The price is rounded half-up to whole units and followed by the
 * cycle text, so 99.5 shows as ￥100 plus the cycle. One specific package id has its price hidden.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.model.ServiceCombinationModel;
import com.eldara.boocaacare.util.ImageLoadUtil;

import java.math.BigDecimal;
import java.util.List;

public class ComboListAdapter extends BaseListAdapter<ServiceCombinationModel> {

    public ComboListAdapter(Context context, List<ServiceCombinationModel> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_combo_list;
    }

    @Override
    public void getView(int pos, ToolViewHolder vH, ServiceCombinationModel bean) {
        //显示图片
        ImageView iv = (ImageView) vH.getChildView(R.id.iv_comboItemImg);
        // The photo path is appended as is, so it must already be valid in a query string.
        String uri = "http://dev.careapp.example:8089/CareApp/mobile/downloadFile?path=" + bean.getMinPhoto();
        ImageLoadUtil.displayRectangleImage(uri,iv);
        //显示标题
        vH.tvSetText(R.id.tv_comboItemName, bean.getCombName());
        //显示价格
        vH.tvSetText(R.id.tv_comboItemPrice, "￥" + bean.getCombPrice().setScale(0, BigDecimal.ROUND_HALF_UP) + bean.getCombCycle());
        //显示详情
        vH.tvSetText(R.id.tv_comboItemDetails, bean.getDescription());
        //控制价格是否显示
        TextView tvPrice = (TextView) vH.getChildView(R.id.tv_comboItemPrice);
        // Only the package with this exact id hides its price. The else branch is needed because a
        // recycled row may have been hidden by that package.
        if("ddf61bb7-01b8-4abf-b8bd-6b0a1a62e59d".equals(bean.getId())){
            tvPrice.setVisibility(View.GONE);
        }else {
            tvPrice.setVisibility(View.VISIBLE);
        }
    }

}
