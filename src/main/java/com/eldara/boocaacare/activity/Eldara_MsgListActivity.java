/*
 * Shows a paged list of messages for the current customer, switchable between system and family
 * messages by a radio group. Each fetch goes through requestNet, which builds the query from the
 * selected type and currPage and runs a BaseRequestTask that reports back to mHandler by message
 * code. The fields mode and currPage are shared between the triggers (tab change, pull down, pull
 * up) and the handler. mode decides whether a successful page replaces the rows or is appended,
 * and currPage advances only when a full page arrives. Tapping a row opens a screen chosen by the
 * message's type.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.MsgListResp;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.StringUtil;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.DynamicModel;
import com.eldara.common.model.FamilyMsgModel;
import com.eldara.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表界面
 *
 */
public class Eldara_MsgListActivity extends BaseActivity {
    private static final String TAG = "Eldara_MsgListActivity";
    /**
     * Backing list handed to the adapter; it stays the same instance and is changed in place, so
     * the adapter sees new rows after notifyDataSetChanged.
     */
    private List<FamilyMsgModel> mData;
    private PullToRefreshListView listView;
    private RadioGroup msg_radio;
    private MsgListAdapter mAdapter;
    /**
     * 1-based number of the page to request next; reset to 1 on every refresh and increased by the
     * handler after a full page.
     */
    private int currPage = 1;
    /**
     * Either Refresh or LoadMore, set just before each request and read by the handler when that
     * request's result and end messages arrive.
     */
    private int mode;

    private static final int Refresh = 1;
    private static final int LoadMore = 2;

    String type = "2";//默认显示系统消息 增加类型 type  1：家庭 2：系统3：邀请
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mode = Refresh;
        super.onCreate(savedInstanceState);
        type = "2";//默认显示系统消息
        setContentView(R.layout.eldara_msglist);
        // With a translucent status bar the layout draws beneath it, so the spacer view is given
        // the status bar height to push the content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(useTranslucentStatus()) {
                setTranslucentStatus(true);
                View v_stateBar = findViewById(R.id.v_msgState);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_stateBar
                        .getLayoutParams();
                layoutParams.height = getStatuBarHeight(this);
                v_stateBar.setVisibility(View.VISIBLE);
                v_stateBar.setLayoutParams(layoutParams);
            }
        }
        initView();

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected boolean useTranslucentStatus(){
        return true;
    }

    private void initView(){
        ImageView imgBack=(ImageView)findViewById(R.id.login_lbl_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msg_radio = (RadioGroup) findViewById(R.id.msg_radio);
        msg_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both tabs restart from page 1 in Refresh mode so the answer replaces the other
                // tab's rows instead of being appended; any other checked id is ignored.
                if (checkedId == R.id.msg_radio_sys) {
                    type = "2";//系统
                    mode = Refresh;
                    currPage = 1;
                    showLoadingDialog("");
                    requestNet(type);
                } else if (checkedId == R.id.msg_radio_family) {
                    showLoadingDialog("");
                    type = "1";//家庭
                    mode = Refresh;
                    currPage = 1;
                    requestNet(type);
                }
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.eldara_dynamiclistview);

        // Pull-up loading stays off until a response shows a full page; the handler switches it on
        // and off from then on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {

            @Override
            public void onScrollChanged(float x, float y, float oldx,
                                        float oldy) {

            }

            @Override
            public void onRefresh() {
                mode = Refresh;
                currPage = 1;
                requestNet(type);
            }

            @Override
            public void onLoadMore() {
                // currPage is not reset here because it already names the next page, having been
                // increased after the last full page.
                mode = LoadMore;
                requestNet(type);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row is fetched by its adapter id. Types "1" and "2" both open the add-family
                // screen, "3" opens the invitation list, and any other type starts nothing.
                FamilyMsgModel item = (FamilyMsgModel) mAdapter.getItem((int)id);
                //跳转详情页
                Intent intent = null;

                switch (item.getType()){
                    case "1":
                    case "2":
                        //跳添加家庭页面
                        intent = new Intent(Eldara_MsgListActivity.this, EldaRa_AddFamilyStyleActivity.class);
                        startActivity(intent);
                        break;
                    case "3":
                        //跳邀请列表
                        intent = new Intent(Eldara_MsgListActivity.this, EldaRa_AccessListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // The adapter has to exist before the first request, since the handler and adapterItemData
        // call mAdapter.notifyDataSetChanged.
        initAdapter();
		/* 初次进入页面时 进行网络请求 请求最新数据*/
        showLoadingDialog("");
        requestNet(type);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter(){
        if(mData==null){
            mData=new ArrayList<FamilyMsgModel>();
        }

        listView.setVisibility(View.VISIBLE);
        mAdapter=new MsgListAdapter(Eldara_MsgListActivity.this, mData, R.layout.msg_item, new String[]{
                "title","time","content"}, new int[]{
                R.id.msg_title,R.id.msg_datetime,R.id.msg_content});
        listView.setAdapter(mAdapter);
    }
    /** 网络请求 */
    private void requestNet(String type) {

        // The pull header shows the time saved by the previous fetch, or the current time on the
        // first run, and then the current time is saved, so the label always shows the fetch
        // before this one.
        String time = SharedPreferenceUtil.getInstance(Eldara_MsgListActivity.this).getSharedStrValue(
                "eldara_refreshtime");
        listView.setRefreshTime(TextUtils.isEmpty(time) ? StringUtil
                .getSimpDate(null) : time);
        SharedPreferenceUtil.getInstance(Eldara_MsgListActivity.this).saveSharedStrValue(
                "eldara_refreshtime", StringUtil.getSimpDate(null));
        String id="";


        // Without a customer model the id stays empty: system messages are still requested with an
        // empty custId, while family messages stop below.
        if(appGlobal.getCustomerModel()!=null) {
            id = appGlobal.getCustomerModel().getId();
        }else{
            if("1".equals(type)){//如果请求为家庭类型的消息  之前没有选择家庭 则不进行请求
                // No request is sent here, so no end message will arrive to stop the pull
                // indicator and the loading dialog. They are stopped directly instead, and the
                // other tab's rows and its pull-up loading are dropped.
                if (mode == Refresh) {
                    listView.stopRefresh();
                    adapterItemData(null);
                } else {
                    listView.stopLoadMore();
                }
                listView.setPullLoadEnable(false);
                hideLoadingDialog();

                return ;
            }
        }

        // For example the family tab on its second page sends type "1", the customer id and
        // currPage 2.
        Map<String,Object> urlParams=new HashMap<String,Object>();
        urlParams.put("type", type);
        urlParams.put("custId", id);
        urlParams.put("currPage", currPage);

        BaseRequestTaskParams params = new BaseRequestTaskParams();
        // The task reports through mHandler: 0 with a MsgListResp on success, 1 with a
        // BaseResponse on failure, 500 with a text when the server is unreachable, and 201 when
        // the request ends.
        params.setHandler(mHandler);
        params.setUrl("http://dev.service.example:8089/Care/mobile/queryMsg");
        params.setUrlParams(urlParams);
        params.setResp(new MsgListResp());

        BaseRequestTask baseTask = new BaseRequestTask(params,
                Eldara_MsgListActivity.this);
        baseTask.execute();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the activity began finishing are dropped, so no list update
            // or dialog happens on a closing window.
            if (!isFinishing()) {
                switch (msg.what) {
                    case 0: // 请求成功
                        Log.e(TAG, "SUC");
                        MsgListResp data = (MsgListResp) msg.obj;
                        // An empty page changes the screen only in Refresh mode, where rows are
                        // cleared and the blank view shown; an empty load-more page leaves the
                        // rows and the pull-up setting as they were.
                        if (data.getItem() == null || (data.getItem().size() <= 0)) {
                            if (mode == Refresh) {
                                adapterItemData(data.getItem());
                                View emptyView =listView.getEmptyView();
                                LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // The blank view is inflated once, added to the list's parent and
                                // registered as the list's empty view; later empty results only
                                // make it visible again.
                                if(emptyView==null) {//初始化页面空白图
                                    emptyView=mInflater.inflate(R.layout.list_viewempty, null);
                                    ((ViewGroup)listView.getParent()).addView(emptyView);
                                    listView.setEmptyView(emptyView);
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        } else {
                            View emptyView =listView.getEmptyView();
                            if(emptyView!=null) {//隐藏页面空白图
                                emptyView.setVisibility(View.GONE);
                            }
                            // Exactly 15 rows counts as a full page, so more may follow. For
                            // example page 1 returning 15 rows sets currPage to 2 and enables
                            // pull-up; a page of 9 rows disables pull-up and leaves currPage
                            // unchanged.
                            if (data.getItem().size() == 15) {
                                currPage++;
                                listView.setPullLoadEnable(true);
                            }else{
                                listView.setPullLoadEnable(false);
                            }

                            if (mode == Refresh) {

                                adapterItemData(data.getItem());

                            } else {
                                getLoadData(data.getItem());

                            }
                        }
                        break;

                    case 1: // 请求失败
                        // The server's message is shown in a dialog with a single button whose
                        // click handler does nothing further.
                        BaseResponse resp = (BaseResponse) msg.obj;
                        // 提示
                        new AlertDialogs(Eldara_MsgListActivity.this).builder().setMsg(resp.getMessage())
                                .setNegativeButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                        Log.e(TAG, "MSG_RESPONSE_FAIL");
                        break;
                    case 201: // 请求结束
                        // Stops whichever indicator the current mode started, and closes the
                        // loading dialog opened by a tab switch or the first load; pull gestures
                        // open no dialog, but hideLoadingDialog is called for them too.
                        if (mode == Refresh) {
                            listView.stopRefresh();
                        } else {
                            listView.stopLoadMore();
                        }
                        hideLoadingDialog();
                        break;
                    case 500: // 服务器不可用
                        // 提示错误(服务器接口已经宕机
                        new AlertDialogs(Eldara_MsgListActivity.this).builder().setMsg(msg.obj.toString())
                                .setNegativeButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                        Log.e(TAG, "MSG_NETWORK_SERVER_UNAVILABLE");
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }

    };


    /**
     * 将列表数据加入到对应list当中
     *
     */
    private void adapterItemData(List<FamilyMsgModel> item) {
        // Rows are replaced in place rather than by a new list, keeping the adapter bound to
        // mData; a null argument leaves the list empty.
        if(mData!=null){
            mData.clear();
        }
        if (item != null) {
            for (int i = 0; i < item.size(); i++) {
                FamilyMsgModel model=item.get(i);
                mData.add(model);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 将列表加载到listview中
     *
     *
     */
    private void getLoadData(List<FamilyMsgModel>  data) {
        // Appends the new page after the existing rows; the handler calls this only with a
        // non-null, non-empty list.
        for (int i = 0; i < data.size(); i++) {
            FamilyMsgModel model=data.get(i);
            mData.add(model);
        }
        mAdapter.notifyDataSetChanged();
    }


    private class MsgListAdapter extends ExtListObjAdapter {

        public MsgListAdapter(Context context, List<?> data, int resource,
                              String[] from, int[] to) {
            super(context, data, resource, from, to);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        @Override
        public Object getPropertyValue(Object dataSet, String propertyName) {
            // The adapter asks for each name in the from array given in initAdapter: title and
            // content are returned as stored, time is formatted by StringUtil.getStandardDate, and
            // any other name yields an empty string.
            FamilyMsgModel item = (FamilyMsgModel)dataSet;
            return  "title".equals(propertyName) ? item.getTitle()
                    : "content".equals(propertyName) ? item.getContent()
                    : "time".equals(propertyName) ? StringUtil.getStandardDate(item.getTime())
                    : "";
        }

        private class ItemClickListener implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                int position = (Integer)v.getTag(R.string.view_tag_code);
                DynamicModel item = (DynamicModel) getItem(position);
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.dynamic_show://点击跳转家庭页面
                        appGlobal.setFamilyCircleModel(item.getFamilyItem());
                        intent = new Intent();
                        intent.setClass(Eldara_MsgListActivity.this,EldaRa_FamilyActivity.class);
                        Eldara_MsgListActivity.this.startActivityForResult(intent,1);
                        break;
                }
            }
        }
    }

}
