/*
 * Binds each order in the list to an order_item row: it fills the text fields from the order, then
 * picks which of the three row buttons to show and what they say from the order's status id and
 * hang-up flag. The chosen case is kept as an int type code, and the button click handlers switch
 * on that code to decide which OnClickListener callback runs or whether to phone customer service.
 * onBindViewHolder re-sets every visibility, text and listener on each bind, because RecyclerView
 * reuses holders across positions. The pending-payment row also reads a stored order number from
 * SharedPreferenceUtil to show a "processing" state after a recent payment.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.model.SubOrderResp;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.boocaacare.util.Utils;

import java.math.BigDecimal;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, and must be non-null because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<SubOrderResp> listData;

    /**
     * Must be set before the cancel, pay or evaluate buttons are tapped, since those handlers call
     * it without a null check; only the whole-row click checks for null.
     */
    private OnClickListener onClickListener;

    public OrderListAdapter(Context mContext, List<SubOrderResp> listData) {
        this.mContext = mContext;
        this.listData = listData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SubOrderResp order = listData.get(position);
        // The row click is rebound on every bind, so a reused holder reports the position it now
        // shows.
        viewHolder.setOnItemClick(position);
        viewHolder.order_number.setText(order.getOrderNo());
        viewHolder.order_status.setText(order.getOrderStatusName());
        viewHolder.order_price.setText(order.getActualMoney());//实付金额
        viewHolder.eldara_order_totalprce.setText(order.getOrderMoney());//总金额
        viewHolder.eldara_order_txtname.setText(order.getConsumerName());//销售对象
        // Only the exact string "0.0" becomes the no-discount label; any other value, such as "0"
        // or "0.00", is shown as given.
        viewHolder.eldara_order_youhui.setText("0.0".equals(order.getDiscountPrices()) ? "无折扣" : order.getDiscountPrices());//优惠折扣
        viewHolder.eldara_order_detail.setText(order.getComboName());//套餐名
        String pointsPrice = "无抵扣";
        // compareTo(...) == 1 means strictly above zero; intValue drops the fraction, so 12.8
        // points shows as "12", while null, 0 or a negative value keeps the no-deduction label.
        if (order.getPointsPrice() != null && order.getPointsPrice().compareTo(BigDecimal.ZERO) == 1) {
            pointsPrice = order.getPointsPrice().intValue() + "";
        }
        viewHolder.eldara_order_integer.setText(pointsPrice);//积分费用
        // A time of 0 or less clears the text so a reused row doesn't keep another order's date.
        if (order.getGenerateTime() > 0) {
            String time = StringUtil.getSimpDateByLong(order.getGenerateTime(), "yyyy.MM.dd");
            viewHolder.eldara_order_createtime.setText(time);
        } else {
            viewHolder.eldara_order_createtime.setText("");
        }
        // Reset first because only the pending-payment case shows this extra button again.
        viewHolder.eldara_order_Left1.setVisibility(View.GONE);
        // Type codes: 0 pending payment, 1 and 2 contact-service statuses, 3 complaint only, 4
        // completed, 5 hung up, 6 nothing to do; unknown statuses keep 0, but both buttons are
        // hidden so the 0 handlers can't be reached.
        int type = 0;
        boolean isDeal = false;
        if ("90b200ff-ffc8-494e-9ba6-fb5451fe6189".equals(order.getOrderStatus())) {//待付款
            viewHolder.eldara_order_Left1.setVisibility(View.VISIBLE);
            viewHolder.eldara_order_Left1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callCustomerService();
                }
            });
            type = 0;
            viewHolder.eldara_order_Left.setVisibility(View.VISIBLE);
            viewHolder.eldara_order_Right.setVisibility(View.VISIBLE);
            viewHolder.eldara_order_Left.setText("取消订单");
            viewHolder.eldara_order_Right.setText("付款");
            viewHolder.eldara_order_Right.setBackgroundResource(R.drawable.eldara_orange_selector);
            // The stored value is matched with contains, so one stored string can hold several
            // order numbers, e.g. "A1,B2" matches order "B2".
            String order_number_check = SharedPreferenceUtil.getInstance(mContext).getSharedStrValue("alipay_suc_order_number");
            // Paid recently but the server's payment callback hasn't arrived yet (status 0): hide
            // cancel, grey the pay button and mark it so taps do nothing.
            if (!TextUtils.isEmpty(order_number_check) && order_number_check.contains(order.getOrderNo()) && order.getPayCallbackStatus() == 0) {
                //最近支付的订单
                isDeal = true;
                viewHolder.eldara_order_Left.setVisibility(View.GONE);
                viewHolder.eldara_order_Right.setText("处理中");
                viewHolder.eldara_order_Right.setBackgroundResource(R.drawable.dealing_gray_shape);
            }
        } else if ("e93e175c-3433-4261-90aa-16a2ae4b80c6".equals(order.getOrderStatus())) {
            type = 1;
            viewHolder.eldara_order_Left.setVisibility(View.GONE);
            viewHolder.eldara_order_Right.setVisibility(View.VISIBLE);
            viewHolder.eldara_order_Right.setText("联系客服");
            viewHolder.eldara_order_Right.setBackgroundResource(R.drawable.save_main_color_bg_shape);
        } else if ("5afe96f9-e5d5-4982-adb1-e3bf2c90495d".equals(order.getOrderStatus())) {
            type = 2;
            viewHolder.eldara_order_Left.setVisibility(View.GONE);
            viewHolder.eldara_order_Right.setVisibility(View.VISIBLE);
            viewHolder.eldara_order_Right.setText("联系客服");
            viewHolder.eldara_order_Right.setBackgroundResource(R.drawable.save_main_color_bg_shape);
        } else if ("ecf5eb23-933e-4f95-9b1d-739f65aface3".equals(order.getOrderStatus())) {
            type = 3;
            viewHolder.eldara_order_Left.setVisibility(View.VISIBLE);
            viewHolder.eldara_order_Right.setVisibility(View.GONE);
            viewHolder.eldara_order_Left.setText("投诉");
        } else if ("ef199912-d171-4175-b44d-62c6aab1e95a".equals(order.getOrderStatus())) {//已完成
            type = 4;
            viewHolder.eldara_order_Left.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(order.getCommendId())) {
                viewHolder.eldara_order_Right.setVisibility(View.VISIBLE);
            } else {
                viewHolder.eldara_order_Right.setVisibility(View.GONE);
            }
            viewHolder.eldara_order_Left.setText("投诉");
            viewHolder.eldara_order_Right.setText("评价");
            viewHolder.eldara_order_Right.setBackgroundResource(R.drawable.eldara_blue_selector);
        } else if ("0e395e40-8929-4c1e-8673-aebcab1ac057".equals(order.getOrderStatus())) {
            type = 6;
            viewHolder.eldara_order_Left.setVisibility(View.GONE);
            viewHolder.eldara_order_Right.setVisibility(View.GONE);
        } else {
            viewHolder.eldara_order_Left.setVisibility(View.GONE);
            viewHolder.eldara_order_Right.setVisibility(View.GONE);
        }
        // Checked after the status chain so a hung-up order overrides whatever the status set up,
        // hiding both buttons.
        if (1 == order.getIsHangUp()) {//已挂起
            type = 5;
            viewHolder.eldara_order_Left.setVisibility(View.GONE);
            viewHolder.eldara_order_Right.setVisibility(View.GONE);
        }
        // Copied to a final local so the anonymous listeners below can capture the value chosen
        // for this bind.
        final int finalType = type;
        // Replaced on every bind; a reused holder would otherwise act on the previous order's type
        // and position.
        viewHolder.eldara_order_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (finalType) {
                    case 0://待付款--取消订单
                        onClickListener.onCancelOrder(position);
                        break;
                    case 3://投诉
                        callCustomerService();
                        break;
                    case 4://已完成--投诉
                        callCustomerService();
                        break;
                    default:
                        break;
                }
            }
        });
        final boolean finalIsDeal = isDeal;
        viewHolder.eldara_order_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (finalType) {
                    case 0://待付款--去支付
                        // Blocks a second payment while the earlier one is still being processed.
                        if (!finalIsDeal) {
                            onClickListener.onPayOrder(position);
                        }
                        break;
                    case 1://联系客服
                        callCustomerService();
                        break;
                    case 2://联系客服
                        callCustomerService();
                        break;
                    case 4://已完成--评价
                        onClickListener.onEvalution(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * onClick is the whole-row tap; onCancelOrder and onPayOrder come from the pending-payment
     * buttons, onEvalution from the completed order's right button; each receives the adapter
     * position.
     */
    public interface OnClickListener {

        void onClick(int position);

        void onCancelOrder(int position);

        void onPayOrder(int position);

        void onEvalution(int position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * 拨打客服电话！
     */
    private void callCustomerService() {
        Utils.callCustomerService(mContext);
    }

    /**
     * Looks up every row view once when the row is inflated, so binding only sets values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView order_number;
        private TextView order_status;
        private TextView order_price;
        private TextView eldara_order_detail;
        private TextView eldara_order_txtname;
        private TextView eldara_order_totalprce;
        private TextView eldara_order_youhui;
        private TextView eldara_order_integer;
        private TextView eldara_order_createtime;
        private Button eldara_order_Left;
        private Button eldara_order_Left1;
        private Button eldara_order_Right;

        public void setOnItemClick(final int position) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps before a listener is set are ignored.
                    if (onClickListener != null) {
                        onClickListener.onClick(position);
                    }
                }
            });
        }

        public ViewHolder(View itemView) {
            super(itemView);
            order_number = (TextView) itemView.findViewById(R.id.order_number);
            order_status = (TextView) itemView.findViewById(R.id.order_status);
            order_price = (TextView) itemView.findViewById(R.id.order_price);
            eldara_order_detail = (TextView) itemView.findViewById(R.id.eldara_order_detail);
            eldara_order_txtname = (TextView) itemView.findViewById(R.id.eldara_order_txtname);
            eldara_order_totalprce = (TextView) itemView.findViewById(R.id.eldara_order_totalprce);
            eldara_order_youhui = (TextView) itemView.findViewById(R.id.eldara_order_youhui);
            eldara_order_integer = (TextView) itemView.findViewById(R.id.eldara_order_integer);
            eldara_order_createtime = (TextView) itemView.findViewById(R.id.eldara_order_createtime);
            eldara_order_Left = (Button) itemView.findViewById(R.id.eldara_order_Left);
            eldara_order_Left1 = (Button) itemView.findViewById(R.id.eldara_order_Left1);
            eldara_order_Right = (Button) itemView.findViewById(R.id.eldara_order_Right);
        }
    }
}
