/*
 * Lists a user's points records from IntegralModel with a signed amount, the reason name, and the
 * date and time of creation. The holder class passed to MyBaseAdapter carries the layout and view
 * ids as annotations. getView takes the holder from the row's tag, formats the model and fills the
 * four TextViews.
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
import com.eldara.common.model.IntegralModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description：个人积分获取记录。
 */
public class MyIntegralDetailAdapter extends MyBaseAdapter<IntegralModel> {

    public MyIntegralDetailAdapter(Context context) {
        super(context, MyIntegralViewHolder.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        MyIntegralViewHolder holder = (MyIntegralViewHolder) view.getTag();
        IntegralModel model = getItem(position);
        // Negative values already carry "-", and all others get a '+', so 5 shows as "+5", -3 as
        // "-3" and 0 as "+0".
        String count = String.valueOf(model.integral);
        if (!count.contains("-")) {
            count = '+' + count;
        }
        holder.countTextView.setText(count);
        holder.reasonTextView.setText(model.integralTypeName);
        // The Date constructor takes createTime as epoch milliseconds; both formats render it in
        // the device's default time zone.
        Date date = new Date(model.createTime);
        holder.dateTextView.setText(formatDate.format(date));
        holder.timeTextView.setText(formatTime.format(date));
        return view;
    }

    /**
     * These formatters are shared by all rows and keep mutable state, so they are only safe on the
     * single thread that calls getView.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    private SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm", Locale.CHINA);

    @ListAdapterLayoutId(R.layout.item_my_integral)
    public static class MyIntegralViewHolder extends BaseViewHolder {
        @ListAdapterViewId(R.id.my_integral_record_count)
        TextView countTextView;
        @ListAdapterViewId(R.id.my_integral_record_reason)
        TextView reasonTextView;
        @ListAdapterViewId(R.id.my_integral_record_date)
        TextView dateTextView;
        @ListAdapterViewId(R.id.my_integral_record_time)
        TextView timeTextView;
    }
}
