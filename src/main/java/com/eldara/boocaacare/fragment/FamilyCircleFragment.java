/*
 * Shows a family-circle feed: an expandable list of dynamics under a header holding a new-message
 * strip and a rolling ad banner, wrapped in a pull-to-refresh frame that also supports pull-up
 * paging. The view is inflated once in onCreate and handed back by every onCreateView.
 * getDynamicModelList is the one loader: pulls, onResume, bus events and login changes all set
 * isLoadMore and currPage first, then call it. The response callback refills the ads, banner dots,
 * family popup and dynamic list, and decides whether paging stays enabled. The comment popup,
 * group clicks and title clicks all work on the same dynamicList and response state.
 */
package com.eldara.boocaacare.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.activity.AppDynamicDetailActivity;
import com.eldara.boocaacare.activity.AppMainActivity;
import com.eldara.boocaacare.activity.Eldara_MsgListActivity;
import com.eldara.boocaacare.activity.LoginActivity;
import com.eldara.boocaacare.activity.NewMessageListActivity;
import com.eldara.boocaacare.adapter.DynamicAdapter;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.dialog.CommentPopupWindow;
import com.eldara.boocaacare.dialog.FamilyCircleListPopupWindow;
import com.eldara.boocaacare.http.net.OkHttpClientManager;
import com.eldara.boocaacare.http.net.XaResult;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.LoadFamilyListResp;
import com.eldara.boocaacare.model.QueryDynamicResp;
import com.eldara.boocaacare.msg.AttentionEvent;
import com.eldara.boocaacare.msg.DynamicCommentEvent;
import com.eldara.boocaacare.msg.LoginAndOutEvent;
import com.eldara.boocaacare.msg.NewDynamicEvent;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.boocaacare.util.ToastUtil;
import com.eldara.boocaacare.util.Utils;
import com.eldara.boocaacare.view.RollViewPager;
import com.eldara.common.model.AdPlanFormModel;
import com.eldara.common.model.DynamicCommentModel;
import com.eldara.common.model.DynamicModel;
import com.eldara.common.model.FamilyCircleModel;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭圈fragment
 */
public class FamilyCircleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built once in onCreate and returned from every onCreateView, so widgets and loaded data
     * survive the fragment's view being recreated.
     */
    private View mView;

    /**
     * Latest parsed feed response, replaced on each successful load; getFamilyCircleModel and
     * nothing else reads it later.
     */
    private QueryDynamicResp queryDynamicResp;
    /** 家庭圈列表弹窗 */
    private FamilyCircleListPopupWindow mListPopupWindow;

    private RelativeLayout rl_title_click;
    private ImageView iv_dowm;
    private RelativeLayout rl_title;
    //消息
    private ImageButton btn_msg,ibtn_hottip;

    private RelativeLayout rl_news;
    private ImageView iv_newsImg;

    private TextView tv_familyNoData;

    //登录
    private LinearLayout ll_layout_loginout;
    private Button btn_family_login;

    private LoadFamilyListResp responseData;

    /*
    * 广告
    * */
    //轮播图
    private RollViewPager vp_family_banner;
    //轮播图下标
    private LinearLayout ll_family_indicators;

    //动态列表
    private ExpandableListView elv_fcDongtai;

    //数据集合
    private List<AdPlanFormModel> adPlanList = new ArrayList<>();//广告汇总
    private List<DynamicModel> dynamicList = new ArrayList<>(); //动态汇总

    private DynamicAdapter mDynamicAdapter;

    /*
    * 轮播图下标集合
    * */
    private List<ImageView> pointList = new ArrayList<>();
    private int lastPosition = 0;//轮播图上一个选中的位置
    private PtrFrameLayout mPtrFrameLayout;
    private boolean isLoadMore = false;
    private int currPage = 1;

    /** 评论对话框 */
    private CommentPopupWindow mCommentPopupWindow;

    /** 当前账户的家庭圈模型 */
    public FamilyCircleModel getFamilyCircleModel() {

        // Returns the first family entry of the latest response, or null before any response or
        // when the family list is null or empty.
        FamilyCircleModel familyCircleModel = null;
        if (null != queryDynamicResp && null != queryDynamicResp.getFamilyListItem()
                && queryDynamicResp.getFamilyListItem().size()>0)
            familyCircleModel = queryDynamicResp.getFamilyListItem().get(0);

        return familyCircleModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // The container is passed only to obtain layout params; attachToRoot is false because the
        // view is attached later through onCreateView.
        mView = inflater.inflate(R.layout.fragment_family_circle,(ViewGroup)getActivity().findViewById(R.id.fl_fragment),false);

        // The status-bar spacer is sized and shown only on KitKat and later, and only when the
        // host activity's isStateEn is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (((AppMainActivity) getActivity()).isStateEn()) {
                setTranslucentStatus(true);
                View v_stateBar = mView.findViewById(R.id.v_baseFragmentStateBar);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_stateBar.getLayoutParams();
                layoutParams.height = getStatuBarHeight(getActivity());
                v_stateBar.setVisibility(View.VISIBLE);
                v_stateBar.setLayoutParams(layoutParams);
            }
        }

        initView(mView);

        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here, paired with registering in onCreate, keeps bus events arriving while
        // the fragment exists even if its view is detached.
        super.onDestroy();
        //取消事件注册
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the reused mView is removed from its old container
        // before being returned again.
        ViewGroup vg = (ViewGroup) mView.getParent();
        if (vg != null) {
            vg.removeAllViewsInLayout();
        }
        // Stops any pull indicator left running from before the view was detached.
        if (mPtrFrameLayout != null)
            mPtrFrameLayout.refreshComplete();
        return mView;
    }

    private void initView(View view){
        isLoadMore = false;

        iv_dowm = (ImageView) view.findViewById(R.id.iv_dowm);
        rl_title_click = (RelativeLayout) view.findViewById(R.id.rl_title_click);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);

        rl_title_click.setOnClickListener(this);

        btn_msg = (ImageButton) view.findViewById(R.id.btn_msg);
        btn_msg.setOnClickListener(this);

        ibtn_hottip = (ImageButton) view.findViewById(R.id.ibtn_hottip);
        // The hot tip stays hidden until a response has attentionStatus 1 or an AttentionEvent
        // arrives; tapping btn_msg hides it again.
        ibtn_hottip.setVisibility(View.INVISIBLE);

        tv_familyNoData = (TextView) view.findViewById(R.id.tv_familyNoData);

        //动态列表
        elv_fcDongtai = (ExpandableListView) view.findViewById(R.id.elv_fcDongtai);

        // The adapter is given dynamicList itself, so every change to that list must be followed
        // by notifyDataSetChanged.
        mDynamicAdapter = new DynamicAdapter(getActivity(), dynamicList, new DynamicAdapter.DynamicAdapterOnclick() {
            @Override
            public void onComment(DynamicModel dynamicModel, int groupPosition) {

                // Only logged-in users can comment; the empty reply name and empty comment id mark
                // a comment on the dynamic itself rather than a reply.
                if (null != appGlobal.getCustomerModel()){
                    mCommentPopupWindow.show(mPtrFrameLayout, groupPosition,"", "",
                            dynamicModel.getId(), appGlobal.getCustomerModel().getId());
                }

            }

            @Override
            public void onReply(DynamicCommentModel comment, int groupPosition) {

                // Reply target shown as the comment's appellation, or "我" when that is null or
                // when the comment's custId matches the current customer.
                String replyName = comment.getAppellation()==null?"我":comment.getAppellation();
                if (null != AppGlobal.mInstance.getCustomerModel()) {
                    if (comment.getCustId().equals(AppGlobal.mInstance.getCustomerModel().getId())) {
                        replyName = "我";
                    }
                }
                // groupPosition travels through the popup so its result can replace exactly that
                // row.
                if (null != appGlobal.getCustomerModel())
                    mCommentPopupWindow.show(mPtrFrameLayout, groupPosition, replyName, comment.getId(),
                            comment.getDynamicId(), appGlobal.getCustomerModel().getId());
            }
        });

        //动态列表的投放广告
        View headView = getActivity().getLayoutInflater().inflate(R.layout.head_home_ad,null);
        //新消息提示
        rl_news = (RelativeLayout) headView.findViewById(R.id.rl_news);
        // The new-message strip starts hidden and is shown by a response carrying a message mark
        // or by a DynamicCommentEvent.
        rl_news.setVisibility(View.GONE);
        rl_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message list opens only when logged in, but the strip is hidden either way.
                if (appGlobal.getCustomerModel()!=null)
                    openActivity(NewMessageListActivity.class);
                rl_news.setVisibility(View.GONE);
            }
        });
        iv_newsImg = (ImageView) headView.findViewById(R.id.iv_newsImg);
        //轮播图
        vp_family_banner = (RollViewPager) headView.findViewById(R.id.vp_family_banner);
        ll_family_indicators = (LinearLayout) headView.findViewById(R.id.ll_family_indicators);

        // The header is added before setAdapter, which older ListView-based widgets require.
        elv_fcDongtai.addHeaderView(headView);
        elv_fcDongtai.setAdapter(mDynamicAdapter);

        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.material_style_ptr_frame);
        initIsLogin(view);

        // header
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        header.setPadding(0, PtrLocalDisplay.dp2px(2), 0, PtrLocalDisplay.dp2px(2));
        // Ties the header's stored last-update time to this fragment.
        header.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        // footer
        final PtrClassicDefaultFooter footer = new PtrClassicDefaultFooter(getActivity());
        footer.setPadding(0, PtrLocalDisplay.dp2px(2), 0, PtrLocalDisplay.dp2px(2));
        mPtrFrameLayout.setFooterView(footer);
        mPtrFrameLayout.addPtrUIHandler(footer);

        mPtrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Pull-up paging may start only when the list cannot scroll further in that
                // direction.
                return PtrDefaultHandler2.checkContentCanBePulledUp(mPtrFrameLayout, elv_fcDongtai, footer);

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is advanced before the request; onError steps it back, so a
                // failed request for page 3 leaves currPage at 2.
                isLoadMore = true;
                currPage++;
                getDynamicModelList();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return PtrDefaultHandler.checkContentCanBePulledDown(mPtrFrameLayout, elv_fcDongtai, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1 and posts NewDynamicEvent(false) on the bus
                // before reloading.
                isLoadMore = false;
                currPage = 1;

                EventBus.getDefault().post(new NewDynamicEvent(false));

                getDynamicModelList();

            }
        });

        // The family popup is created once and anchored to the down-arrow image.
        if (null == mListPopupWindow) {

            mListPopupWindow = new FamilyCircleListPopupWindow(getContext(),iv_dowm);
        }

        //滚动之结果轮播图下标
        vp_family_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Banner positions run past the ad count, so the modulo maps them to a dot: with 5
                // ads, position 53 selects dot 3; the previous dot returns to blue.
                int p = position%adPlanList.size();
                pointList.get(lastPosition).setImageResource(R.mipmap.blue);
                //选中
                pointList.get(p).setImageResource(R.mipmap.whites);
                lastPosition = p;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //自动刷新一次
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 0);

        initItemClick();
    }

    private void initItemClick(){

        if (null == mCommentPopupWindow){

            // A comment result replaces the model at the commented position, so only that row's
            // content changes.
            mCommentPopupWindow = new CommentPopupWindow(getActivity(), new CommentPopupWindow.OnResultLinstener() {
                @Override
                public void onResult(DynamicModel item, int position) {
                    /**评论成功刷新当前被评论的列表*/
                    mDynamicAdapter.getDynamicList().remove(position);
                    mDynamicAdapter.getDynamicList().add(position, item);
                    mDynamicAdapter.notifyDataSetChanged();

                }
            });
        }

        // Tapping a dynamic opens its detail with the model under "intent_flag"; returning true
        // consumes the click so the group does not collapse.
        elv_fcDongtai.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Bundle bundle = new Bundle();

                DynamicModel dynamicModel = (DynamicModel)mDynamicAdapter.getGroup(groupPosition);
                bundle.putSerializable("intent_flag"
                        ,dynamicModel);
                openActivity(AppDynamicDetailActivity.class,bundle);

                return true;
            }
        });
    }

    /**
     * 登录
     */
    private void initIsLogin(View view) {

        btn_family_login = (Button) view.findViewById(R.id.btn_family_login);
        btn_family_login.setOnClickListener(this);

        ll_layout_loginout = (LinearLayout) view.findViewById(R.id.ll_layout_loginout);
        // The login box fills the space left after subtracting title, tab bar, a vertical margin
        // and the status bar (only when the spacer is used); e.g. 1920 − 144 − 150 − 540 − 72
        // gives 1014px, with the float result truncated to int.
        int statusBarHeight = 0;
        if(((AppMainActivity)getActivity()).isStateEn()){
            statusBarHeight = getStatuBarHeight(getActivity());
        }
        ll_layout_loginout.getLayoutParams().height = (int) (Utils.getScreenHeight(getContext())
                - getResources().getDimension(R.dimen.main_title_height)
                - getResources().getDimension(R.dimen.main_table_height)
                - getResources().getDimension(R.dimen.margin_vertical_180)
                - statusBarHeight);
        ll_layout_loginout.setLayoutParams(ll_layout_loginout.getLayoutParams());
    }



    /**
     * 获取动态列表
     */
    private void getDynamicModelList() {
        // type and sysType are fixed; custId is empty when nobody is logged in.
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("type", "0");
        urlParams.put("sysType", "2");
        String custId = "";
        if (null != appGlobal.getCustomerModel())
            custId = appGlobal.getCustomerModel().getId();

        urlParams.put("custId", custId);
        // A refresh sends page 1 regardless of currPage; only load-more sends the counter.
        if (!isLoadMore)
            urlParams.put("currPage", "1");
        else
            urlParams.put("currPage", ""+currPage);

        String url= "http://dev.example:8089/app/mobile/queryDynamic";
        // The typed onResponse is left empty; all handling works on the raw JSON in
        // onResponseString, parsed with the shared Gson.
        new OkHttpRequest.Builder()
                .params(urlParams)
                .url(url)
                .post(new ResultCallback<List<DynamicModel>>(getActivity(), this, false) {
                    @Override
                    public void onResponse(List<DynamicModel> response) {

                    }

                    @Override
                    public void onResponseString(String result) {
                        queryDynamicResp = OkHttpClientManager.getInstance().getGson().fromJson(result, QueryDynamicResp.class);
                        if (null != queryDynamicResp.getCustItem()) {
                            // A mark other than "0" is used as the download path for the strip
                            // image; this method never hides the strip again.
                            if (!"0".equals(queryDynamicResp.getCustItem().getDynamicMsgMark())) {
                                String uri = "http://dev.example:8089/app/mobile/downloadFile?path=" + queryDynamicResp.getCustItem().getDynamicMsgMark();
                                ImageLoadUtil.displayRoundImage(uri, iv_newsImg);

                                rl_news.setVisibility(View.VISIBLE);
                            }
                        }

                        // Only status 1 turns the tip on; other values leave its current
                        // visibility unchanged.
                        if (queryDynamicResp.getAttentionStatus() == 1) {
                            ibtn_hottip.setVisibility(View.VISIBLE);
                        }

                        // Ads are replaced on every load, load-more included; dots are rebuilt
                        // before the banner receives the new list.
                        adPlanList.clear();
                        if (null != queryDynamicResp.getAdPlanFormItem())
                            adPlanList.addAll(queryDynamicResp.getAdPlanFormItem());
                        addPoints();
                        vp_family_banner.setAdPlanList(adPlanList);
                        if (!adPlanList.isEmpty())
                            vp_family_banner.setCurrentItem(50 - 50 % adPlanList.size());
                        vp_family_banner.startRoll();

                        // Feeds the popup that the title click opens, which only happens when this
                        // list is non-empty.
                        if (null != queryDynamicResp.getFamilyListItem()) {
                            mListPopupWindow.setFamilyItem(queryDynamicResp.getFamilyListItem());
                        }
                        // A refresh clears the old rows; the empty notice appears only for a
                        // logged-in user with no items, since logged-out users see the login box
                        // instead.
                        if (!isLoadMore) {
                            dynamicList.clear();
                            if (appGlobal.getCustomerModel() != null
                                    && (queryDynamicResp.getItem() == null || queryDynamicResp.getItem().size() == 0)) {
                                tv_familyNoData.setVisibility(View.VISIBLE);
                            } else {
                                tv_familyNoData.setVisibility(View.GONE);
                            }

                        }

                        // Items are appended, so a load-more adds its page after the rows already
                        // shown.
                        if (null != queryDynamicResp.getItem())
                            dynamicList.addAll(queryDynamicResp.getItem());
                        mDynamicAdapter.notifyDataSetChanged();

                        // Every loaded group, earlier pages included, is expanded so its comments
                        // are visible.
                        for(int i=0,count=dynamicList.size();i<count;i++)
                            elv_fcDongtai.expandGroup(i);
                        // 15 items means a full page and keeps pull-up paging on; 9 items means
                        // the last page, so only pull-down remains.
                        if (null != queryDynamicResp.getItem() && queryDynamicResp.getItem().size() >= 15) {
                            mPtrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
                        } else {
                            mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                        }

                    }

                    @Override
                    public void onError(XaResult<List<DynamicModel>> result, Request request, Exception e) {
                        super.onError(result, request, e);
                        if (isLoadMore)
                            currPage--;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Closes the header or footer animation started by the pull that triggered
                        // this request.
                        mPtrFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * 添加轮播图下标
     */
    private void addPoints(){
        // Dots are rebuilt from scratch, all blue, and lastPosition is reset so onPageSelected
        // never recolours a dot that no longer exists.
        pointList.clear();
        lastPosition = 0;
        ll_family_indicators.removeAllViews();
        for(int x = 0;x<adPlanList.size();x++){
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.mipmap.blue);
            //布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 36;
            ll_family_indicators.addView(imageView,params);
            pointList.add(imageView);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users see the login box and an empty list; the data itself is reloaded below
        // in both cases.
        if (appGlobal.getCustomerModel() == null){
            if (null != ll_layout_loginout)
                ll_layout_loginout.setVisibility(View.VISIBLE);

            dynamicList.clear();
            mDynamicAdapter.notifyDataSetChanged();
        } else {
            if (null != ll_layout_loginout)
                ll_layout_loginout.setVisibility(View.GONE);
        }
        // The first resume is skipped because the delayed autoRefresh from initView already loads
        // page 1.
        if (!isFirst) {
            isLoadMore = false;
            currPage = 1;
            getDynamicModelList();
        }
        isFirst = false;
    }

    /**
     * True until the first onResume completes.
     */
    private boolean isFirst = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_click:

                // The family popup needs a logged-in user and at least one family item before it
                // shows.
                if (null == appGlobal.getCustomerModel()) {
                    ToastUtil.showToast(getContext(), "请登录");
                    return;
                }

                if (null != mListPopupWindow.getFamilyItem() && mListPopupWindow.getFamilyItem().size() > 0) {
                    mListPopupWindow.show(rl_title);
                }
                break;
            case R.id.btn_msg:

                // Clears the tip and stores 0 under "email" in shared preferences before opening
                // the message list.
                ibtn_hottip.setVisibility(View.INVISIBLE);
                SharedPreferenceUtil.getInstance(getContext()).saveSharedIntValue("email",0);
                openActivity(Eldara_MsgListActivity.class);
                break;
            case R.id.btn_family_login:

                // The login screen opens only when nobody is logged in.
                if (appGlobal.getCustomerModel()==null)
                    openActivity(LoginActivity.class);

                break;
        }
    }

    /**
     * A non-refresh event shows the strip with the comment's image; every event reloads page 1.
     */
    public void onEventMainThread(DynamicCommentEvent event){
        if (!event.isRefresh()) {
            rl_news.setVisibility(View.VISIBLE);
            String url = "http://dev.example:8089/app/mobile/downloadFile?path=" + event.getCommentUrl() ;
            ImageLoadUtil.displayImage(url, iv_newsImg);
        }

        isLoadMore = false;
        currPage = 1;
        getDynamicModelList();
    }

    /**
     * Turns on the tip that btn_msg clears.
     */
    public void onEventMainThread(AttentionEvent event){
        ibtn_hottip.setVisibility(View.VISIBLE);
    }

    /**
     * Login hides the login box and reloads page 1; logout empties the list and shows the box
     * without a request.
     */
    public void onEventMainThread(LoginAndOutEvent event){
        if(event.isLogin()){//登录
            isLoadMore = false;
            currPage = 1;
            getDynamicModelList();
            if(null != ll_layout_loginout)
                ll_layout_loginout.setVisibility(View.GONE);
        } else{ //退出
            dynamicList.clear();
            mDynamicAdapter.notifyDataSetChanged();
            if(null != ll_layout_loginout)
                ll_layout_loginout.setVisibility(View.VISIBLE);
        }
    }
}
