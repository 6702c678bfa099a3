/*
 * Shows a confirmation screen for a service combo and starts payment, in one of two modes chosen
 * by the "isPayAgain" intent extra: a new order built from a ServiceCombinationModel, or paying
 * again for an existing SubOrderResp. In new-order mode the presenter is asked for the coupon
 * count and the user's points, and the answers come back through onCouponCount and integralResult.
 * Picking a service recipient or a coupon returns through onActivityResult. Submit either posts
 * addOrder and then pays, or, once an order number exists, sends payAgain through BaseRequestTask,
 * whose result reaches mHandler. The payable amount is kept as text in eldara_order_price and is
 * recomputed from orderPrice minus couponPrice and integralPrice.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.OrderResp;
import com.eldara.boocaacare.model.ServiceCombinationModel;
import com.eldara.boocaacare.model.SubOrderResp;
import com.eldara.boocaacare.msg.OrderDetailsEvent;
import com.eldara.boocaacare.pay.AliPayControl;
import com.eldara.boocaacare.pay.WepayTool2;
import com.eldara.boocaacare.presenter.ComfrimOrderPresenter;
import com.eldara.boocaacare.presenter.contract.ComfrimOrderContract;
import com.eldara.boocaacare.util.NLogUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ConsumerModel;
import com.eldara.common.model.CouponUseModel;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认订单
 */
public class ComfrimOrderActivity extends BaseActivity implements View.OnClickListener,ComfrimOrderContract.View {
    /**
     * Request codes for startActivityForResult; onClick launches only CUST_RESULT and
     * COUPON_RESULT.
     */
    public static final int PHOTO_RESULT = 1;// 相册选择
    public static final int CAMERA_RESULT = 2;// 相机拍照
    public static final int COUPON_RESULT = 3;// 选择优惠券
    public static final int CUST_RESULT = 4;// 选择服务对象

    private RelativeLayout rl_eldara_order_info;// 服务对象
    private TextView eldara_order_info;

    private TextView eldara_order_service_name;// 商品名称
    private TextView eldara_order_service_price;// 价钱

    private TextView eldara_order_count2;// 次数
    private TextView eldara_order_txtcount;
    private TextView eldara_order_starttime;// 起始时间
    private TextView eldara_order_endtime;// 终止时间
    private TextView eldara_order_price;// 订单金额
    private TextView eldara_order_coup;// 优惠券

    private TextView eldara_order_service_lever;// 核定等级
    private TextView eldara_order_addr;// 服务地址

    private EditText eldara_order_txtservicedesc;// 服务特殊要求

    private RelativeLayout layout_coup, layout_zhifubao, layout_weixin;
    private CheckBox weixin, zhifubao;
    private Button btn_submit;
    private CheckBox cb_integral;// 积分抵扣

    /**
     * combo is set only in new-order mode. mSubOrderResp is set in pay-again mode or after
     * addOrder responds, and once it has a non-empty order number the submit button pays again
     * instead of creating another order.
     */
    private ServiceCombinationModel combo;
    /**
     * Stays null in new-order mode until a recipient is picked; eldara_order_info is filled at the
     * same time, so the submit check on that text keeps submitOrder from reading a null model.
     */
    private ConsumerModel consumerModel;
    private SubOrderResp mSubOrderResp;

    /**
     * Read by mHandler on success: 2 and 3 start payment and 1 does nothing; requestPayAgain sets
     * 3.
     */
    private int isRequestType = 1;
    private boolean isPayAgain = false;
    private ComfrimOrderPresenter mComfrimOrderPresenter= new ComfrimOrderPresenter(this);

    /**
     * orderPrice is fixed at the end of initData from the displayed amount; the coupon and points
     * deductions are always subtracted from this base, never from the current text.
     */
    private BigDecimal orderPrice = new BigDecimal(0);// 订单金额
    private BigDecimal couponPrice = new BigDecimal(0);// 优惠券价格
    private BigDecimal integralPrice = new BigDecimal(0);// 积分抵扣的金额
    private WepayTool2 wepayTool2;
    /**
     * Receives results from BaseRequestTask: what 0 is logged as success, 1 carries a BaseResponse
     * whose message is shown, and 201 hides the loading dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Drops late messages once the activity is finishing, because the dialog below needs a
            // live window.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    NLogUtil.logE("Eldara_OrderDetailActivity", "SUC");
                    if (isRequestType == 2) {// 签约订单
                        OrderResp obj = (OrderResp) msg.obj;
                        setPayStyle();
                    } else if (isRequestType == 1) { // 服务订单

                    } else { // 续约订单
                        setPayStyle();
                    }
                    break;

                case 1:
                    // 在界面上给予提示
                    BaseResponse resp = (BaseResponse) msg.obj;
                    // Confirming the error dialog posts OrderDetailsEvent(true) on the default
                    // EventBus so its subscribers are told before this screen closes.
                    new AlertDialogs(ComfrimOrderActivity.this).builder().setMsg(resp.getMessage())
                            .setNegativeButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    EventBus.getDefault().post(new OrderDetailsEvent(true));
                                    finish();
                                }
                            }).show();
                    break;

                case 201:
                    hideLoadingDialog();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_orderdetail, 0);
        setTitleName("确认订单");
        // Pay-again mode reads the order from the "order" extra; otherwise the combo comes from
        // "intent_flag".
        isPayAgain=getIntent().getBooleanExtra("isPayAgain",false);
        if(isPayAgain){
            mSubOrderResp=(SubOrderResp)getIntent().getSerializableExtra("order");
        }else{
            combo = (ServiceCombinationModel) getIntent().getSerializableExtra("intent_flag");
        }
        // initView fills every view and, in new-order mode, already asks the presenter for coupons
        // and points.
        initView();
        mComfrimOrderPresenter.attachView(this);
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        rl_eldara_order_info = (RelativeLayout) findViewById(R.id.rl_eldara_order_info);
        btn_submit = (Button) this.findViewById(R.id.order_btn_submit);
        rl_eldara_order_info.setOnClickListener(this);

        layout_coup = (RelativeLayout) findViewById(R.id.layout_coup);
        layout_coup.setOnClickListener(this);

        eldara_order_service_name = (TextView) findViewById(R.id.eldara_order_service_name);
        eldara_order_service_price = (TextView) findViewById(R.id.eldara_order_service_price);

        eldara_order_count2 = (TextView) findViewById(R.id.eldara_order_count2);
        eldara_order_txtcount = (TextView) findViewById(R.id.eldara_order_txtcount);
        eldara_order_starttime = (TextView) findViewById(R.id.eldara_order_starttime);
        eldara_order_endtime = (TextView) findViewById(R.id.eldara_order_endtime);
        eldara_order_price = (TextView) findViewById(R.id.eldara_order_price);
        eldara_order_coup = (TextView) findViewById(R.id.eldara_order_coup);

        eldara_order_info = (TextView) findViewById(R.id.eldara_order_info);
        eldara_order_addr = (TextView) findViewById(R.id.eldara_order_addr);
        eldara_order_service_lever = (TextView) findViewById(R.id.eldara_order_service_lever);

        eldara_order_txtservicedesc = (EditText) findViewById(R.id.eldara_order_txtservicedesc);
        cb_integral = (CheckBox) findViewById(R.id.wt_integral);

        // Payment boxes are bound first; initListener runs last because the submit handler reads
        // those boxes and the integral listener uses orderPrice set by initData.
        getDataPick();
        initData();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // New-order mode needs a combo; any other case falls to pay-again mode, which needs
        // mSubOrderResp to be non-null.
        if (!isPayAgain && combo != null) {// 判断是否签约续约
            // 服务名称
            eldara_order_service_name.setText(combo.getCombName());
            // 订单金额---服务价格（四舍五入取整）
            eldara_order_service_price.setText("￥"
                    + combo.getCombPrice().multiply(new BigDecimal(combo.getBuyNum())).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            // The same rounded value becomes the payable amount, later parsed into orderPrice.
            eldara_order_price.setText(combo
                    .getCombPrice()
                    .multiply(new BigDecimal(combo.getBuyNum()))
                    .setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toString());
            // 跟随服务
            eldara_order_txtcount.setText(combo.getBuyNum() + combo.getCombCycle().replace("/", " "));
            eldara_order_count2.setText(combo.getOrderCountDescription());

            eldara_order_starttime.setText(combo.getStartTime());
            eldara_order_endtime.setText(combo.getEndTime());

            String id;
            if (combo != null) {
                id = combo.getId();
            } else {
                id = mSubOrderResp.getComboId();
            }
            // The coupon query uses the displayed rounded price without the currency sign,
            // together with the combo id.
            mComfrimOrderPresenter.searchCouponCount(
                    eldara_order_service_price.getText().toString().replace("￥", ""), id);
            mComfrimOrderPresenter.searchIntegral(appGlobal.getCustomerModel().getId());
        } else {
            // Pay-again mode shows the stored order and locks the recipient, coupon, points and
            // description so the same order is paid as saved.
            eldara_order_service_name.setText(mSubOrderResp.getComboName());
            eldara_order_service_price.setText("￥" + mSubOrderResp.getComboPrice() * mSubOrderResp.getComboCount());
            // The payable amount is the order's stored actualMoney, not a recomputed price times
            // count.
            eldara_order_price.setText(mSubOrderResp.getActualMoney());
            eldara_order_txtcount.setText(mSubOrderResp.getComboCount() + mSubOrderResp.getCombCycle().replace("/", " "));
            eldara_order_count2.setText(mSubOrderResp.getOrderCountDescription());

            eldara_order_starttime.setText(mSubOrderResp.getBeginTime());
            eldara_order_endtime.setText(mSubOrderResp.getEndTime());

            rl_eldara_order_info.setEnabled(false);
            eldara_order_info.setText(mSubOrderResp.getConsumerName() + "  " + mSubOrderResp.getTelephone());

            consumerModel = new ConsumerModel();
            consumerModel.setProvinceName(mSubOrderResp.getServiceProvince());
            consumerModel.setCityName(mSubOrderResp.getServiceCity());
            consumerModel.setCityDistrict(mSubOrderResp.getServiceDistrict());
            consumerModel.setAddress(mSubOrderResp.getServiceAddr());
            eldara_order_addr.setText(consumerModel.getProvinceName() + consumerModel.getCityName()
                    + consumerModel.getCityDistrict() + consumerModel.getAddress());

            ((LinearLayout) findViewById(R.id.ll_integralAndTicket)).setVisibility(View.GONE);
            layout_coup.setEnabled(false);

            eldara_order_txtservicedesc.setEnabled(false);
            eldara_order_txtservicedesc.setText(mSubOrderResp.getDescription());
        }
        // The text must be a plain decimal, or the BigDecimal constructor throws
        // NumberFormatException; in pay-again mode this relies on actualMoney.
        orderPrice = new BigDecimal(eldara_order_price.getText().toString());
    }

    /**
     * 得到付款方式
     */
    private void getDataPick() {

        layout_zhifubao = (RelativeLayout) findViewById(R.id.layout_zhifubao);
        layout_weixin = (RelativeLayout) findViewById(R.id.layout_weixin);
        weixin = (CheckBox) findViewById(R.id.weixin_cbx);
        zhifubao = (CheckBox) findViewById(R.id.zhifubao_cbx);
        // Alipay is the default payment method.
        zhifubao.setChecked(true);

        // Tapping a row checks its box and clears the other one.
        layout_zhifubao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                zhifubao.setChecked(true);
                weixin.setChecked(false);
            }
        });

        layout_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                weixin.setChecked(true);
                zhifubao.setChecked(false);
            }
        });

        // These listeners keep the boxes exclusive when a box itself is tapped; unchecking the
        // checked box leaves none selected, which the submit handler rejects with a toast.
        weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked && zhifubao.isChecked()) {
                    zhifubao.setChecked(false);
                }

            }
        });

        zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked && weixin.isChecked()) {
                    weixin.setChecked(false);
                }
            }
        });

    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Reached only in new-order mode after the recipient check, so combo and consumerModel are
        // both set here.
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", appGlobal.getCustomerModel().getId());
        params.put("scomboId", combo.getId());
        params.put("scomboName", combo.getCombName());
        params.put("scomboCount", "" + combo.getBuyNum());
        params.put("serviceType", combo.getServiceType());
        // 服务对象信息
        params.put("consumerId", consumerModel.getId());
        params.put("consumerName", consumerModel.getConsumerName());
        params.put("telephone", consumerModel.getTelephone());
        params.put("serviceAddr", consumerModel.getAddress());
        params.put("serviceProvince", consumerModel.getProvinceName());
        params.put("serviceCity", consumerModel.getCityName());
        params.put("serviceDistrict", consumerModel.getCityDistrict());
        // 服务时间
        String[] startTime = combo.getStartTime().split(" ");
        String[] endTime = combo.getEndTime().split(" ");
        params.put("beginTime", startTime[0]);
        params.put("endTime", endTime[0]);
        // 服务时段
        params.put("dayBeginTime", startTime[1]);
        params.put("dayEndTime", endTime[1]);

        // 服务特殊要求
        params.put("description", eldara_order_txtservicedesc.getText().toString());

        // 跟随服务需要的参数
        params.put("scombType", combo.getCombType() + "");// 服务组合类型
        params.put("scomboPrice", combo.getCombPrice().toString());// 服务组合单价（没有计算的）
        params.put("scombCostPrice", combo.getCombCostPrice().toString());// 服务组合成本价
        params.put("scombFrequency", combo.getCombFrequency() + "");// 服务组合频次
        params.put("scombCycle", combo.getCombCycleInt() + "");// 服务组合周期
        // The original order id is sent only for combo type 3.
        if (combo.getCombType() == 3) {
            params.put("scombFindItemId", combo.getScombFindItemId());// 服务组合原单Id
        }
        // Points are sent as amount × 100, so a 2 deduction sends "200" points and pointsPrice
        // "2".
        params.put("bonusPoints", integralPrice.multiply(new BigDecimal(100)).toString());// 使用积分数量
        params.put("pointsPrice", integralPrice.toString());// 积分抵扣金额

        // With no coupon chosen, both coupon fields go as empty strings.
        if (couponUseModel == null) {// 优惠券Id
            params.put("coupId", "");
            params.put("discountPrices", "");// 优惠券的金额
        } else {
            params.put("discountPrices", couponUseModel.getPrice().toString());// 优惠券的金额
            params.put("coupId", couponUseModel.getId());
        }
        // orderMoney is the unrounded price times quantity (99.5 × 2 gives "199.0"), while
        // actualMoney is the displayed rounded and discounted text.
        params.put("orderMoney", combo.getCombPrice().multiply(new BigDecimal(combo.getBuyNum())).toString());// 订单总金额
        // 订单实际发生金额
        params.put("actualMoney", eldara_order_price.getText().toString());// 实收金额

        // paymentSource is "2" when weixin is checked, otherwise "1"; setPayStyle uses the same
        // mapping.
        if (weixin.isChecked()) {
            params.put("paymentSource", "2");
        } else {
            params.put("paymentSource", "1");
        }
        // 跨天标志
        params.put("crossDay", getIntent().getIntExtra("crossDay", 0) + "");

        // The returned order is kept before paying, so a later tap on submit goes to
        // requestPayAgain instead of adding a second order.
        new OkHttpRequest.Builder().url("http://api.example:8089/CareApp/mobile/addOrder").params(params)
                .post(new ResultCallback<SubOrderResp>(this, this) {

                    @Override
                    public void onResponse(SubOrderResp response) {
                        mSubOrderResp = response;
                        setPayStyle();
                    }
                });
    }

    /**
     * 初始化监听器 设置费用抵扣积分钩点
     */
    private void initListener() {
        /**
         * 积分抵扣
         */
        cb_integral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {

                // Integer division keeps only whole 100-point units: 250 points give a deduction
                // of 2.
                if (ischecked) {
                    integralPrice = new BigDecimal(myIntegral / 100);
                } else {
                    integralPrice = new BigDecimal(0);
                }
                // intValue truncates the result: 199 − 10.5 − 2 = 186.5 shows as "186".
                eldara_order_price.setText(orderPrice.subtract(couponPrice).subtract(integralPrice).intValue() + "");
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An existing order number means pay again; otherwise a recipient and a payment
                // method must be chosen first.
                if (mSubOrderResp != null && !TextUtils.isEmpty(mSubOrderResp.getOrderNo())) {
                    requestPayAgain();
                } else {
                    if (TextUtils.isEmpty(eldara_order_info.getText())) {
                        showMessageToast("请选择服务对象！");
                        return;
                    }

                    if (!weixin.isChecked() && !zhifubao.isChecked()) {
                        showMessageToast("请选择支付方式");
                        return;
                    }
                    submitOrder();
                }

            }
        });

    }

    /**
     * Sets isRequestType to 3 so a success message in mHandler starts payment. It sends the
     * current payable text, the coupon, the payment source as an Integer, and the order's version.
     */
    private void requestPayAgain() {
        isRequestType = 3;
        showLoadingDialog("");
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        urlParams.put("orderNo", mSubOrderResp.getOrderNo());
        urlParams.put("actualMoney", eldara_order_price.getText().toString());// 实收金额
        if (couponUseModel == null) {// 优惠券Id
            urlParams.put("coupId", "");
            urlParams.put("discountPrices", "");// 优惠券的金额
        } else {
            urlParams.put("discountPrices", couponUseModel.getPrice());// 优惠券的金额
            urlParams.put("coupId", couponUseModel.getId());
        }
        if (weixin.isChecked()) {
            urlParams.put("paymentSource", 2);
        } else {
            urlParams.put("paymentSource", 1);
        }
        urlParams.put("version", mSubOrderResp.getVersion());

        // The handler set here is how the task's result gets back to mHandler.
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://api.example:8089/CareApp/mobile/payAgain");
        params.setUrlParams(urlParams);
        params.setResp(new BaseResponse());

        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    /**
     * Requires mSubOrderResp to be set; the chosen payment source is written into it before the
     * pay helper receives it.
     */
    private void setPayStyle() {
        int PaymentSource = weixin.isChecked() ? 2 : 1;
        mSubOrderResp.setPaymentSource(PaymentSource);
        if (PaymentSource == 2) {// 微信
            // The amount goes in hundredths: actualMoney "187.5" becomes 18750.0 and is formatted
            // as "18750". DecimalFormat rounds half-even by default, and if parsing fails the
            // default "1" is sent.
            String price = "1";// 微信支付最小单位为分
            try {
                double prices = Double.parseDouble(mSubOrderResp.getActualMoney()) * 100;
                DecimalFormat df = new DecimalFormat("0");// 格式化小数
                price = df.format(prices);// 返回的是String类型
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            // Full-width colons in the combo name become "-" in the item description.
            String itemDetail = mSubOrderResp.getComboName().replaceAll("：", "-");
            wepayTool2 = new WepayTool2(this, mSubOrderResp, mSubOrderResp.getOrderNo(), price, itemDetail);
            wepayTool2.pay();
        } else {// 支付宝
            AliPayControl aliPay = new AliPayControl(this, mSubOrderResp);
            aliPay.pay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_RESULT:
            case CAMERA_RESULT:
                if (resultCode == RESULT_OK) {
                }
                break;
            // Stores couponPrice and recomputes the payable amount as the truncated (orderPrice −
            // integralPrice) minus the coupon, e.g. 199 − 2 − 10 = 187.0, formatted with the "0"
            // pattern. A null coupon price counts as 0.
            case COUPON_RESULT:
                if (resultCode == RESULT_OK) {
                    couponUseModel = (CouponUseModel) data.getSerializableExtra("detail");
                    eldara_order_coup.setText("优惠" + couponUseModel.getPrice() + "元");

                    double price = 0;
                    if (couponUseModel.getPrice() != null) {
                        price = couponUseModel.getPrice().doubleValue();
                    }
                    couponPrice = new BigDecimal(price);
                    String servicePrice = StringUtil.decimalFormatPrice(
                            orderPrice.subtract(integralPrice).intValue() - price + "", "0");
                    eldara_order_price.setText(servicePrice);
                }
                break;
            // Replaces the recipient model along with the name, phone and address texts that
            // submitOrder and the submit check depend on.
            case CUST_RESULT:// 切换服务对象
                if (resultCode == RESULT_OK) {
                    consumerModel = (ConsumerModel) data.getSerializableExtra("detail");

                    eldara_order_info.setText(consumerModel.getConsumerName() + "  " + consumerModel.getTelephone());

                    eldara_order_addr.setText(consumerModel.getProvinceName() + consumerModel.getCityName()
                            + consumerModel.getCityDistrict() + consumerModel.getAddress());

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Opens the recipient list with an empty "childFlag" and expects the chosen
            // ConsumerModel back under "detail".
            case R.id.rl_eldara_order_info: {// 服务对象
                Intent it = new Intent(this, Eldara_ConsumerListActivity.class);
                Bundle bl = new Bundle();
                bl.putString("childFlag", "");
                it.putExtras(bl);
                startActivityForResult(it, CUST_RESULT);
            }
                break;

            case R.id.layout_coup: {
                {
                    Intent it = new Intent(this, Eldara_CouponListActivity.class);
                    Bundle bl = new Bundle();
                    // The coupon list gets the base orderPrice before any deductions, plus the
                    // combo id, or the order's combo id in pay-again mode.
                    bl.putString("price", orderPrice.toString());
                    String id;
                    if (combo != null) {
                        id = combo.getId();
                    } else {
                        id = mSubOrderResp.getComboId();
                    }
                    bl.putString("compliantItemId", id);
                    it.putExtras(bl);
                    startActivityForResult(it, COUPON_RESULT);
                }
            }
                break;

            default:
                break;
        }

    }

    /**
     * Detaches the presenter and releases the WeChat helper only if a payment was started with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mComfrimOrderPresenter.detachView();
        if (wepayTool2 != null) {
            wepayTool2.onDestroy();
        }
    }

    /**
     * Null means no coupon; only COUPON_RESULT sets it.
     */
    private CouponUseModel couponUseModel = null;
    private int myIntegral = 0;// 积分
    @Override
    public void integralResult(int integral) {
        myIntegral = integral;
        // Below 100 points no deduction is possible, so the box is disabled and unchecked.
        // Unchecking a checked box fires its listener, which resets integralPrice and the payable
        // amount. Otherwise points are rounded down to hundreds, so 250 shows 200 points for a
        // deduction of 2.
        if (integral < 100) {// 所有勾选状态都为false
            cb_integral.setEnabled(false);
            cb_integral.setChecked(false);
            cb_integral.setText(integral + "积分");
        } else {
            cb_integral.setEnabled(true);
            cb_integral.setText("可用" + (myIntegral / 100) * 100 + "积分抵扣" + (myIntegral / 100) + "元");

        }
    }

    @Override
    public void onCouponCount(int count) {
        // A count of zero gets its own text instead of "0".
        if(count == 0) {
            eldara_order_coup.setText("没有可用优惠券");
        } else {
            eldara_order_coup.setText("您有" + count + "张可用优惠券");
        }
    }
}
