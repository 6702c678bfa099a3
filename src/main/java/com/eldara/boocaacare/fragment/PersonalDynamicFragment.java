/*
 * Shows one family circle member's dynamic posts in an ExpandableListView, with each post as a
 * group and its comments as children, loaded page by page from the server. The fragment is its own
 * pull handler: a pull-down resets to page 1 and replaces the list, while a pull-up increments
 * currPage and appends. isLoadMore and currPage are shared between those handlers and the request
 * callback, which uses isLoadMore to decide whether to clear and rolls currPage back when a
 * load-more fails. The member comes from the arguments through setArguments, which must run before
 * the first fetch. Comment and reply taps from the adapter open one shared popup, and its result
 * replaces the affected post in place.
 */
package com.eldara.boocaacare.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.activity.AppDynamicDetailActivity;
import com.eldara.boocaacare.adapter.DynamicAdapter;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.dialog.CommentPopupWindow;
import com.eldara.boocaacare.http.net.XaResult;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.common.model.DynamicCommentModel;
import com.eldara.common.model.DynamicModel;
import com.eldara.common.model.FamilyCircleModel;
import com.squareup.okhttp.Request;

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

public class PersonalDynamicFragment extends BaseFragment implements PtrHandler2, DynamicAdapter.DynamicAdapterOnclick {
  
  private ExpandableListView exListView;
  private DynamicAdapter mDynamicAdapter;
  private PtrFrameLayout mPtrFrameLayout;
  private FamilyCircleModel mFamilyCircleModel;
  private TextView tv_familyNoData;
  /**
   * Page number for load-more requests: it is 1 after a refresh, incremented before each
   * load-more, and decremented if that load fails.
   */
  private int currPage = 1;
  /**
   * True while the request in flight is a load-more; the callback reads it to choose between
   * append and replace.
   */
  private boolean isLoadMore = false;
  
  /**
   * The adapter is given this list, so it is refilled in place rather than replaced.
   */
  private List<DynamicModel> mDynamicModels = new ArrayList<DynamicModel>();
  
  public PersonalDynamicFragment() {
    super("动态");
  }
  
  @Override
  public void setArguments(Bundle args) {
    super.setArguments(args);
    // The model is read as soon as arguments are set, because getDynamicModelList reads its
    // custId; args must not be null here.
    mFamilyCircleModel = (FamilyCircleModel) args.getSerializable("intent_flag");
  }
  
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_personal_dynamic, container, false);
    mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.material_style_ptr_frame);
    exListView = (ExpandableListView) view.findViewById(R.id.elv_fcDongtai);
    tv_familyNoData = (TextView) view.findViewById(R.id.tv_familyNoData);
    
    PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
    header.setPadding(0, PtrLocalDisplay.dp2px(2), 0, PtrLocalDisplay.dp2px(2));
    header.setLastUpdateTimeRelateObject(this);
    mPtrFrameLayout.setHeaderView(header);
    mPtrFrameLayout.addPtrUIHandler(header);
    
    // The footer is the pull-up load-more indicator, and it only becomes usable once the mode is
    // set to BOTH after a full page.
    PtrClassicDefaultFooter footer = new PtrClassicDefaultFooter(this.getActivity());
    footer.setPadding(0, PtrLocalDisplay.dp2px(2), 0, PtrLocalDisplay.dp2px(2));
    mPtrFrameLayout.setFooterView(footer);
    mPtrFrameLayout.addPtrUIHandler(footer);
    mPtrFrameLayout.setPtrHandler(this);
    
    mDynamicAdapter = new DynamicAdapter(getActivity(), mDynamicModels, this);
    exListView.setAdapter(mDynamicAdapter);
    initItemClick();
    // Paging is reset each time the view is created, so the automatic refresh below starts from
    // page 1.
    isLoadMore = false;
    currPage = 1;
    // The zero-delay post runs autoRefresh once the view is attached, and this triggers
    // onRefreshBegin and the first fetch.
    mPtrFrameLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        mPtrFrameLayout.autoRefresh();
      }
    }, 0);
    
    return view;
  }
  
  private CommentPopupWindow mCommentPopupWindow;
  
  private void initItemClick() {
    // The popup is built once and kept across view recreations; its listener writes into the
    // adapter's list.
    if(mCommentPopupWindow == null) {
      mCommentPopupWindow = new CommentPopupWindow(getActivity(), new CommentPopupWindow.OnResultLinstener() {
        @Override
        public void onResult(DynamicModel model, int groupPosition) {
          // Swaps the post at groupPosition for the model the popup returns, keeping its position
          // in the list.
          mDynamicAdapter.getDynamicList().remove(groupPosition);
          mDynamicAdapter.getDynamicList().add(groupPosition, model);
          mDynamicAdapter.notifyDataSetChanged();
        }
      });
    }
    exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_flag", (DynamicModel)mDynamicAdapter.getGroup(groupPosition));
        openActivity(AppDynamicDetailActivity.class, bundle);
        // Returning true consumes the tap, so the group does not collapse and the post's detail
        // screen opens instead.
        return true;
      }
    });
    exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        DynamicModel dynamicModel = mDynamicAdapter.getDynamicList().get(groupPosition);
        DynamicCommentModel dynamicCommentModel = dynamicModel.getDyCommentItem().get(childPosition);
        
        // Returning false leaves child clicks to the list's default handling.
        return false;
      }
    });
  }
  
  private void getDynamicModelList() {
    Map<String, String> urlParams = new HashMap<String, String>();
    urlParams.put("type", "1");
    urlParams.put("sysType", "2");
    // custId stays an empty string when no customer is logged in, while familyCustId comes from
    // the model read in setArguments.
    String custId = "";
    if (appGlobal.getCustomerModel() != null) {
      custId = appGlobal.getCustomerModel().getId();
    }
    urlParams.put("custId", custId);
    urlParams.put("familyCustId", mFamilyCircleModel.getCustId());
    // A refresh asks for page 1 explicitly, and only a load-more sends currPage.
    if(!isLoadMore) {
      urlParams.put("currPage", "1");
    }else {
      urlParams.put("currPage", currPage + "");
    }
    new OkHttpRequest.Builder()
        .params(urlParams)
        .url("http://dev.service.example:8089/CareApp/mobile/queryDynamic")
        .post(new ResultCallback<List<DynamicModel>>(getContext(), this, false) {

          @Override
          public void onResponse(List<DynamicModel> response) {
            // Only a refresh clears the list and updates the no-data text; a load-more that
            // returns nothing leaves both the existing posts and the text unchanged.
            if(!isLoadMore) {
              mDynamicModels.clear();
              if(response == null || response.size() == 0) {
                tv_familyNoData.setVisibility(View.VISIBLE);
              }else {
                tv_familyNoData.setVisibility(View.GONE);
              }
            }
            if (response != null) {
              mDynamicModels.addAll(response);
            }
            mDynamicAdapter.notifyDataSetChanged();
            int count = mDynamicModels.size();
            // Every group is expanded after each load, so each post's comments show without a tap.
            for(int i = 0; i < count; i++) {
              exListView.expandGroup(i);
            }
            // A response of 15 or more items counts as a full page and enables pull-up; for
            // example, 15 items sets BOTH, while 9 items sets REFRESH, so no further load-more is
            // offered.
            if(response != null && response.size() >= 15) {
              mPtrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }else {
              mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            }
          }
          @Override
          public void onError(XaResult<List<DynamicModel>> result, Request request, Exception e) {
            super.onError(result, request, e);
            // A failed load-more undoes the increment from onLoadMoreBegin; for example, a failure
            // at page 3 sets currPage back to 2, so the next pull-up asks for page 3 again.
            if(isLoadMore) {
              currPage = currPage - 1;
            }
          }
          @Override
          public void onAfter() {
            super.onAfter();
            mPtrFrameLayout.refreshComplete();
          }
        });
  }

  @Override
  public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
    // Pull-up is allowed only when the list is scrolled to its bottom.
    return PtrDefaultHandler2.checkContentCanBePulledUp(mPtrFrameLayout, exListView, footer);
  }
  
  @Override
  public void onLoadMoreBegin(PtrFrameLayout frame) {
    isLoadMore = true;
    // currPage is raised before the request is sent, and the error callback lowers it again on
    // failure.
    currPage = currPage + 1;
    getDynamicModelList();
  }
  
  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    return PtrDefaultHandler.checkContentCanBePulledDown(mPtrFrameLayout, exListView, header);
  }
  
  @Override
  public void onRefreshBegin(PtrFrameLayout frame) {
    isLoadMore = false;
    currPage = 1;
    getDynamicModelList();
  }
  
  /**
   * 评论
   * */
  @Override
  public void onComment(DynamicModel model, int groupPosition) {
    // Nothing happens when no customer is logged in; the empty reply name and reply id set this
    // apart from onReply.
    if (appGlobal.getCustomerModel() != null) {
      mCommentPopupWindow.show(mPtrFrameLayout, groupPosition, "", "", model.getId(), appGlobal.getCustomerModel().getId());
    }
  }

  @Override
  public void onReply(DynamicCommentModel model, int groupPosition) {
    // The reply name falls back to 我 when the comment has no appellation, and it is forced to 我
    // when the comment's author is the current customer.
    String replyName = model.getAppellation() == null ? "我" : model.getAppellation();
    if(AppGlobal.mInstance.getCustomerModel() != null && model.getCustId().equals(AppGlobal.mInstance.getCustomerModel().getId())) {
      replyName = "我";
    }
    // Passes the comment's id and dynamic id, so the popup knows both the comment and the post it
    // belongs to.
    if (appGlobal.getCustomerModel() != null) {
      mCommentPopupWindow.show(mPtrFrameLayout, groupPosition, replyName, model.getId(), model.getDynamicId(), appGlobal.getCustomerModel() .getId());
    }
  }
}
