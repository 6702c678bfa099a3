/*
 * Fills each item_commend row for an order's service worker. Each row shows the worker's name,
 * begin and end dates as yyyy/MM/dd, a round head photo and two rating bars, one for specialty and
 * one for service. A user's change on either bar is written back into that row's
 * OrderPersonnelModel and the list is redrawn. The beans therefore hold the scores entered and can
 * be read back from the list they came from.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.model.OrderPersonnelModel;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.util.date.CustomDateUtil;

import java.util.List;

public class CommendAdapter extends BaseListAdapter<OrderPersonnelModel> {
    public CommendAdapter(Context context, List<OrderPersonnelModel> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_commend;
    }

    @Override
    public void getView(int pos, ToolViewHolder vH, final OrderPersonnelModel bean) {
        //显示名字
        vH.tvSetText(R.id.tv_serviceName, bean.getPerModel().getName());
        //显示开始时间和结束时间
        vH.tvSetText(R.id.tv_serviceStartTime, CustomDateUtil.getStrTime("" +bean.getBeginTime(),"yyyy/MM/dd"));
        vH.tvSetText(R.id.tv_serviceEndTime,CustomDateUtil.getStrTime(""+bean.getEndTime(),"yyyy/MM/dd"));
        //显示头像
        ImageView iv = (ImageView) vH.getChildView(R.id.iv_servicePhoto);
        // The head photo path is appended as is to the download URL.
        String url = "http://dev.careapp.example:8089/CareApp/mobile/downloadFile?path=" + bean.getPerModel().getHeadPhoto();
        ImageLoadUtil.displayRoundImage(url,iv);
        //显示已经评分
        final RatingBar specialtyRating=(RatingBar)vH.getChildView(R.id.commend_rating1);
        final RatingBar serviceRating=(RatingBar)vH.getChildView(R.id.commend_rating2);
        //复用的行还挂着上一条的监听, 先摘掉再显示本条评分
        specialtyRating.setOnRatingBarChangeListener(null);
        serviceRating.setOnRatingBarChangeListener(null);
       // The ratings are set while no listener is attached, so showing a row's stored score never
       // writes into the bean or triggers another redraw.
       specialtyRating.setRating(bean.getSpecialtyNum());
       serviceRating.setRating(bean.getServiceNum());
        //设置评分监听
        specialtyRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated to int, so 3.5 is stored as 3. The redraw then
                // makes the bar show 3. The listener holds this row's own bean, so each bar
                // updates only its item.
                bean.setSpecialtyNum((int)rating);
                notifyDataSetChanged();
            }
        });
        serviceRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The service score is handled like the specialty score, truncated to int and
                // followed by a redraw.
                bean.setServiceNum((int)rating);
                notifyDataSetChanged();
            }
        });

    }
}
