/*
 * Shows the user's point total and a list of point records. The total is first shown from the
 * "integral" extra through onGetTotalIntegral, the contract's callback for the total.
 * IntegralPresenter, attached in onCreate, then loads the records, which reach the adapter through
 * onGetIntegralListDetail. The use-notice control opens IntegralAndTicketUseNoticeActivity with
 * the points type.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.MyIntegralDetailAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.presenter.IntegralPresenter;
import com.eldara.boocaacare.presenter.contract.IntegralContract;
import com.eldara.common.model.IntegralModel;

import java.util.List;

/**
 * @description：我的积分
 */
public class MyIntegralActivity extends BaseActivity implements IntegralContract.View,View.OnClickListener {

    private IntegralPresenter presenter;
    private TextView integralTextView;
    private ListView integralRecordListView;
    private MyIntegralDetailAdapter adapter;

    /**
     * The presenter is made in the constructor, so it exists before onCreate, but it only gets its
     * view at attachView.
     */
    public MyIntegralActivity() {
        presenter = new IntegralPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_my_integral, 0);
        setTitleName("我的积分");
        initView();
        // attachView comes before getIntegralDetail so the result has a view to reach.
        presenter.attachView(this);
        presenter.getIntegralDetail();
    }

    private void initView() {
        integralTextView = (TextView) findViewById(R.id.my_integral_text_view);
        integralRecordListView = (ListView) findViewById(R.id.my_integral_record_list_view);
        adapter = new MyIntegralDetailAdapter(this);
        integralRecordListView.setAdapter(adapter);
        // Reuses the contract callback to show the total the caller passed in before any request
        // completes.
        onGetTotalIntegral(getIntent().getStringExtra("integral"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the pairing begun by attachView in onCreate.
        presenter.detachView();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    public void onGetTotalIntegral(String totalIntegral) {
        integralTextView.setText(totalIntegral);
    }

    @Override
    public void onGetIntegralListDetail(List<IntegralModel> integralModelList) {
        // The adapter is handed each new list; this activity keeps no copy of the records.
        adapter.setData(integralModelList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.my_integral_record_use_notice:
                Intent intent = new Intent(this, IntegralAndTicketUseNoticeActivity.class);
                intent.putExtra(IntegralAndTicketUseNoticeActivity.TYPE_NOTICE, IntegralAndTicketUseNoticeActivity.TYPE_NOTICE_INTEGRAL);
                startActivity(intent);
                break;
        }
    }
}
