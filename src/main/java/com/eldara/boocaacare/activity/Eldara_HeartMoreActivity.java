/*
 * Shows a pull-to-refresh list of the family circle owner's heart-rate measurements, fetched page
 * by page from the server. requestNet builds the query from the current customer, the owner id and
 * currPage, and hands mHandler to a BaseRequestTask. mHandler then replaces the list when mode is
 * Refresh or appends to it when mode is LoadMore. It enables load-more only when 15 or more items
 * arrived. mData is the one list shared by every adapter built here, and HistoryAdapter turns each
 * HeartRateModel into time, value and type text. mode must be set before requestNet is called,
 * because both the reply handling and the spinner stop read it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;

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
import com.eldara.common.model.HeartRateModel;
import com.eldara.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心率详情页面
 */
public class Eldara_HeartMoreActivity extends BaseActivity implements OnClickListener
{

    private static final String TAG = Eldara_HeartMoreActivity.class.getSimpleName();

    private PullToRefreshListView listView;

    /**
     * Page to request next. It is reset to 1 on refresh and advanced by one whenever a reply holds
     * 15 or more items.
     */
    private int currPage = 1;

    private HistoryAdapter mAdapter;

    /**
     * Backing list for the adapter. It is created only while null and afterwards only cleared or
     * appended to, so each rebuilt adapter points at the same list.
     */
    private List<HeartRateModel> mData;

    private static final int Refresh = 1;

    private static final int LoadMore = 2;

    /**
     * Holds either Refresh or LoadMore. It decides whether a reply replaces or extends mData, and
     * which spinner code 201 stops.
     */
    private int mode;

    /**
     * Sent unchanged as the type query parameter on every request.
     */
    private String measurementType = "3";

    /**
     * typeKeys and typeNames are parallel arrays: the key at index i is shown as the name at the
     * same index. For example, "afterExercise" at index 3 shows 运动后.
     */
    String[] typeKeys = { "generalSurvey", "restingHeartRate", "beforeExercise", "afterExercise",
            "maximumHeartRate" };

    String[] typeNames = { "常规测量", "静息心率", "运动前", "运动后", "最大心率" };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_othermore, 0);
        setTitleName("心率");
        mode = Refresh;
        initView();

    }

    @Override
    protected boolean useTranslucentStatus()
    {
        return true;
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        listView = (PullToRefreshListView) findViewById(R.id.eldara_otherlistview);
        // Load-more starts off and is turned on only once a full page has come back.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {

            @Override
            public void onScrollChanged(float x, float y, float oldx, float oldy)
            {

            }

            @Override
            public void onRefresh()
            {
                // A refresh always asks for page 1 again. Load-more does not touch currPage, so it
                // reuses the page number advanced by the previous full reply.
                currPage = 1;
                mode = Refresh;
                requestNet();

            }

            @Override
            public void onLoadMore()
            {
                mode = LoadMore;
                requestNet();

            }
        });
        initAdapter();
        // The first load shows the loading dialog with an empty message, and code 201 hides it.
        showLoadingDialog("");
        requestNet();
    }

    private void initAdapter()
    {
        // The list is created only the first time, so when adapterItemData calls this again it
        // binds a new adapter to the same data.
        if (mData == null)
        {
            mData = new ArrayList<HeartRateModel>();
        }
        listView.setVisibility(View.VISIBLE);
        mAdapter = new HistoryAdapter(this, mData, R.layout.heart_moreitem, new String[] { "time", "value", "type" }, new int[] {
                R.id.heart_moretime, R.id.heart_morevalue, R.id.heart_content });
        listView.setAdapter(mAdapter);
    }

    private void requestNet()
    {
        // The label shows the time saved by the previous request, and then the current time is
        // stored. Each pull therefore displays when the list was last fetched. On the first run
        // nothing is stored yet, so the current date is shown.
        String time = SharedPreferenceUtil.getInstance(this).getSharedStrValue("eldara_refreshtime");
        listView.setRefreshTime(TextUtils.isEmpty(time) ? StringUtil.getSimpDate(null) : time);
        SharedPreferenceUtil.getInstance(this).saveSharedStrValue("eldara_refreshtime", StringUtil.getSimpDate(null));
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        // Falls back to the family circle's own id when its custId is empty.
        String ownerId = appGlobal.getFamilyCircleModel().getCustId();
        urlParams.put("ownerId",
                TextUtils.isEmpty(ownerId) ? (appGlobal.getFamilyCircleModel().getId()) : ownerId);
        urlParams.put("type", measurementType);
        // For example, page 1 returns 15 items, so currPage becomes 2. A later load-more sends 2;
        // if it returns 7 items, load-more is turned off and currPage stays 2.
        urlParams.put("currPage", currPage);

        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://api.example:8089/care/mobile/queryMoreMeasurementDetail");
        params.setUrlParams(urlParams);
        params.setResp(new QueryRecentDevelopmentsResp());
        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }

    /**
     * 接收回调处理
     */
    @SuppressLint({ "HandlerLeak", "ResourceAsColor" })
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Replies after finish() are ignored.
            if (isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case 0:
                    Log.e(TAG, "SUC");
                    QueryRecentDevelopmentsResp res = (QueryRecentDevelopmentsResp) msg.obj;

                    if (res.getHeartRateItem() != null && res.getHeartRateItem().size() > 0)
                    {
                        // 满一页(15条)才允许加载更多
                        if (res.getHeartRateItem().size() >= 15)
                        {
                            currPage = currPage + 1;
                            listView.setPullLoadEnable(true);
                        }
                        else
                        {
                            listView.setPullLoadEnable(false);
                        }
                        // Refresh replaces the contents of mData through adapterItemData; LoadMore
                        // appends through getLoadData.
                        if (mode == Refresh)
                        {
                            adapterItemData(res.getHeartRateItem());
                        }
                        else
                        {
                            getLoadData(res.getHeartRateItem());
                        }
                    }
                    else
                    {
                        // 设置空View
                        if (mode == Refresh)
                        {
                            // A refresh that returns nothing clears the list. A load-more that
                            // returns nothing leaves the list unchanged.
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            // The empty view is inflated and added to the list's parent only once;
                            // later empty refreshes reuse the one already set.
                            if (listView.getEmptyView() == null)
                            {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View empty = inflater.inflate(R.layout.list_viewempty, null);
                                ((ViewGroup) listView.getParent()).addView(empty);
                                listView.setEmptyView(empty);
                            }
                        }
                    }

                    break;
                case 1:
                    BaseResponse resp = (BaseResponse) msg.obj;
                    new AlertDialogs(Eldara_HeartMoreActivity.this).builder().setMsg(resp.getMessage())
                            .setNegativeButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {}
                            }).show();
                    Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
                    break;
                case 201:
                    // Stops the spinner that matches mode, so mode must still hold the value set
                    // for the request that just ended.
                    if (mode == Refresh)
                    {
                        listView.stopRefresh();
                    }
                    else
                    {
                        listView.stopLoadMore();
                    }

                    hideLoadingDialog();

                    break;
                case 500:
                    new AlertDialogs(Eldara_HeartMoreActivity.this).builder().setMsg(msg.obj.toString())
                            .setNegativeButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {}
                            }).show();
                    Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");

                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Binds each HeartRateModel to the three row views. For each row it asks getPropertyValue for
     * "time", "value" and "type", which map to the view ids given in initAdapter.
     */
    private class HistoryAdapter extends ExtListObjAdapter
    {
        public HistoryAdapter(Context context, List<?> data, int resource, String[] from, int[] to)
        {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            return super.getView(position, view, parent);
        }

        @Override
        public Object getPropertyValue(Object dataSet, String propertyName)
        {
            // Any property name other than the three handled yields an empty string.
            HeartRateModel item = (HeartRateModel) dataSet;
            String result = "";
            if ("time".equals(propertyName)){
                // The time text is parsed as a long and formatted by StringUtil.getSimpDateByLong
                // with the pattern yyyy-MM-dd HH:mm. Text that is not a number makes
                // Long.parseLong throw NumberFormatException.
                result = StringUtil.getSimpDateByLong(Long.parseLong(item.getTime()),"yyyy-MM-dd HH:mm");
            }else if ("value".equals(propertyName)){
                result = item.getValue();
            }else if ("type".equals(propertyName)){
                // 类型键映射为显示文字，未匹配时取第一项
                int position = 0;
                // Scans every key and keeps the last match. For example, type "beforeExercise"
                // matches at i = 2 and shows 运动前.
                for(int i = 0;i< typeKeys.length;i++){
                    if(!TextUtils.isEmpty(typeKeys[i])){
                        if(item.getType().equals(typeKeys[i])){
                            position = i;
                        }
                    }
                }
                result = typeNames[position];
            }
            return result;
        }

    }

    /**
     * Replaces the contents of mData with the new page, then calls initAdapter. That builds a
     * fresh adapter over the same list rather than notifying the old one.
     */
    private void adapterItemData(List<HeartRateModel> item)
    {
        if (mData != null)
        {
            mData.clear();
        }
        for (int i = 0; i < item.size(); i++)
        {
            mData.add(item.get(i));
        }
        initAdapter();
    }

    /**
     * Appends a page to the end of mData and notifies the existing adapter, so the rows already
     * shown are kept.
     */
    private void getLoadData(List<HeartRateModel> data)
    {
        for (int i = 0; i < data.size(); i++)
        {
            mData.add(data.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }
}
