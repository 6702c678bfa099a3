/*
 * Shows the current user's new messages in a list and opens the related post when a row is tapped.
 * onCreate builds the views, then startInvoke wires the list to the adapter and to this activity
 * as listener, attaches the presenter and asks it for data. The presenter answers through
 * onGetNewMessageList with two lists that the adapter stores together. Pull-to-refresh and
 * load-more are both switched off, and the presenter is detached in onDestroy.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.NewMessageListAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.presenter.NewMessageListPresenter;
import com.eldara.boocaacare.presenter.contract.NewMessageListContract;
import com.eldara.common.model.DynamicCommentModel;
import com.eldara.common.model.DynamicModel;
import com.eldara.common.view.PullToRefreshListView;

import java.util.List;

public class NewMessageListActivity extends BaseActivity implements PullToRefreshListView.IMyListViewListener, NewMessageListContract.View,
        AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_new_message_list, 0);
        setTitleName("消息");
        initView();
        startInvoke();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initView during onCreate, so it is non-null here; detaching
        // lets a late reply find no view.
        presenter.detachView();
    }

    private PullToRefreshListView messageListView;
    private NewMessageListPresenter presenter;
    private NewMessageListAdapter adapter;

    private void initView() {

        messageListView = (PullToRefreshListView) findViewById(R.id.new_message_list_view);
        presenter = new NewMessageListPresenter();
        adapter = new NewMessageListAdapter(this);
    }

    private void startInvoke() {

        messageListView.setAdapter(adapter);
        messageListView.setPullLoadEnable(false);
        messageListView.setPullRefreshEnable(false);
        messageListView.setMyListViewListener(this);
        messageListView.setOnItemClickListener(this);

        // The view is attached before the request so the presenter has somewhere to deliver
        // onGetNewMessageList.
        presenter.attachView(this);
        presenter.getNewMessageList();
    }

    @Override
    public void onGetNewMessageList(List<DynamicCommentModel> messageList, List<DynamicModel> dynamicModelList) {

        // The refresh indicator is stopped before the null check, so it also ends when the reply
        // carries no data.
        messageListView.stopRefresh();
        // If either list is null, the adapter keeps whatever it showed before.
        if (null == messageList || null == dynamicModelList) {
            return;
        }
        adapter.setData(messageList, dynamicModelList); // 加载最新消息列表数据
    }

    @Override
    public void onRefresh() {
        presenter.getNewMessageList();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onScrollChanged(float x, float y, float oldx, float oldy) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The lookup uses the row id the list reports, narrowed to int, rather than the position.
        DynamicModel item = adapter.getDynamicModel((int) id);
        Intent intent = new Intent(this, AppDynamicDetailActivity.class);
        // putExtra only accepts the model as Serializable or Parcelable, so it is marshalled into
        // the Intent for the detail screen.
        intent.putExtra("intent_flag", item);
        startActivity(intent);
    }
}
