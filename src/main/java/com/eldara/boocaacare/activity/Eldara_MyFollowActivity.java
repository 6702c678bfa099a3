/*
 * Shows the signed-in customer's chronic-condition items as a pull-to-refresh list and lets the
 * user mark up to four of them and save the choice. Opening the screen and each pull-down call
 * requestNet, which posts a query whose reply reaches mHandler; adapterItemData then rebuilds
 * mData, setting a group-header flag and a chosen flag on each item. Tapping an item's name
 * toggles its chosen flag within the four-item limit. The title bar's save button calls checkNext
 * to join the chosen ids and names, sends the ids, and on success stores the names on the customer
 * model and closes the screen.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.ChronicResp;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ChronicItemModel;
import com.eldara.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity's own click handler has no cases; the save button and list rows use their own
 * listeners.
 */
public class Eldara_MyFollowActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = Eldara_MyFollowActivity.class
            .getSimpleName();

    // 下拉刷新
    private static final int Refresh = 1;
    // 上拉加载更多
    private static final int LoadMore = 2;
    /**
     * Set back to 1 on each pull-down refresh.
     */
    private int currPage = 1;
    // 加载的模式，默认为下拉刷新：1，上拉加载更多：2
    private int mode = Refresh;

    /**
     * Uses the list's own pull-down refresh; load-more is turned off in initView.
     */
    private PullToRefreshListView listView;
    private FollowAdapter mAdapter;
    /**
     * Holds the same list object that mAdapter shows, so it must be cleared and refilled in place,
     * never replaced.
     */
    private List<ChronicItemModel> mData;

    /**
     * Both are comma-joined strings built by checkNext, ids in otherStatus and names in value, in
     * matching order.
     */
    private String otherStatus, value;
    /**
     * Set to true before each query and false before each save.
     */
    private boolean isQuery = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before initView looks up the list and title-bar views.
        setContentViewWithDefaultTitle(R.layout.eldara_follow, 1);
        setTitleName("我关注的");
        initView();
    }
    
    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {

        getRightTv().setText("保存");
        // Save does nothing unless checkNext finds loaded items; a list with no chosen items still
        // sends an empty id string.
        getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isFinish = checkNext();
                if (isFinish) {
                    showLoadingDialog("");
                    isQuery = false;
                    Map<String, Object> urlParams = new HashMap<String, Object>();
                    urlParams.put("custId", appGlobal.getCustomerModel()
                            .getId());
                    // The chosen ids joined by commas, for example "3,7".
                    urlParams.put("chronicId", otherStatus);

                    BaseRequestTaskParams params = new BaseRequestTaskParams();
                    params.setHandler(mHandler);
                    params.setUrl("http://dev.care-service.example:8089/EldaraCare/mobile/modifyMyFollow");
                    params.setUrlParams(urlParams);
                    // A plain BaseResponse is used here so mHandler can tell a save reply from a
                    // query reply, which arrives as a ChronicResp.
                    params.setResp(new BaseResponse());

                    BaseRequestTask baseTask = new BaseRequestTask(params,
                            Eldara_MyFollowActivity.this);
                    baseTask.execute();
                }
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.eldara_followlistview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {
            @Override
            public void onScrollChanged(float x, float y,
                    float oldx, float oldy) {
            }

            // A refresh restarts paging and marks the mode so the reply handler replaces the list.
            @Override
            public void onRefresh() {
                mode = Refresh;
                currPage = 1;
                requestNet();
            }

            @Override
            public void onLoadMore() {
                mode = LoadMore;
                requestNet();
            }
        });

        initAdapter();
        // Shows the refresh header straight away while the first query runs.
        listView.refreshHead(200f);
        requestNet();
    }

    private void initAdapter() {
        // Created only once, since the adapter is bound to this list object.
        if (mData == null) {
            mData = new ArrayList<ChronicItemModel>();
        }

        listView.setVisibility(View.VISIBLE);
        // Row views are looked up by these ids; the empty third key means the image gets no text
        // value, and getView sets it.
        mAdapter = new FollowAdapter(Eldara_MyFollowActivity.this, mData,
                R.layout.follow_item, new String[] { "title", "name", "" },
                new int[] { R.id.alpha, R.id.name, R.id.image });
        listView.setAdapter(mAdapter);

    }

    /**
     * Always queries the whole followed list for the current customer; no page number is sent.
     */
    private void requestNet() {
        isQuery = true;
        // Shows the previous refresh time, or now if none is stored, and then stores now for the
        // next refresh.
        String time = SharedPreferenceUtil.getInstance(this).getSharedStrValue("eldara_refreshtime");
		listView.setRefreshTime(TextUtils.isEmpty(time) ? StringUtil.getSimpDate(null) : time);
		SharedPreferenceUtil.getInstance(this).saveSharedStrValue("eldara_refreshtime", StringUtil.getSimpDate(null));

        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());

        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://dev.care-service.example:8089/EldaraCare/mobile/queryMyFollow");
        params.setUrlParams(urlParams);
        // The response type picks how mHandler treats the reply.
        params.setResp(new ChronicResp());

        BaseRequestTask baseTask = new BaseRequestTask(params,
                Eldara_MyFollowActivity.this);
        baseTask.execute();

    }

    /**
     * Receives the request results on the main thread and updates the list and dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("ResourceAsColor")
        public void handleMessage(Message msg) {
            // Drops late replies once the screen is closing, so no dialogs are shown on a dying
            // activity.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
            case 0:
                // A success reply is a query result if it is a ChronicResp, otherwise it is the
                // save result.
                if (msg.obj instanceof ChronicResp) {
                    // 查询关注列表的结果
                    ChronicResp data = (ChronicResp) msg.obj;
                    if (data.getItem() != null && data.getItem().size() > 0) {
                        // Items are replaced only for refresh mode; a non-empty reply in load-more
                        // mode changes nothing.
                        if (mode == Refresh) {
                            adapterItemData(data.getItem());
                        }
                    } else {
                        // An empty reply clears the list and shows the empty view.
                        if (mode == Refresh) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            // The empty view is inflated and attached to the list's parent only
                            // once; later empty replies reuse it.
                            if (listView.getEmptyView() == null) {
                                LayoutInflater inflater = (LayoutInflater) Eldara_MyFollowActivity.this
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View emptyView = inflater.inflate(
                                        R.layout.list_viewempty, null);
                                ((ViewGroup) listView.getParent())
                                        .addView(emptyView);
                                listView.setEmptyView(emptyView);
                            }
                        }
                    }
                } else {
                    // 修改关注成功
                    appGlobal.getCustomerModel().setFollow(value);
                    // The saved names were stored on the customer model just above; the screen
                    // closes only after a successful save.
                    finish();
                }
                break;
            // A failure reply carries a BaseResponse whose message is shown in a dialog that has
            // just a dismiss button.
            case 1:
                BaseResponse resp = (BaseResponse) msg.obj;
                new AlertDialogs(Eldara_MyFollowActivity.this)
                        .builder()
                        .setMsg(resp.getMessage())
                        .setNegativeButton("确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                break;
            // Ends whichever loading state the current mode began and hides the save progress
            // dialog.
            case 201:
                if (mode == Refresh) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
                hideLoadingDialog();
                break;
            // Shows the message object's text as an error dialog.
            case 500:
                new AlertDialogs(Eldara_MyFollowActivity.this)
                        .builder()
                        .setMsg(msg.obj.toString())
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            default:
                break;
            }
        };
    };

    /**
     * Binds ChronicItemModel rows through property names that the base adapter maps to row views.
     */
    private class FollowAdapter extends ExtListObjAdapter {

        public FollowAdapter(Context context, List<?> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public Object getPropertyValue(Object dataSet, String property) {
            ChronicItemModel item = (ChronicItemModel) dataSet;

            if ("name".equals(property)) {
                return item.getName();
            } else if ("content".equals(property)) {
                return item.getContent();
            } else if ("title".equals(property)) {
                return item.getTitle();
            } else {
                return "";
            }
        }

        /**
         * Gets the row from the base adapter and then applies header visibility and chosen
         * styling.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = super.getView(position, convertView, parent);
            ChronicItemModel data = (ChronicItemModel) getItem(position);
            // The tag holds the views in the order of the ids given in initAdapter: header text,
            // name, image.
            View[] holder = (View[]) convertView.getTag();
            TextView alpha = (TextView) holder[0];
            TextView name = (TextView) holder[1];
            ImageView image = (ImageView) holder[2];
            image.setBackgroundResource(R.mipmap.yeses);
            int status = data.getStatus();
            // Status 1, set by adapterItemData, marks the first item of a parent group, so only
            // that row shows its header.
            if (status == 1) {
                alpha.setVisibility(View.VISIBLE);
            } else {
                alpha.setVisibility(View.GONE);
            }
            int chooseStatus = data.getChooseStatus();
            // Chosen rows get the theme background, white text and a visible check image;
            // INVISIBLE keeps the row width the same when unchosen.
            if (chooseStatus == 1) {
                name.setBackgroundColor(getResources().getColor(R.color.main_title));
                name.setTextColor(Color.WHITE);
                image.setVisibility(View.VISIBLE);
            } else {
                name.setBackgroundColor(Color.WHITE);
                name.setTextColor(getResources().getColor(R.color.text_norms));
                image.setVisibility(View.INVISIBLE);
            }
            // Stores the position so the click listener can find the item even when views are
            // reused.
            name.setTag(R.string.view_tag_code, position);
            name.setOnClickListener(new ItemClickListener());
            // 取消自动获取.
            name.setFocusable(false);
            name.setFocusableInTouchMode(false);

            return convertView;
        }

        /**
         * Toggles an item's chosen flag when its name is tapped.
         */
        private class ItemClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                int position = (Integer) view
                        .getTag(R.string.view_tag_code);
                ChronicItemModel item = (ChronicItemModel) getItem(position);
                switch (view.getId()) {
                case R.id.name:
                    int chooseStatus = item.getChooseStatus();
                    // Unchoosing is always allowed.
                    if (chooseStatus == 1) {
                        item.setChooseStatus(0);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        // Counts items already chosen across the whole adapter data before letting
                        // one more be chosen.
                        int mCount = 0;
                        for (int i = 0; i < FollowAdapter.this.mData.size(); i++) {
                            ChronicItemModel data = (ChronicItemModel) FollowAdapter.this.mData.get(i);
                            if (data.getChooseStatus() == 1) {
                                mCount = mCount + 1;
                            }
                        }
                        // With three chosen, mCount is 3 and a fourth is allowed; with four
                        // chosen, a toast is shown and nothing changes.
                        if (mCount < 4) {
                            if (item.getChooseStatus() == 1) {
                                item.setChooseStatus(0);
                            } else {
                                item.setChooseStatus(1);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showMessageToast("最多只能选择四项");
                        }
                    }
                    break;
                default:
                    break;
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    /**
     * Returns false only when no items are loaded, and otherwise fills otherStatus and value from
     * the chosen items in list order.
     */
    private boolean checkNext() {
        boolean isFinish = false;
        otherStatus = "";
        value = "";
        // Both strings stay empty when nothing is chosen, yet the method still returns true.
        if (mData != null) {
            List<String> list = new ArrayList<String>();
            List<String> listValue = new ArrayList<String>();
            if (mData != null && mData.size() > 0) {
                for (int j = 0; j < mData.size(); j++) {
                    ChronicItemModel data = mData.get(j);
                    if (data.getChooseStatus() == 1) {
                        list.add(data.getId());
                        listValue.add(data.getName());
                    }
                }
                // Joins the chosen entries with commas: ids 3 and 7 named X and Y give "3,7" and
                // "X,Y".
                for (int j = 0; j < list.size(); j++) {
                    String chronicId = list.get(j);
                    String name = listValue.get(j);
                    if (j == 0) {
                        otherStatus = chronicId;
                        value = name;
                    } else {
                        otherStatus = otherStatus + "," + chronicId;
                        value = value + "," + name;
                    }
                }
                isFinish = true;
            } else {
                isFinish = false;
            }
        }
        return isFinish;
    }

    /**
     * Hold the running group state across the loop in adapterItemData.
     */
    private String parentId = "";
    private int mPosition = 0;

    /**
     * Rebuilds mData from a query reply and refreshes the list. Items are expected to arrive
     * grouped by parent id.
     */
    private void adapterItemData(List<ChronicItemModel> item) {
        if (mData != null) {
            mData.clear();
        }
        for (int j = 0; j < item.size(); j++) {
            ChronicItemModel model = item.get(j);
            if (j == 0) {
                parentId = model.getParentId();
                mPosition = 0;
            }
            String tempParent = model.getParentId();
            // The count restarts at 1 on each change of parent id, so parent ids A, A, B give
            // statuses 1, 0, 1.
            if (tempParent.equals(parentId)) {
                mPosition = mPosition + 1;
            } else {
                parentId = model.getParentId();
                mPosition = 1;
            }
            if (mPosition == 1) {
                model.setStatus(1);
            } else {
                model.setStatus(0);
            }
            // An item that carries a customer id is already followed, so it starts as chosen.
            String custId = model.getCustId();
            if (TextUtils.isEmpty(custId)) {
                model.setChooseStatus(0);
            } else {
                model.setChooseStatus(1);
            }
            mData.add(model);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
