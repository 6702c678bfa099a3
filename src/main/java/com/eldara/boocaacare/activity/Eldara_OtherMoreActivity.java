/*
 * Shows a paged, pull-to-refresh list of "other" measurement entries for the current family-circle
 * owner, fetched from the server and shown with status text tinted by value. initView wires the
 * list listener, builds the adapter and starts the first request. requestNet sends one page
 * request, and its results come back through mHandler, which either replaces mData on a refresh or
 * appends to it on a load-more. The fields mode and currPage are shared state: each trigger sets
 * mode before requesting, and the handler reads it to choose how to merge results and which
 * spinner to stop. A page of 15 or more items advances currPage and enables load-more.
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
import com.eldara.common.model.SupernumeraryModel;
import com.eldara.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：其它界面展示
 */
public class Eldara_OtherMoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = Eldara_OtherMoreActivity.class.getSimpleName();
    private PullToRefreshListView listView;
    private static final int Refresh = 1;
    private static final int LoadMore = 2;
    private List<SupernumeraryModel> mData;
    private HistoryAdapter mAdapter;
    /**
     * Page number sent with each request. A refresh resets it to 1, and the handler raises it only
     * when a full page arrives, so the next load-more asks for the following page.
     */
    private int currPage = 1;
    /**
     * Holds Refresh or LoadMore for the request in flight. The handler uses it to decide between
     * replacing and appending, and which indicator to stop.
     */
    private int mode;
    /**
     * Sent as the "type" request parameter.
     */
    private String measurementType = "4";//4其他

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_othermore, 0);
        setTitleName("其它");
        // The first load counts as a refresh, so the handler replaces the list rather than
        // appending to it.
        mode = Refresh;
        initView();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.eldara_otherlistview);
        // Load-more stays off until a returned page is full, which hints that more rows exist.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {
            @Override
            public void onScrollChanged(float x, float y, float oldx, float oldy) {

            }

            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 so the handler's replace branch receives the
                // first page.
                currPage = 1;
                mode = Refresh;
                requestNet();
            }

            @Override
            public void onLoadMore() {
                // currPage is not changed here; the handler already advanced it when the previous
                // page came back full.
                mode = LoadMore;
                requestNet();
            }
        });
        initAdapter();
        listView.refreshHead(200);
        requestNet();

    }

    private void initAdapter() {
        // The list is created once and reused. Every adapter is built over this same instance, so
        // clearing or appending to it is what the list shows after a notify.
        if (mData == null) mData = new ArrayList<>();
        listView.setVisibility(View.VISIBLE);
        // The "time" and "value" keys are resolved by getPropertyValue into the two TextViews in
        // the same order, so index 1 of the row holder is the value view.
        mAdapter = new HistoryAdapter(Eldara_OtherMoreActivity.this, mData, R.layout.other_moreitem, new String[]{"time", "value"}, new int[]{R.id.other_moretime, R.id.other_morevalue});
        listView.setAdapter(mAdapter);
    }

    private void requestNet() {
        // Shows the previously stored time as the last refresh time, or now if none is stored,
        // then stores now for the next request.
        String time = SharedPreferenceUtil.getInstance(Eldara_OtherMoreActivity.this).getSharedStrValue("eldara_refreshtime");
        listView.setRefreshTime(TextUtils.isEmpty(time) ? StringUtil.getSimpDate(null) : time);
        SharedPreferenceUtil.getInstance(Eldara_OtherMoreActivity.this).saveSharedStrValue("eldara_refreshtime", StringUtil.getSimpDate(null));
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        String ownerId = appGlobal.getFamilyCircleModel().getCustId();
        // Falls back to the family circle's own id when its custId is empty.
        urlParams.put("ownerId", TextUtils.isEmpty(ownerId) ? appGlobal.getFamilyCircleModel().getId() : ownerId);
        urlParams.put("type", measurementType);
        urlParams.put("currPage", currPage);
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://dev.carehealth.example:8089/CareApp/mobile/queryMoreMeasurementDetail");
        params.setUrlParams(urlParams);
        // The handler's success branch casts msg.obj to this response type.
        params.setResp(new QueryRecentDevelopmentsResp());
        BaseRequestTask baseTask = new BaseRequestTask(params, Eldara_OtherMoreActivity.this);
        baseTask.execute();
    }

    @SuppressLint({"HandlerLeak", "ResourceAsColor"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped so no views or
            // dialogs are touched.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0: // request succeeded
                    Log.e(TAG, "SUC");
                    QueryRecentDevelopmentsResp data = (QueryRecentDevelopmentsResp) msg.obj;
                    // An empty page on refresh clears the list and shows the empty view. On
                    // load-more the rows already loaded stay as they are.
                    if (data.getOtherItem() == null || data.getOtherItem().size() <= 0) {
                        if (mode == Refresh) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            // The empty view is inflated and added to the parent only once; later
                            // empty refreshes reuse it.
                            if (listView.getEmptyView() == null) {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View empty = inflater.inflate(R.layout.list_viewempty, null);
                                ((ViewGroup) listView.getParent()).addView(empty);
                                listView.setEmptyView(empty);
                            }
                        }
                        break;
                    }
                    // 15 acts as the page size. For example, 15 items move currPage from 1 to 2
                    // and turn load-more on, while 9 items leave currPage alone and turn it off.
                    if (data.getOtherItem().size() >= 15) {
                        currPage++;
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    if (mode == Refresh) {
                        adapterItemData(data.getOtherItem());
                    } else {
                        getLoadData(data.getOtherItem());
                    }
                    break;
                case 500: // server unavailable
                    new AlertDialogs(Eldara_OtherMoreActivity.this).builder().setMsg(msg.obj.toString()).setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");
                    break;
                case 1: // response failed
                    BaseResponse resp = (BaseResponse) msg.obj;
                    new AlertDialogs(Eldara_OtherMoreActivity.this).builder().setMsg(resp.getMessage()).setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
                    break;
                // Stops whichever indicator matches the current mode and hides the loading dialog.
                // This code is handled apart from the success and failure codes.
                case 201:
                    if (mode == Refresh) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                    hideLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Replaces the rows with the new page, then rebuilds and reattaches an adapter over the same
     * mData list.
     */
    private void adapterItemData(List<SupernumeraryModel> item) {
        if (mData != null) {
            mData.clear();
        }
        for (int i = 0; i < item.size(); i++) {
            mData.add(item.get(i));
        }
        initAdapter();
    }

    /**
     * Appends the page to the existing rows and notifies the current adapter.
     */
    private void getLoadData(List<SupernumeraryModel> data) {
        for (int i = 0; i < data.size(); i++) {
            mData.add(data.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    private class HistoryAdapter extends ExtListObjAdapter {

        public HistoryAdapter(Context context, List<?> data, int resource, String[] from,
                          int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            // Relies on the base adapter storing a View array tag that is ordered like the "to"
            // ids.
            View[] holder = (View[]) row.getTag();
            SupernumeraryModel data = (SupernumeraryModel) getItem(position);
            TextView other_morevalue = (TextView) holder[1];
            // Only a value that is exactly "well" gets the main_title colour. A multi-status value
            // such as "well,cough" gets text_norms.
            if ("well".equals(data.getValue())) {
                other_morevalue.setTextColor(Eldara_OtherMoreActivity.this.getResources().getColor(R.color.main_title));
            } else {
                other_morevalue.setTextColor(Eldara_OtherMoreActivity.this.getResources().getColor(R.color.text_norms));
            }
            return row;
        }

        @Override
        public Object getPropertyValue(Object dataSet, String propertyName) {
            SupernumeraryModel item = (SupernumeraryModel) dataSet;
            String result = "";
            if ("time".equals(propertyName)) {
                // The stored time string is parsed as a long and formatted as "yyyy-MM-dd HH:mm".
                // A non-numeric string throws NumberFormatException.
                result = StringUtil.getSimpDateByLong(Long.parseLong(item.getTime()), "yyyy-MM-dd HH:mm");
            } else if ("value".equals(propertyName)) {
                String value = "";
                String[] values;
                // A null value is treated as a single empty status, which yields an empty name.
                if (item.getValue() == null)
                    values = new String[]{""};
                else values = item.getValue().split(",");
                // Comma-separated codes are translated and joined with "、", with a line break
                // before the fifth one. For example, "headache,cough,fever,insomnia,well" becomes
                // "头痛、咳嗽、发烧、失眠", then a newline, then "很好". The customised value is then appended
                // with no separator.
                for (int i = 0; i < values.length; i++) {
                    String name = getStatusName(values[i]);
                    if (i == 0) {
                        value = name;
                    } else if (i == 4) {
                        value += "\n" + name;
                    } else {
                        value += "、" + name;
                    }
                }
                result = value + item.getCustomizeValue();
            }
            return result;
        }

        private String getStatusName(String status) {
            // An unknown code maps to the empty string, so it still adds a separator to the joined
            // text.
            return "well".equals(status) ? "很好" : "headache".equals(status) ? "头痛" : "cough".equals(status) ? "咳嗽" : "stomachache".equals(status) ? "胃疼" : "causesDiarrhea".equals(status) ? "腹泻" :
                    "backPain".equals(status) ? "腰疼" : "insomnia".equals(status) ? "失眠" : "fever".equals(status) ? "发烧" : "";
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
