/*
 * Renders a feed of DynamicModel items on top of a generic list adapter that binds named keys to
 * row views. getPropertyValue supplies the value the base asks for under each key. getView then
 * takes the row the base built, reads the view array kept in its tag, sets the date text and the
 * date header, and chooses a layout by item type. Type 10 is a reminder and types 21 to 24 are
 * measurements with their own icon and background. Every other type uses a third layout. An assist
 * value of "-1" hides the assist indicator in the reminder and measurement layouts.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.ConsumerModel;
import com.eldara.common.model.DynamicModel;

import java.util.List;

public class AppDynamicsAdapter extends ExtListObjAdapter {
    public AppDynamicsAdapter(Context ctx, List<?> data,
                              int layoutId, String[] from, int[] to) {
        super(ctx, data, layoutId, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = super.getView(position, convertView, parent);
        DynamicModel data = (DynamicModel) this.getItem(position);

        // The row tag is read as a View array. The fixed indexes below must stay in step with
        // however that array is filled, and index 17 means it needs at least 18 entries.
        View[] holder = (View[]) vi.getTag();

        TextView dynamic_date = (TextView) holder[0];
        ImageView dynamic_isxiezhu = (ImageView) holder[1];
        ImageView dynamic_image = (ImageView) holder[4];
        ImageView dynamic_isxiezhu2 = (ImageView) holder[6];
        RelativeLayout dynamic_date_layout = (RelativeLayout) holder[9];
        RelativeLayout dynamic_remind_layout = (RelativeLayout) holder[10];
        RelativeLayout dynamic_celiang_layout = (RelativeLayout) holder[11];
        RelativeLayout dynamic_ce_layout = (RelativeLayout) holder[12];
        RelativeLayout dynamic_yihu_layout = (RelativeLayout) holder[17];

        // getTime is printed and parsed back as a long, so its text must be a plain integer such
        // as 1500000000000. A null or decimal value would make parseLong throw.
        String timestamp = data.getTime() + "";
        String date = StringUtil.formatDateTime(Long.parseLong(timestamp));
        dynamic_date.setText(date);

        // Status 1 shows the date header and any other status hides it. Both branches are needed
        // because a reused row may carry the other state.
        if (data.getStatus() == 1) {
            dynamic_date_layout.setVisibility(View.VISIBLE);
        } else {
            dynamic_date_layout.setVisibility(View.GONE);
        }

        int type = data.getType();
        String assist = data.getAssist();
        // Reminders use the assist indicator at holder[1], while the measurement branches below
        // use the one at holder[6].
        if (type == 10) {
            dynamic_image.setBackgroundResource(R.mipmap.dynamic_tixing);
            dynamic_celiang_layout.setVisibility(View.GONE);
            dynamic_yihu_layout.setVisibility(View.GONE);
            dynamic_remind_layout.setVisibility(View.VISIBLE);
            if ("-1".equals(assist)) {
                dynamic_isxiezhu.setVisibility(View.GONE);
            } else {
                dynamic_isxiezhu.setVisibility(View.VISIBLE);
            }
        } else if (type == 21) {
            dynamic_image.setBackgroundResource(R.mipmap.dynamic_xueya2);
            dynamic_remind_layout.setVisibility(View.GONE);
            dynamic_yihu_layout.setVisibility(View.GONE);
            dynamic_celiang_layout.setVisibility(View.VISIBLE);
            dynamic_ce_layout.setBackgroundResource(R.mipmap.xueya2);
            if ("-1".equals(assist)) {
                dynamic_isxiezhu2.setVisibility(View.GONE);
            } else {
                dynamic_isxiezhu2.setVisibility(View.VISIBLE);
            }
        } else if (type == 22) {
            dynamic_image.setBackgroundResource(R.mipmap.dynamic_xuetang2);
            dynamic_remind_layout.setVisibility(View.GONE);
            dynamic_yihu_layout.setVisibility(View.GONE);
            dynamic_celiang_layout.setVisibility(View.VISIBLE);
            dynamic_ce_layout.setBackgroundResource(R.mipmap.suggar);
            if ("-1".equals(assist)) {
                dynamic_isxiezhu2.setVisibility(View.GONE);
            } else {
                dynamic_isxiezhu2.setVisibility(View.VISIBLE);
            }
        } else if (type == 23) {
            dynamic_image.setBackgroundResource(R.mipmap.dynamic_xinlv2);
            dynamic_remind_layout.setVisibility(View.GONE);
            dynamic_yihu_layout.setVisibility(View.GONE);
            dynamic_celiang_layout.setVisibility(View.VISIBLE);
            dynamic_ce_layout.setBackgroundResource(R.mipmap.xinlv2);
            if ("-1".equals(assist)) {
                dynamic_isxiezhu2.setVisibility(View.GONE);
            } else {
                dynamic_isxiezhu2.setVisibility(View.VISIBLE);
            }
        } else if (type == 24) {
            dynamic_image.setBackgroundResource(R.mipmap.dynamic_ewai2);
            dynamic_remind_layout.setVisibility(View.GONE);
            dynamic_yihu_layout.setVisibility(View.GONE);
            dynamic_celiang_layout.setVisibility(View.VISIBLE);
            dynamic_ce_layout.setBackgroundResource(R.mipmap.ewai2);
            if ("-1".equals(assist)) {
                dynamic_isxiezhu2.setVisibility(View.GONE);
            } else {
                dynamic_isxiezhu2.setVisibility(View.VISIBLE);
            }
        } else {
            // For any other type, dynamic_image and both assist indicators are not touched, so a
            // reused row keeps whatever an earlier item set on them.
            dynamic_yihu_layout.setVisibility(View.VISIBLE);
            dynamic_remind_layout.setVisibility(View.GONE);
            dynamic_celiang_layout.setVisibility(View.GONE);
        }

        return vi;
    }

    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag(R.string.view_tag_code);

            ConsumerModel data = (ConsumerModel) getItem(index);

            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

    /**
     * Several keys resolve to the same field (content, content2 and content3; title and title2;
     * datetime, datetime2 and datetime3). createTime returns the raw time unformatted, and a key
     * not listed yields "". For times, begin and end are each formatted as yyyy-MM-dd HH:mm and
     * joined with "至". The datetime keys use the same string-to-long round trip as getView, so
     * they need a plain integer.
     */
    @Override   //dataSet入参当前数据
    public Object getPropertyValue(Object dataSet, String key) {
        DynamicModel item = (DynamicModel) dataSet;
        return "createTime".equals(key) ? item.getTime() :
               "content".equals(key) ? item.getContent() :
               "content2".equals(key) ? item.getContent() :
               "content3".equals(key) ? item.getContent() :
               "title".equals(key) ? item.getTitle() :
               "title2".equals(key) ? item.getTitle() :
               "times".equals(key) ? StringUtil.getSimpDateByLong(item.getBeginTime(), "yyyy-MM-dd HH:mm") + "至" + StringUtil.getSimpDateByLong(item.getEndTime(), "yyyy-MM-dd HH:mm") :
               "datetime".equals(key) ? StringUtil.getSimpDateByLong(Long.parseLong(item.getTime() + ""), "HH:mm") :
               "datetime2".equals(key) ? StringUtil.getSimpDateByLong(Long.parseLong(item.getTime() + ""), "HH:mm") :
               "datetime3".equals(key) ? StringUtil.getSimpDateByLong(Long.parseLong(item.getTime() + ""), "HH:mm") :
        "";
    }
}
