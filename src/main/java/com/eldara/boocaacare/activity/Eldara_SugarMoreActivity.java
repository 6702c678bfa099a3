/*
 * Shows a paged history of blood-sugar readings in a pull-to-refresh list, one row per item with a
 * day column and eight reading columns colored by range. onCreate builds the list and fires the
 * first request; pull-down and load-more gestures call requestNet, whose reply arrives on mHandler
 * and either replaces or appends the shared mData list according to the shared mode field. mData
 * backs HistoryAdapter, so every change to it is followed by notifyDataSetChanged. Scrolling
 * updates the title with the month of the first visible row.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.QueryRecentDevelopmentsResp;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.BloodSugarModel;
import com.eldara.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 血糖 更多数据
 */
public class Eldara_SugarMoreActivity extends BaseActivity implements
        View.OnClickListener {
    private final static String TAG = Eldara_SugarMoreActivity.class.getSimpleName();

    /**
     * Values for the mode field: Refresh makes a successful reply replace mData, and LoadMore
     * makes it append.
     */
    private static final int Refresh = 1;
    private static final int LoadMore = 2;

    private PullToRefreshListView listView;
    private List<BloodSugarModel> mData;
    private HistoryAdapter mAdapter;
    /**
     * Set by the list listener just before each request and read when the reply arrives, so it
     * must describe the request that is in flight.
     */
    private int mode;
    /**
     * Page to request next. It is reset to 1 on pull-down and advanced only after a full page (15
     * or more items) arrives, so load-more asks for the following page.
     */
    private int currPage = 1;
    private String measurementType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(
                R.layout.eldara_sugarmore, 0);
        setTitleName("血糖");
        // Must be set before initView, because initView sends the first request and its reply is
        // handled as a first page only when mode is Refresh.
        mode = Refresh;
        initView();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    // 头部标题
    TextView txtTitleName;

    private void initView() {
        txtTitleName = getTitleTv();

        listView = (PullToRefreshListView) findViewById(R.id.list_pressure);
        // Load-more stays off until a reply returns a full page; the handler turns it on or off
        // after each success.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {

            @Override
            public void onScrollChanged(float x, float y, float oldx, float oldy) {
            }

            @Override
            public void onRefresh() {
                // Pull-down restarts paging from page 1; the reply then replaces the list instead
                // of appending to it.
                currPage = 1;
                mode = Refresh;
                requestNet();
            }

            @Override
            public void onLoadMore() {
                // currPage is left as it is here, since the handler already advanced it after the
                // previous full page.
                mode = LoadMore;
                requestNet();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The guard keeps get within mData when the visible index reaches past the loaded
                // data, for example while the list is still empty.
                if (firstVisibleItem < mData.size()) {
                    // The item time is parsed as a long and formatted as "MM", so a row whose time
                    // is 1700000000000 would give a title of the form "血糖  11月" in a time zone
                    // where that instant is in November; a non-numeric time would throw here.
                    txtTitleName.setText("血糖  "
                            + StringUtil.getSimpDateByLong(Long.parseLong(mData
                            .get(firstVisibleItem).getTime()), "MM")
                            + "月");
                }
            }
        });

        // The adapter must exist before the first request, because the handler fills mData and
        // notifies mAdapter.
        initAdapter();
        // The loading dialog is hidden only by message 201 in mHandler, so each request is
        // expected to end with that message.
        showLoadingDialog("");
        requestNet();
    }

    private void initAdapter() {
        // mData is created once and never replaced, because the adapter holds this same list
        // object; later updates clear or extend it in place.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        listView.setVisibility(View.VISIBLE);
        // The from keys are the property names understood by getPropertyValue, and they pair by
        // index with the to view ids, so both arrays must keep the same order and length.
        mAdapter = new HistoryAdapter(
                this, mData, R.layout.table_app_item,
                new String[]{"time", "bsBeforeDawn", "breakfastFasting",
                        "afterBreakfast", "beforeLunch", "afterLunch",
                        "beforeDinner", "afterDinner", "bsBedtime"},
                new int[]{R.id.pressure_date, R.id.pressure_monring,
                        R.id.pressure_zaocanbefore, R.id.pressure_zaocanaafter,
                        R.id.pressure_wcbefore, R.id.pressure_wcafter,
                        R.id.pressure_wancbefore, R.id.pressure_wancafter,
                        R.id.pressure_sleepbefore});
        listView.setAdapter(mAdapter);
    }

    private void requestNet() {
        // The stored time is read before it is overwritten, so the list header shows the previous
        // refresh; on the very first run nothing is stored and the current time is shown.
        String time = SharedPreferenceUtil.getInstance(this).getSharedStrValue("eldara_refreshtime");
        listView.setRefreshTime(TextUtils.isEmpty(time) ? StringUtil.getSimpDate(null) : time);
        SharedPreferenceUtil.getInstance(this).saveSharedStrValue("eldara_refreshtime", StringUtil.getSimpDate(null));

        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        // Data is fetched for the selected family-circle member: custId is used when present, and
        // id only when custId is empty or null.
        String ownerId = appGlobal.getFamilyCircleModel().getCustId();
        if (TextUtils.isEmpty(ownerId)) {
            ownerId = appGlobal.getFamilyCircleModel().getId();    //custId为空时用id
        }
        urlParams.put("ownerId", ownerId);
        urlParams.put("type", measurementType);    //测量类型 2：血糖
        urlParams.put("currPage", currPage);    //第几页

        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://dev.vendor.example:8089/service/mobile/queryMoreMeasurementDetail");
        params.setUrlParams(urlParams);
        // The reply is parsed into a QueryRecentDevelopmentsResp, and mHandler case 0 casts
        // msg.obj back to that type.
        params.setResp(new QueryRecentDevelopmentsResp());

        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Replies that arrive after the activity has started finishing are dropped, so no
            // dialogs or list updates run on a closing screen.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    Log.e(TAG, "SUC");
                    QueryRecentDevelopmentsResp data = (QueryRecentDevelopmentsResp) msg.obj;
                    // A null or empty item list counts as no data. On a first page it shows the
                    // empty view; on load-more it only disables further loading.
                    if (data.getSugarItem() != null && data.getSugarItem().size() > 0) {
                        // 15 items is treated as a full page. With 15 items currPage goes from 1
                        // to 2 and load-more is enabled; with 9 items currPage stays and load-more
                        // is disabled.
                        if (data.getSugarItem().size() >= 15) {
                            currPage++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        if (mode == Refresh) {
                            adapterItemData(data.getSugarItem()); // 加载首页
                        } else {
                            getLoadData(data.getSugarItem()); // 加载更多
                        }
                    } else {
                        if (mode == Refresh) {
                            // The empty view is inflated and added to the list's parent only once;
                            // later empty refreshes reuse the view that is already set.
                            if (listView.getEmptyView() == null) {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.list_viewempty, null);
                                ((ViewGroup) listView.getParent()).addView(view);
                                listView.setEmptyView(view);
                            }
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                    break;
                // The server's message from the BaseResponse is shown in a dialog whose button
                // does nothing beyond closing it.
                case 1:
                    final BaseResponse resp = (BaseResponse) msg.obj;
                    new AlertDialogs(Eldara_SugarMoreActivity.this)
                            .builder()
                            .setMsg(resp.getMessage())
                            .setNegativeButton("确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                    Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
                    break;
                // msg.obj is shown through toString, so any object the request task sends with
                // this code is displayed as text.
                case 500:
                    new AlertDialogs(Eldara_SugarMoreActivity.this)
                            .builder().setMsg(msg.obj.toString())
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");
                    break;
                // The only place the pull indicators stop and the loading dialog closes, chosen by
                // mode so the matching header or footer animation is ended.
                case 201:
                    if (mode == Refresh) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                    hideLoadingDialog();
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        // No view ids are handled, so clicks delegated here have no effect.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 适配数据
     */
    private void adapterItemData(List<BloodSugarModel> item) {
        // Clears in place and then copies, so the adapter still sees the same list object and ends
        // up holding exactly the first page.
        if (mData != null) {
            mData.clear();
        }
        for (int i = 0; i < item.size(); i++) {
            mData.add(item.get(i));
        }
        mAdapter.notifyDataSetChanged();
        // The value from getNowDay is used directly as a list position.
        listView.setSelection(StringUtil.getNowDay()); // 加载首页 定位于当前天
    }

    // 加载更多时
    private void getLoadData(List<BloodSugarModel> data) {
        // Items are appended in reply order after the rows already loaded; duplicates are not
        // filtered.
        for (int i = 0; i < data.size(); i++) {
            mData.add(data.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds BloodSugarModel rows through ExtListObjAdapter and then recolors each reading by its
     * value.
     */
    private class HistoryAdapter extends ExtListObjAdapter {
        @SuppressWarnings("unused")
        public HistoryAdapter(Context context, List<?> data, int resource,
                          String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent builds or reuses the row and its tag, an array of views in the same order
            // as the to ids. Index 0 is the date, so only indices 1 to 8 are recolored.
            View row = super.getView(position, convertView, parent);
            BloodSugarModel data = (BloodSugarModel) getItem(position);
            View[] holder = (View[]) row.getTag();
            TextView pressure_monring = (TextView) holder[1];
            TextView pressure_zaocanbefore = (TextView) holder[2];
            TextView pressure_zaocanaafter = (TextView) holder[3];
            TextView pressure_wcbefore = (TextView) holder[4];
            TextView pressure_wcafter = (TextView) holder[5];
            TextView pressure_wancbefore = (TextView) holder[6];
            TextView pressure_wancafter = (TextView) holder[7];
            TextView pressure_sleepbefore = (TextView) holder[8];

            String bsBeforeDawn = data.getBsBeforeDawn();
            String breakfastFasting = data.getBreakfastFasting();
            String afterBreakfast = data.getAfterBreakfast();
            String beforeLunch = data.getBeforeLunch();
            String afterLunch = data.getAfterLunch();
            String beforeDinner = data.getBeforeDinner();
            String afterDinner = data.getAfterDinner();
            String bsBedtime = data.getBsBedtime();

            // Each reading must be an empty string, null or a numeric string. Empty or null gets
            // the common color; a number is colored by getIntColor, with type 1 for the three
            // after-meal readings and 0 for the rest.
            double value;
            if (!TextUtils.isEmpty(bsBeforeDawn)) {
                value = Double.parseDouble(bsBeforeDawn);
                pressure_monring.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(getIntColor(0, value)));
            } else {
                pressure_monring.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(R.color.text_commoncolor_s));
            }
            if (!TextUtils.isEmpty(breakfastFasting)) {
                value = Double.parseDouble(breakfastFasting);
                pressure_zaocanbefore.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(getIntColor(0, value)));
            } else {
                pressure_zaocanbefore.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(R.color.text_commoncolor_s));
            }
            if (!TextUtils.isEmpty(afterBreakfast)) {
                value = Double.parseDouble(afterBreakfast);
                pressure_zaocanaafter.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(getIntColor(1, value)));
            } else {
                pressure_zaocanaafter.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(R.color.text_commoncolor_s));
            }
            if (!TextUtils.isEmpty(beforeLunch)) {
                value = Double.parseDouble(beforeLunch);
                pressure_wcbefore.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(getIntColor(0, value)));
            } else {
                pressure_wcbefore.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(R.color.text_commoncolor_s));
            }
            if (!TextUtils.isEmpty(afterLunch)) {
                value = Double.parseDouble(afterLunch);
                pressure_wcafter.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(getIntColor(1, value)));
            } else {
                pressure_wcafter.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(R.color.text_commoncolor_s));
            }
            if (!TextUtils.isEmpty(beforeDinner)) {
                value = Double.parseDouble(beforeDinner);
                pressure_wancbefore.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(getIntColor(0, value)));
            } else {
                pressure_wancbefore.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(R.color.text_commoncolor_s));
            }
            if (!TextUtils.isEmpty(afterDinner)) {
                value = Double.parseDouble(afterDinner);
                pressure_wancafter.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(getIntColor(1, value)));
            } else {
                pressure_wancafter.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(R.color.text_commoncolor_s));
            }
            if (!TextUtils.isEmpty(bsBedtime)) {
                value = Double.parseDouble(bsBedtime);
                pressure_sleepbefore.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(getIntColor(0, value)));
            } else {
                pressure_sleepbefore.setTextColor(Eldara_SugarMoreActivity.this.getResources().getColor(R.color.text_commoncolor_s));
            }

            return row;
        }

        // 0:餐前，1:餐后
        private int getIntColor(int type, double value) {
            // Green is the result for any value that matches none of the ranges below; for
            // example, type 0 with 2.75 stays green.
            int resource = R.color.text_green;
            if (type == 0) {
                if (value <= 2.7 || value >= 7.0) {
                    resource = R.color.text_red;
                } else if (value <= 3.8 && value >= 2.8) {
                    resource = R.color.text_yellow;
                } else if (value <= 6.1 && value >= 3.9) {
                    resource = R.color.text_green;
                } else if (value <= 6.9 && value >= 6.2) {
                    resource = R.color.text_yellow;
                }
            } else {
                if (value <= 3.8 || value >= 11.1) {
                    resource = R.color.text_red;
                } else if (value <= 6.6 && value >= 3.9) {
                    resource = R.color.text_yellow;
                } else if (value <= 9.4 && value >= 6.7) {
                    resource = R.color.text_green;
                } else if (value <= 11.0 && value >= 9.5) {
                    resource = R.color.text_yellow;
                }
            }

            return resource;
        }

        @Override
        public Object getPropertyValue(Object dataSet, String propertyName) {
            BloodSugarModel item = (BloodSugarModel) dataSet;
            return "time".equals(propertyName) ? StringUtil.getSimpDateByLong(Long
                    .parseLong(item.getTime()), "dd") : "bsBeforeDawn".equals(propertyName) ? item.getBsBeforeDawn() : "breakfastFasting".equals(propertyName) ? item
                    .getBreakfastFasting() : "afterBreakfast".equals(propertyName) ? item.getAfterBreakfast() : "beforeLunch".equals(propertyName) ? item
                    .getBeforeLunch() : "afterLunch".equals(propertyName) ? item.getAfterLunch()
                    : "beforeDinner".equals(propertyName) ? item.getBeforeDinner() : "afterDinner".equals(propertyName) ? item.getAfterDinner() : "bsBedtime".equals(propertyName) ? item.getBsBedtime() : "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
