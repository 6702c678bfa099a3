/*
 * Shows the "my" tab: a profile header, shortcut rows, and the integral total and coupon count.
 * The view is built once in onCreate and reused. The two presenters are attached in onCreateView
 * and detached in onDestroyView. Each onResume refreshes the header from the customer model and
 * asks both presenters for fresh data. Results come back through the IntegralContract.View and
 * CouponContract.View callbacks, which write into the summary text views. Every row except About
 * is gated by isLogin before its screen opens.
 */
package com.eldara.boocaacare.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.activity.AppMainActivity;
import com.eldara.boocaacare.activity.EldaRa_OrderListActivity;
import com.eldara.boocaacare.activity.Eldara_AboutActivity;
import com.eldara.boocaacare.activity.Eldara_CalendarActivity;
import com.eldara.boocaacare.activity.Eldara_ConsumerListActivity;
import com.eldara.boocaacare.activity.Eldara_FeedbackActivity;
import com.eldara.boocaacare.activity.Eldara_MyInfoActivity;
import com.eldara.boocaacare.activity.Eldara_QrCodeActivity;
import com.eldara.boocaacare.activity.CouponListActivity;
import com.eldara.boocaacare.activity.MyIntegralActivity;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.presenter.CouponPresenter;
import com.eldara.boocaacare.presenter.IntegralPresenter;
import com.eldara.boocaacare.presenter.contract.CouponContract;
import com.eldara.boocaacare.presenter.contract.IntegralContract;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.util.Utils;
import com.eldara.common.model.CouponUseModel;
import com.eldara.common.model.IntegralModel;

import java.util.List;

public class AppMyFragment extends BaseFragment implements View.OnClickListener,IntegralContract.View,CouponContract.View{

    /**
     * Inflated once and reused, so any text set by the callbacks stays across view recreations.
     */
    private View mView;

    private RelativeLayout mRl_my_info, mApp_my_order, mApp_my_calendar, mApp_my_address,mApp_my_help, mApp_my_about;
    private ImageView mIv_my_touxiang, mIv_erweima;
    private TextView mTv_my_name;

    private ViewGroup myIntegralLayout;
    private ViewGroup myPreferentialTicketLayout;
    private TextView integralText,youhui_text;
    private TextView vTitle;

    /**
     * Created lazily in onCreateView because its constructor needs the activity, then reused
     * across view recreations.
     */
    private CouponPresenter mCouponPresenter;

    /**
     * Built with the fragment because it needs no context; it is reattached each time the view is
     * created.
     */
    private IntegralPresenter integralPresenter = new IntegralPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mView = inflater.inflate(R.layout.app_my_fragment, (ViewGroup) getActivity().findViewById(R.id.fl_fragment), false);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && ((AppMainActivity)getActivity()).isStateEn()){
            setTranslucentStatus(true);
            View v_stateBar = mView.findViewById(R.id.v_baseFragmentStateBar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_stateBar.getLayoutParams();
            layoutParams.height = getStatuBarHeight(getActivity());
            v_stateBar.setVisibility(View.VISIBLE);
            v_stateBar.setLayoutParams(layoutParams);
        }
        initView(mView);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If an earlier container still holds mView, all of that container's children are cleared
        // so mView can be given a new parent.
        ViewGroup vg = (ViewGroup) mView.getParent();
        if (vg != null) {
            vg.removeAllViewsInLayout();
        }
        // Attaching here and detaching in onDestroyView gives each view lifetime exactly one
        // attachment per presenter.
        integralPresenter.attachView(this);
        // The null check keeps a single coupon presenter across view recreations.
        if (mCouponPresenter == null) {
            mCouponPresenter = new CouponPresenter(getActivity());
        }
        mCouponPresenter.attachView(this);
        return mView;
    }

    @Override
    public void onResume() {
        // onResume always follows onCreateView, so mCouponPresenter is set here. Refreshing on
        // each resume picks up a login or profile change made on another screen.
        super.onResume();
        initData();
        mCouponPresenter.getCoupons();
        integralPresenter.getTotalIntegral();
    }

    private void initView(View v) {

        vTitle = (TextView) v.findViewById(R.id.tv_baseFragment_title);
        vTitle.setText("我的");

        mRl_my_info = (RelativeLayout) v.findViewById(R.id.rl_my_info);
        mApp_my_order = (RelativeLayout) v.findViewById(R.id.app_my_order);
        mApp_my_calendar = (RelativeLayout) v.findViewById(R.id.app_my_calendar);
        mApp_my_address = (RelativeLayout) v.findViewById(R.id.app_my_address);
        mApp_my_help = (RelativeLayout) v.findViewById(R.id.app_my_help);
        mApp_my_about = (RelativeLayout) v.findViewById(R.id.app_my_about);
        mIv_my_touxiang = (ImageView) v.findViewById(R.id.iv_my_touxiang);
        mIv_erweima = (ImageView) v.findViewById(R.id.iv_erweima);
        mTv_my_name = (TextView) v.findViewById(R.id.tv_my_name);
        // The integral and coupon panels are clickable, and their text views are filled by the
        // presenter callbacks.
        myIntegralLayout = (ViewGroup) v.findViewById(R.id.mine_integral);
        integralText = (TextView) v.findViewById(R.id.jifen_text);
        youhui_text = (TextView) v.findViewById(R.id.youhui_text);
        myPreferentialTicketLayout = (ViewGroup) v.findViewById(R.id.mine_coupon);
        mRl_my_info.setOnClickListener(this);
        mApp_my_order.setOnClickListener(this);
        mApp_my_calendar.setOnClickListener(this);
        mApp_my_address.setOnClickListener(this);
        mApp_my_help.setOnClickListener(this);
        mApp_my_about.setOnClickListener(this);
        mIv_erweima.setOnClickListener(this);
        myIntegralLayout.setOnClickListener(this);
        myPreferentialTicketLayout.setOnClickListener(this);
    }

    private void initData() {
        // A null customer model is treated as logged out.
        if (appGlobal.getCustomerModel() != null) {
            String photo = appGlobal.getCustomerModel().getHeadPhoto();
            // An empty photo path skips loading, so the avatar keeps whatever image it already
            // showed. The path is appended to the download address as is.
            if (!TextUtils.isEmpty(photo)) {
                String uri = "http://api.server.example:8089/app/mobile/downloadFile?path=" + photo;
                ImageLoadUtil.displayRoundImage(uri, mIv_my_touxiang);
            }
            String realName = appGlobal.getCustomerModel().getRealName();
            mTv_my_name.setText(realName);
        }else {
            // The logged-out branch resets both the avatar and the name, so a previous user's
            // header is not left on screen.
            mIv_my_touxiang.setImageResource(R.mipmap.default_head);
            mTv_my_name.setText("请登录");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_my_info: //个人资料
                // When isLogin returns false, this handler opens nothing itself.
                if(isLogin()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Eldara_MyInfoActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.iv_erweima:
                if(isLogin()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Eldara_QrCodeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_integral: //我的积分
                if(isLogin()) {
                    Intent intent = new Intent(getContext(), MyIntegralActivity.class);
                    // Passes the total exactly as currently displayed. Before onGetTotalIntegral
                    // has run, that is whatever text the layout started with.
                    intent.putExtra("integral", integralText.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.mine_coupon: //我的优惠券
                if(isLogin()) {
                    Intent intent = new Intent(getContext(), CouponListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.app_my_order: //我的订单
                if(isLogin()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),EldaRa_OrderListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.app_my_calendar: //我的日历
                if(isLogin()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Eldara_CalendarActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.app_my_address: //地址列表
               // The address list screen is opened through the inherited openActivity, with
               // "childFlag" set to "1".
               if(isLogin()){
                    Bundle bundleAdd = new Bundle();
                    bundleAdd.putString("childFlag", "1");
                    openActivity(Eldara_ConsumerListActivity.class,bundleAdd);
               }
                break;
            case R.id.app_my_help: //意见反馈
                if(isLogin()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Eldara_FeedbackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.app_my_about://关于
                // About is the only row opened without a login check.
                Intent intent = new Intent();
                intent.setClass(getActivity(), Eldara_AboutActivity.class);
                startActivity(intent);
                break;
        }
    }
    private boolean isLogin(){
        // Delegates to Utils, with the activity as the context.
        return Utils.isLogin(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mCouponPresenter is non-null here because onCreateView creates it before any view exists
        // to be destroyed.
        integralPresenter.detachView();
        mCouponPresenter.detachView();
    }

    @Override
    public void onGetTotalIntegral(String totalIntegral) {
        // Called by the integral presenter; the total is shown exactly as the string received.
        integralText.setText(totalIntegral);
    }

    @Override
    public void onGetIntegralListDetail(List<IntegralModel> integralModelList) {

    }

    @Override
    public void onCouponCount(String couponCount) {
        // Called by the coupon presenter; the count is shown exactly as received.
        youhui_text.setText(couponCount);

    }

    @Override
    public void onCouponList(List<CouponUseModel> couponUseModels) {

    }
}
