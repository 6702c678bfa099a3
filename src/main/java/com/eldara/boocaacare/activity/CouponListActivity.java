/*
 * Shows the user's coupons in a pull-to-refresh list, either as a plain list or, when opened from
 * order confirmation, as a choice based on the order's price and item id. onCreate reads the
 * launch extras and then calls autoRefresh, which leads to onRefreshBegin asking CouponPresenter
 * for the matching set. The presenter answers through onCouponList, which refills the mUseModels
 * list the adapter reads and closes the refresh header.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.MyCouponListAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.presenter.CouponPresenter;
import com.eldara.boocaacare.presenter.contract.CouponContract;
import com.eldara.common.model.CouponUseModel;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：优惠券列表
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener,
        CouponContract.View, PtrHandler {

    private ListView preferentialTicketListView;
    private MyCouponListAdapter adapter;
    private CouponPresenter mCouponPresenter;
    private PtrFrameLayout mPtrFrameLayout;

    /**
     * Both order fields stay empty strings unless intent_flag is true, and onRefreshBegin only
     * sends them on the order path.
     */
    private String price = "";//商品价格
    private String compliantItemId = "";
    private boolean isFromOrder = false;//是否从订单中心调起

    /**
     * One list instance, owned here and handed to the adapter in initView; it is refilled in place
     * rather than replaced, so the adapter keeps seeing the same object.
     */
    private List<CouponUseModel> mUseModels = new ArrayList<>();//优惠券数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_preferential_ticket, 0);
        mCouponPresenter = new CouponPresenter(this);
        // Attached before initView and autoRefresh so that results from the first refresh have a
        // view to reach.
        mCouponPresenter.attachView(this);
        initView();
        // The flag must be read before autoRefresh below, because onRefreshBegin branches on it to
        // pick which presenter call to make.
        isFromOrder = getIntent().getBooleanExtra("intent_flag", false);
        if (isFromOrder)
        {
            setTitleName("选择优惠券");
            price = getIntent().getStringExtra("price");
            compliantItemId = getIntent().getStringExtra("compliantItemId");
        }
        else
        {
            setTitleName("优惠券");
        }
        // Starts the first load without a user pull; it ends up in onRefreshBegin.
        mPtrFrameLayout.autoRefresh();
    }

    private void initView() {
        //下拉刷新
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.material_style_ptr_frame);

        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        // Adds 2dp of padding above and below the header content.
        header.setPadding(0, PtrLocalDisplay.dp2px(2), 0, PtrLocalDisplay.dp2px(2));
        // Keys the header's stored last-update time to this activity.
        header.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);

        adapter = new MyCouponListAdapter(this, mUseModels);
        preferentialTicketListView = (ListView) findViewById(R.id.preferential_ticket_list_view);
        View footerView = getLayoutInflater().inflate(R.layout.footer_preferential_ticket, preferentialTicketListView, false);
        // The footer is added before setAdapter and with isSelectable false, so taps on it are not
        // treated as list item clicks.
        preferentialTicketListView.addFooterView(footerView, null, false);
        preferentialTicketListView.setAdapter(adapter);

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preferential_ticket_use_notice:
                Intent intent = new Intent(this, IntegralAndTicketUseNoticeActivity.class);
                intent.putExtra(IntegralAndTicketUseNoticeActivity.TYPE_NOTICE, IntegralAndTicketUseNoticeActivity.TYPE_NOTICE_TICKET);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onCouponCount(String couponCount) {
    }

    @Override
    public void onCouponList(List<CouponUseModel> couponUseModels) {
        // Clearing first means a null or empty answer leaves an empty list rather than the
        // previous coupons.
        mUseModels.clear();
        if (couponUseModels != null) {
            mUseModels.addAll(couponUseModels);
        }
        adapter.notifyDataSetChanged();
        // Runs on every answer, including an empty one, so the pull header always closes.
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list is scrolled to its top; otherwise the gesture scrolls
        // the list.
        return PtrDefaultHandler.checkContentCanBePulledDown(mPtrFrameLayout, preferentialTicketListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (isFromOrder)
        {
            mCouponPresenter.getCouponsForComfrimOrder(price, compliantItemId);
        }
        else
        {
            mCouponPresenter.getCoupons();
        }
    }
}
