/*
 * Shows one sub-order passed in the launching Intent under "intent_flag": it fills the order,
 * caregiver and certificate views from it, and picks the bottom buttons from the order status
 * string, a hang-up flag and a saved payment number. OrderDetailPresenter fetches service details
 * and reports back through the View callbacks, which feed the service popup and the daily-service
 * screen. Button taps open the comment, payment, address or daily-service screens with the order
 * in a Bundle, or ask before cancelling. An EventBus OrderDetailsEvent with isClose true finishes
 * the screen, and a RESULT_OK return from the daily-service screen fetches the details again.
 */
package com.eldara.boocaacare.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.dialog.ServiceDetailsPopupWindow;
import com.eldara.boocaacare.model.EveryDayServiceBean;
import com.eldara.boocaacare.model.ServiceFindItemResp;
import com.eldara.boocaacare.model.SubOrderResp;
import com.eldara.boocaacare.msg.OrderDetailsEvent;
import com.eldara.boocaacare.presenter.OrderDetailPresenter;
import com.eldara.boocaacare.presenter.contract.OrderDetailContract;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.Utils;
import com.eldara.boocaacare.util.date.CustomDateUtil;
import com.eldara.common.model.PerCertificateModel;
import com.eldara.common.model.PersonnelModel;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Eldara_OrderItemDetailActivity extends BaseActivity implements View.OnClickListener,OrderDetailContract.View {
    private LinearLayout ll_orderDetailsBottom;
    private HashMap<String, View> picMap = new HashMap<String, View>();
    private ArrayList<String> picPathList = new ArrayList<String>();
    private Button butnCancelOrder, btnTousu, btnEvalution, btnPay;
    private SubOrderResp mSubOrderResp;
    private int isRequestType = 1;
    private TextView eldara_order_service_name, eldara_order_starttime, eldara_order_price, eldara_order_coup, eldara_order_Integarl,
            eldara_order_info, eldara_order_addr, eldara_order_txtservicedesc, eldara_order_id, eldara_order_createtime, eldara_order_ordertime,
            eldara_OrderSign;
    private TextView eldara_order_txtcount, eldara_lblname, eldara_lblsex, eldara_lbllever, eldara_lblhigh,
            eldara_lblAddress;
    private ImageView eldara_img_pic;
    private RatingBar commend_rating2;
    private LinearLayout eldara_order_imgpic_linearLayout;
    private LinearLayout eldara_hugonglayout;
    private String servicePrice;
    /**
     * Created in initData when an order is present, or lazily in serviceDetailsResult; it stays
     * null when no order was passed, so the service-name tap checks it first.
     */
    private ServiceDetailsPopupWindow detailsPopupWindow;
    private RelativeLayout rl_EveryDayService;
    /**
     * Built with this activity at field initialisation; attachView in onCreate and detachView in
     * onDestroy bracket its use.
     */
    private OrderDetailPresenter mOrderDetailPresenter = new OrderDetailPresenter(this);
    private RelativeLayout rl_card, layout_order_info, layout_coup;

    /**
     * Stays null until serviceDetailsResult runs, and is handed as-is to dealGotoEveryDay, so a
     * tap before the details arrive passes null.
     */
    private ServiceFindItemResp mFindItemResp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_itemdetail, 0);
        // The extra may be missing, leaving this null; initData then hides the bottom bar and the
        // caregiver block instead of binding fields.
        mSubOrderResp = (SubOrderResp) getIntent().getSerializableExtra("intent_flag");
        if (mSubOrderResp != null) {
            // An empty status name falls back to a fixed title text, and a missing order leaves
            // the title blank.
            setTitleName(TextUtils.isEmpty(mSubOrderResp.getOrderStatusName()) ? "待付款" : mSubOrderResp.getOrderStatusName());
        } else {
            setTitleName("");
        }
        initView();
        // Registration lets onEventMainThread receive close events; onDestroy unregisters so the
        // bus stops holding this activity.
        EventBus.getDefault().register(this);
        mOrderDetailPresenter.attachView(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so finish() runs on the
     * UI thread; events whose isClose is false are ignored.
     */
    public void onEventMainThread(OrderDetailsEvent event) {
        if (event.isClose()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mOrderDetailPresenter.detachView();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    public void initView() {
        // The phone icon has its own listener and skips the onClick switch, but ends up in the
        // same tousu() call as the left button.
        ImageView telephone = (ImageView) findViewById(R.id.telephone);
        telephone.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                tousu();
            }
        });
        butnCancelOrder = (Button) findViewById(R.id.eldara_order_cancel);
        butnCancelOrder.setOnClickListener(this);
        btnTousu = (Button) findViewById(R.id.eldara_order_Left);
        btnTousu.setOnClickListener(this);
        btnEvalution = (Button) findViewById(R.id.eldara_order_center);
        btnEvalution.setOnClickListener(this);
        btnPay = (Button) findViewById(R.id.eldara_order_Right);
        btnPay.setOnClickListener(this);

        eldara_img_pic = (ImageView) findViewById(R.id.eldara_img_pic);

        eldara_lblname = (TextView) findViewById(R.id.eldara_lblname);
        eldara_lblsex = (TextView) findViewById(R.id.eldara_lblsex);
        eldara_lbllever = (TextView) findViewById(R.id.eldara_lbllever);
        eldara_lblhigh = (TextView) findViewById(R.id.eldara_lblhigh);
        commend_rating2 = (RatingBar) findViewById(R.id.commend_rating2);
        eldara_order_imgpic_linearLayout = (LinearLayout) findViewById(R.id.eldara_order_imgpic_linearLayout);
        eldara_hugonglayout = (LinearLayout) findViewById(R.id.eldara_hugonglayout);
        ll_orderDetailsBottom = (LinearLayout) findViewById(R.id.ll_orderDetailsBottom);
        rl_card = (RelativeLayout) findViewById(R.id.rl_card);
        // The certificate row starts hidden; initPersonData shows it only when the caregiver has
        // at least one certificate.
        rl_card.setVisibility(View.GONE);
        eldara_order_service_name = (TextView) findViewById(R.id.eldara_order_service_name);
        eldara_order_service_name.setOnClickListener(this);
        eldara_order_txtcount = (TextView) findViewById(R.id.eldara_order_txtcount);
        eldara_order_starttime = (TextView) findViewById(R.id.eldara_order_starttime);

        eldara_order_price = (TextView) findViewById(R.id.eldara_order_price);
        eldara_order_coup = (TextView) findViewById(R.id.eldara_order_coup);
        eldara_order_Integarl = (TextView) findViewById(R.id.eldara_order_Integarl);
        eldara_order_info = (TextView) findViewById(R.id.eldara_order_info);
        eldara_order_addr = (TextView) findViewById(R.id.eldara_order_addr);
        eldara_order_txtservicedesc = (TextView) findViewById(R.id.eldara_order_txtservicedesc);
        eldara_order_id = (TextView) findViewById(R.id.eldara_order_id);
        eldara_order_createtime = (TextView) findViewById(R.id.eldara_order_createtime);
        eldara_order_ordertime = (TextView) findViewById(R.id.eldara_order_ordertime);
        eldara_OrderSign = (TextView) findViewById(R.id.eldara_OrderSign);
        eldara_lblAddress = (TextView) findViewById(R.id.eldara_lblAddress);
        eldara_lblAddress.setOnClickListener(this);
        rl_EveryDayService = (RelativeLayout) findViewById(R.id.rl_EveryDayService);
        rl_EveryDayService.setOnClickListener(this);
        // initData reads every view found above, so it has to run after all the lookups.
        initData();
    }

    /**
     * Buttons become INVISIBLE but their container becomes GONE, so the whole bottom bar
     * collapses. This is used for a missing order, unmatched statuses, hung-up orders and after a
     * cancellation.
     */
    private void hideAllButtons() {
        butnCancelOrder.setVisibility(View.INVISIBLE);
        btnTousu.setVisibility(View.INVISIBLE);
        btnEvalution.setVisibility(View.INVISIBLE);
        btnPay.setVisibility(View.INVISIBLE);
        ll_orderDetailsBottom.setVisibility(View.GONE);
    }

    private void initData() {
        if (mSubOrderResp == null) {
            hideAllButtons();
            eldara_hugonglayout.setVisibility(View.GONE);
        } else {
            // The points amount shows as "0.0" unless it is non-null and above zero (compareTo
            // returns 1). intValue truncates, so 12.7 is shown as "12".
            String integral = "0.0";
            if (mSubOrderResp.getPointsPrice() != null && mSubOrderResp.getPointsPrice().compareTo(BigDecimal.ZERO) == 1) {//积分
                integral = mSubOrderResp.getPointsPrice().intValue() + "";
            }
            eldara_order_Integarl.setText("￥" + integral);

            // The fetch is asynchronous; its result arrives in serviceDetailsResult, which fills
            // the popup list and stores mFindItemResp.
            mOrderDetailPresenter.getServiceDetails(mSubOrderResp.getId());
            detailsPopupWindow = new ServiceDetailsPopupWindow(this);

            // Only the first personnel entry is shown, and with no entries the caregiver block is
            // hidden.
            if (mSubOrderResp.getOrderPerItem() != null && mSubOrderResp.getOrderPerItem().size() > 0) {
                initPersonData(mSubOrderResp.getOrderPerItem().get(0).getPerModel());
            } else {
                eldara_hugonglayout.setVisibility(View.GONE);
            }
            eldara_order_service_name.setText(mSubOrderResp.getServiceName() + ":" + mSubOrderResp.getComboName());
            // Slashes in the cycle become spaces after the count, for example count 3 with cycle
            // "x/y" displays "3x y".
            eldara_order_txtcount.setText(mSubOrderResp.getComboCount() + mSubOrderResp.getCombCycle().replace("/", " "));
            eldara_order_starttime.setText(mSubOrderResp.getBeginTime() + " 至 " + mSubOrderResp.getEndTime());
            eldara_order_info.setText(mSubOrderResp.getConsumerName() + "  " + mSubOrderResp.getTelephone());
            eldara_order_addr.setText(mSubOrderResp.getServiceProvince() + mSubOrderResp.getServiceCity() + mSubOrderResp.getServiceDistrict() + mSubOrderResp.getServiceAddr());
            eldara_order_txtservicedesc.setText(mSubOrderResp.getDescription());
            eldara_order_coup.setText("￥" + mSubOrderResp.getDiscountPrices());
            eldara_order_price.setText("￥" + mSubOrderResp.getActualMoney());
            eldara_order_id.setText("订单编号  " + mSubOrderResp.getOrderNo());
            // The creation time is formatted only when positive; otherwise the view keeps whatever
            // its layout holds.
            if (mSubOrderResp.getGenerateTime() > 0) {
                eldara_order_createtime.setText("创建时间  " + CustomDateUtil.getStrTime(mSubOrderResp.getGenerateTime() + "",
                        "yyyy-MM-dd HH:mm:ss"));
            }
            // A zero or negative payment time hides the payment row entirely instead of leaving it
            // blank.
            if (mSubOrderResp.getPaymentTime() > 0) {
                eldara_order_ordertime.setText("支付时间  " + CustomDateUtil.getStrTime(mSubOrderResp.getPaymentTime() + "",
                        "yyyy-MM-dd HH:mm:ss"));
            } else {
                eldara_order_ordertime.setVisibility(View.GONE);
            }

            // The status is compared with fixed identifier strings in order. This first branch
            // shows cancel, contact and pay, and relabels the left button.
            if ("90b200ff-ffc8-494e-9ba6-fb5451fe6189".equals(mSubOrderResp.getOrderStatus())) {
                butnCancelOrder.setVisibility(View.VISIBLE);
                btnTousu.setVisibility(View.VISIBLE);
                btnTousu.setText("联系客服");
                btnEvalution.setVisibility(View.GONE);
                btnPay.setVisibility(View.VISIBLE);
                //付款过程中，不显示取消订单
                String saveNo = SharedPreferenceUtil.getInstance(this).getSharedStrValue("alipay_suc_order_number");
                // The saved value is matched with contains, so one stored string holding several
                // order numbers matches any of them. When the payment callback status is 0, cancel
                // is hidden and pay is relabelled, greyed and disabled.
                if(!TextUtils.isEmpty(saveNo)){
                    if(saveNo.contains(mSubOrderResp.getOrderNo())){
                        if(mSubOrderResp.getPayCallbackStatus() == 0){//支付结果确认中
                            butnCancelOrder.setVisibility(View.GONE);
                            btnPay.setText("处理中");
                            btnPay.setBackgroundResource(R.drawable.dealing_gray_shape);
                            btnPay.setEnabled(false);
                        }
                    }
                }
            } else if ("e93e175c-3433-4261-90aa-16a2ae4b80c6".equals(mSubOrderResp.getOrderStatus())) {
                butnCancelOrder.setVisibility(View.GONE);
                btnTousu.setVisibility(View.VISIBLE);
                btnTousu.setText("联系客服");
                btnEvalution.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
            } else if ("5afe96f9-e5d5-4982-adb1-e3bf2c90495d".equals(mSubOrderResp.getOrderStatus())) {
                butnCancelOrder.setVisibility(View.GONE);
                btnTousu.setVisibility(View.VISIBLE);
                btnTousu.setText("联系客服");
                btnEvalution.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
            } else if ("ecf5eb23-933e-4f95-9b1d-739f65aface3".equals(mSubOrderResp.getOrderStatus())) {
                butnCancelOrder.setVisibility(View.GONE);
                btnTousu.setVisibility(View.VISIBLE);
                btnEvalution.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
            } else if ("ef199912-d171-4175-b44d-62c6aab1e95a".equals(mSubOrderResp.getOrderStatus())) {
                butnCancelOrder.setVisibility(View.GONE);
                btnTousu.setVisibility(View.VISIBLE);
                btnEvalution.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.GONE);
            } else if ("0e395e40-8929-4c1e-8673-aebcab1ac057".equals(mSubOrderResp.getOrderStatus())) {
                hideAllButtons();
            } else {
                hideAllButtons();
            }
            // The check runs after the status chain, so a hung-up order hides the bar whatever its
            // status chose.
            if (1 == mSubOrderResp.getIsHangUp()) {//0 否   1 是
                hideAllButtons();
            }
        }
    }

    /**
     * The certificate list is read before the null check on the person, so a null person yields a
     * null list and the certificate row is hidden.
     */
    private void initPersonData(PersonnelModel perItem) {
        List<PerCertificateModel> certItem = perItem != null ? perItem.getCertificates() : null;
        if (perItem != null) {
            // A zero evaluation count takes this branch, which avoids dividing by zero. Otherwise
            // the rating is total stars over count, for example 12 stars over 3 evaluations gives
            // 4.
            if (perItem.getEvaluationCount() == 0) {
                commend_rating2.setRating(0);
            } else {
                commend_rating2.setRating((float) (perItem.getTotalStars() / perItem.getEvaluationCount()));
            }
            // Disabling the bar makes the rating display-only.
            commend_rating2.setEnabled(false);
            eldara_lblname.setText(perItem.getName());
            phone = perItem.getTelephone();
            // An empty gender is passed through unchanged; "F" maps to one label and any other
            // non-empty value to the other.
            String gender = perItem.getGender();//性别；F：女；其他：男
            if(!TextUtils.isEmpty(gender)){
                if("F".equals(gender)){
                    gender = "女";
                }else{
                    gender = "男";
                }
            }
            // Age, company and the fields on the next two lines are joined with no separator,
            // apart from the spaces written here.
            eldara_lblsex.setText(gender +" "+  perItem.getAge()+ perItem.getCompanyName());
            eldara_lbllever.setText(perItem.getServiceLevel() + perItem.getExperience() + perItem.getGoodAt());
            eldara_lblhigh.setText(perItem.getHeight() + perItem.getWeight() + " " + perItem.getCulturalLevel());
            String photo = perItem.getHeadPhoto();
            if (!TextUtils.isEmpty(photo)) {
                // The head photo path is appended as the path query parameter of the download
                // endpoint and loaded into the avatar view.
                final String uri = "http://dev.care.example:8089/Care/mobile/downloadFile?path=" + photo;
                if (!TextUtils.isEmpty(photo)) {
                    ImageLoadUtil.displayImage(uri, eldara_img_pic);
                }
            }
        }
        if (certItem != null && certItem.size() > 0) {
            rl_card.setVisibility(View.VISIBLE);
            // One inflated card view per certificate is appended in list order; initData calls
            // this once, so the container is not cleared first.
            for (int i = 0; i < certItem.size(); i++) {
                View view = createCertificateView(certItem.get(i));
                eldara_order_imgpic_linearLayout.addView(view);
            }
        } else {
            rl_card.setVisibility(View.GONE);
        }
    }


    /**
     * Inflating with a null root and attachToRoot false returns the card detached, and the caller
     * adds it to the certificate container.
     */
    protected View createCertificateView(PerCertificateModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.card_item, null, false);
        TextView eldara_txtcard = (TextView) view.findViewById(R.id.eldara_txtcard);
        eldara_txtcard.setText(model.getCertificateName());
        // A null image path becomes "", so the click handler's toString always has a tag to read
        // and the preview loads nothing for it.
        eldara_txtcard.setTag(model.getCertificateImage() == null ? "" : model.getCertificateImage());

        eldara_txtcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the image path, or an empty string, and is passed to the preview
                // dialog.
                initPreview(v.getTag().toString());
            }
        });
        return view;
    }

    /**
     * show() comes before the window work so that the custom layout set afterwards replaces the
     * dialog's own content, and the attributes apply to the live window.
     */
    protected void initPreview(String certificateImage) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        win.setGravity(Gravity.CENTER);
        // An alpha of 0.9 makes the preview window slightly translucent.
        lp.alpha = 0.9f;
        win.setAttributes(lp);
        win.setContentView(R.layout.photo_preview);
        ImageView imageview = (ImageView) win.findViewById(R.id.image_preview);
        // An empty path still opens the dialog with a blank image. Tapping the image is how it
        // closes.
        if (!TextUtils.isEmpty(certificateImage)) {
            final String uri = "http://dev.care.example:8089/Care/mobile/downloadFile?path=" + certificateImage;
            ImageLoadUtil.displayRoundImage(uri, imageview);
        }
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This single listener serves the four bottom buttons, the service name, the address label
        // and the daily-service row, dispatched by view id.
        switch (v.getId()) {
            case R.id.eldara_order_Left:
                tousu();
                break;
            // The comment screen gets the order under "intent_flag", the same key this screen
            // reads.
            case R.id.eldara_order_center: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_flag", mSubOrderResp);
                openActivity(Eldara_CommendActivity.class, bundle);
            }
            break;
            // The payment screen reads the order under "order", and isPayAgain marks it as paying
            // an existing order.
            case R.id.eldara_order_Right: {//立即支付
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", mSubOrderResp);
                bundle.putBoolean("isPayAgain",true);//再次支付
                openActivity(ComfrimOrderActivity.class, bundle);
            }
            break;
            case R.id.eldara_lblAddress: {//客户地址
                Bundle bundleAdd = new Bundle();
                bundleAdd.putSerializable("intent_flag", mSubOrderResp);
                openActivity(ServiceAddressActivity.class, bundleAdd);
            }
            break;
            case R.id.eldara_order_service_name:
                if (detailsPopupWindow != null) {
                    detailsPopupWindow.show(eldara_order_service_name);
                }
                break;
            case R.id.eldara_order_cancel:
                cancelOrder(mSubOrderResp);
                break;
            // Navigation is delegated to the presenter, which calls back gotoEveryDayService;
            // mFindItemResp may still be null here.
            case R.id.rl_EveryDayService: {
                if(mSubOrderResp != null){
                    mOrderDetailPresenter.dealGotoEveryDay(mSubOrderResp.getComboName(),mFindItemResp);
                }
            }
            break;
            default:
                break;
        }
    }

    String phone = "";

    /**
     * Both the phone icon and the left button route here.
     */
    private void tousu() {
        Utils.callCustomerService(this);
    }

    /**
     * Only the positive button calls the presenter; the result comes back through
     * cancelOrderResult. The negative button's handler does nothing.
     */
    public void cancelOrder(final SubOrderResp order) {
        new AlertDialogs(this).builder().setTitle("我的订单")
                .setMsg("是否取消订单？").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderDetailPresenter.cancelOrderNet(order);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * After the presenter reports the cancellation, only the bottom bar is hidden; the title and
     * displayed fields keep their old values.
     */
    @Override
    public void cancelOrderResult() {
        hideAllButtons();
    }

    @Override
    public void serviceDetailsResult(ServiceFindItemResp response) {
        // Creating the popup here covers a callback that arrives while it is still null.
        if (detailsPopupWindow == null) {
            detailsPopupWindow = new ServiceDetailsPopupWindow(this);
        }
        // Each response replaces the popup list, and keeping the whole response lets the
        // daily-service row use the latest details.
        detailsPopupWindow.setList(response.getItem());
        mFindItemResp = response;
    }

    @Override
    public void gotoEveryDayService(List<EveryDayServiceBean> dayServiceBeanList, boolean isSubmit,boolean isConfirm) {
        // The keys written here must match what EveryDayServiceActivity reads. The list is cast to
        // Serializable, so the presenter must supply a serializable List.
        Bundle bundleEd = new Bundle();
        bundleEd.putString("orderId", mSubOrderResp.getId());
        bundleEd.putBoolean("isSubmit", isSubmit);
        bundleEd.putBoolean("isContirm", isConfirm);
        bundleEd.putSerializable("intent_flag", (Serializable) dayServiceBeanList);
        // Request code 1 is the value onActivityResult checks before fetching the details again.
        openActivityForResult(EveryDayServiceActivity.class,1,bundleEd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 1 fetches the details again, which refreshes the
        // popup list and mFindItemResp after the daily service is confirmed or changed.
        if(resultCode == RESULT_OK){
            if(requestCode == 1){// 返回确认、或者修改
                mOrderDetailPresenter.getServiceDetails(mSubOrderResp.getId());
            }
        }
    }
}
