/*
 * Shows a list of daily services passed in by the caller and can confirm them for an order. The
 * list arrives as the serializable intent_flag extra and the order id as orderId. Pressing the
 * right-hand title button sends both to EveryDayServicePresenter, whose submitServiceResult
 * callback toasts, returns RESULT_OK and closes. Pull-to-refresh is wired up but switched off, and
 * nothing is reloaded from the server.
 */
package com.eldara.boocaacare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.EveryDayServiceAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.model.EveryDayServiceBean;
import com.eldara.boocaacare.model.ServiceFindItemModel;
import com.eldara.boocaacare.presenter.EveryDayServicePresenter;
import com.eldara.boocaacare.presenter.contract.EveryDayServiceContract;
import com.eldara.boocaacare.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日服务
 */

public class EveryDayServiceActivity extends BaseActivity implements PtrHandler, EveryDayServiceContract.View, View.OnClickListener {

    private ListView mListView;
    private PtrFrameLayout mPtrFrameLayout;
    private EveryDayServiceAdapter mServiceAdapter;
    /**
     * The same instance is given to the adapter and to submitService, so the list shown is the
     * list submitted.
     */
    private List<EveryDayServiceBean> mList = new ArrayList<>();
    private String orderId = "";
    /**
     * Built with this at field initialisation, before onCreate; attachView in onCreate and
     * detachView in onDestroy bracket the time it is tied to this view.
     */
    private EveryDayServicePresenter mEveryDayServicePresenter = new EveryDayServicePresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_everyday_service, 1);
        setTitleName("每日服务");
        // The extra is optional, and without it the list starts empty; the cast is unchecked, so
        // the extra has to be a list of EveryDayServiceBean.
        if (getIntent().getSerializableExtra("intent_flag") != null) {
            mList.clear();
            mList.addAll(((List<EveryDayServiceBean>) getIntent().getSerializableExtra("intent_flag")));
        }
        initView();
        // orderId becomes null if the extra is absent, replacing the empty-string default.
        orderId = getIntent().getStringExtra("orderId");
        mEveryDayServicePresenter.attachView(this);
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_everyDayService);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.material_style_ptr_frame);
        // header
        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);

        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        header.setPadding(0, PtrLocalDisplay.dp2px(2), 0, PtrLocalDisplay.dp2px(2));
        header.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);

        mServiceAdapter = new EveryDayServiceAdapter(this, mList);
        mListView.setAdapter(mServiceAdapter);
        getRightTv().setText("确认");
        getRightTv().setOnClickListener(this);
        // The confirm button stays visible only when isSubmit is true and isContirm is false;
        // every other combination hides it.
        if (getIntent().getBooleanExtra("isSubmit", false)){
            if (getIntent().getBooleanExtra("isContirm", false)){
                getRightTv().setVisibility(View.GONE);
            }
        }else{
            getRightTv().setVisibility(View.GONE);
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerV) {
        return PtrDefaultHandler.checkContentCanBePulledDown(mPtrFrameLayout, mListView, headerV);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // Nothing is fetched; the refresh is closed at once.
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void serviceListResult(List<ServiceFindItemModel> list) {

    }

    @Override
    public void submitServiceResult() {
        ToastUtil.showToast(this, "确认完成");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEveryDayServicePresenter.detachView();
    }

    @Override
    public void onClick(View view) {
        mEveryDayServicePresenter.submitService(orderId, mList);
    }
}
