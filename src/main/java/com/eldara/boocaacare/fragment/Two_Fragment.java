/*
 * Shows a pull-to-refresh list of consult items. It starts with fifteen placeholder rows, which
 * pages fetched from the server replace or extend. The refresh and load-more gestures set the
 * shared mode and currPage fields and call requestNet, which starts a BaseRequestTask that reports
 * back through mHandler. The handler reads mode to decide whether a successful page replaces mData
 * or is appended to it. It then uses the final 201 message to stop whichever indicator is running.
 * currPage only advances when a full page of 15 arrives, which also turns load-more on.
 */
package com.eldara.boocaacare.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.ConsultResp;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.ConsultModel;
import com.eldara.common.view.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Two_Fragment extends BaseFragment {
	private static final String TAG = "Two_Fragment";
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	private ImageLoader imageLoader;
	private PullToRefreshListView listView;
	private DisplayImageOptions options;
	ConsultAdapter mAdapter;
	List<ConsultModel> mData;
	/**
	 * Page number sent with the next request; it is reset to 1 on refresh and advanced by the
	 * handler after a full page.
	 */
	private int currPage = 1;
	/**
	 * Either Refresh or LoadMore. It is set just before each request and read later by mHandler,
	 * so the reply is handled according to the gesture that started it.
	 */
	private int mode;
	private static final int Refresh = 1;
	private static final int LoadMore = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to refresh, so a reply that arrives before any load-more gesture replaces the
		// list rather than extending it.
		mode = Two_Fragment.Refresh;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;
	private void applyScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 Log.d(TAG, "on create view");
		// The options use the launcher icon as the stub, empty-URI and failure image, cache in
		// memory and on disc, and round corners with radius 10.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		
		View v = inflater.inflate(R.layout.fragment_two, container, false);
		if(v != null){
		listView = (PullToRefreshListView) v.findViewById(R.id.list_cooljoke);
		// Load-more stays off until the handler sees a full page, while pull-to-refresh is
		// available from the start.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setMyListViewListener(new PullToRefreshListView.IMyListViewListener() {
				
				@Override
				public void onScrollChanged(float currentX, float currentY, float oldX,
						float oldY) {
				}
				
				@Override
				public void onRefresh() {
					// A refresh always starts again from the first page.
					currPage = 1;
					mode = Refresh;
					requestNet();
				}
				
				@Override
				public void onLoadMore() {
					// currPage is left as is here because the handler already advanced it when the
					// previous full page arrived; after page 1 came back with 15 items, this
					// requests page 2.
					mode = LoadMore;
					requestNet();
				}
			
			
		});
		}
		// Placeholder rows are shown until the first successful refresh replaces them.
		initAdapter();
		return v;
	}
	
	
	/**
	 * Rebuilds mData with placeholder rows and binds a new adapter to the list. Any previous rows
	 * are cleared first, and paging restarts at page 1.
	 */
	private void initAdapter() {
		     if (mData != null) {
				mData.clear();
			}
				currPage = 1;
		mData = new ArrayList<ConsultModel>();

		// Fill the list with placeholder rows
		for (int index = 0; index < 15; index++) {
			ConsultModel item = new ConsultModel();
			// Row values derive from the index; index 3 gives createTime "30" and the counts 4, 5,
			// 6 and 7.
			item.setCreateTime(index+"0");
			item.setClickLikeNum(1l+index);
			item.setCollectNum(2l+index);
			item.setReportNum(3l+index);
			item.setReadNum(4l+index);
			mData.add(item);
		}
		listView.setVisibility(android.view.View.VISIBLE);

		mAdapter = new ConsultAdapter(
				getActivity(),
				mData,
				R.layout.table_app_item,
				new String[] { "createTime", "clickLikeNum","collectNum","reportNum", "readNum",
						"", "", "", "" },
				new int[] { R.id.pressure_date, R.id.pressure_monring,
						R.id.pressure_zaocanbefore, R.id.pressure_zaocanaafter,
						R.id.pressure_wcbefore, R.id.pressure_wcafter,
						R.id.pressure_wancbefore, R.id.pressure_wancafter,
						R.id.pressure_sleepbefore });
		listView.setAdapter(mAdapter);
		
	}

	/**
	 * Binds ConsultModel rows through ExtListObjAdapter, which asks getPropertyValue for each name
	 * in the from array.
	 */
	private class ConsultAdapter extends ExtListObjAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		public ConsultAdapter(Context mContext, List<?> data, int textViewResourceId,
				String[] from, int[] to) {
			super(mContext,data,textViewResourceId,from,to);

		}
		
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			
			View row = super.getView(position, convertView, parent);
			
			ConsultModel item = (ConsultModel)getItem(position);
			
			return row;
		}


		@Override
		public Object getPropertyValue(Object dataSet, String propertyName) {
			ConsultModel item = (ConsultModel) dataSet;
			return "createTime".equals(propertyName) ? item.getCreateTime() :
				"clickLikeNum".equals(propertyName) ? item.getClickLikeNum() :
				"collectNum".equals(propertyName) ? item.getCollectNum() :
				"reportNum".equals(propertyName) ? item.getReportNum() :
				"readNum".equals(propertyName) ? item.getReadNum() : "";
		}

		
	}
	
	/**
	 * Receives the task's result codes on the thread that constructed the fragment, where the list
	 * and adapter changes are made. Codes 2 and 200 fall to default and change nothing.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Drops replies that arrive after the hosting activity has begun finishing.
			if (getActivity().isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 0:
				
				Log.e("One_Fragment", "SUC" );
				ConsultResp consult =(ConsultResp) msg.obj;
				
				// A null or empty page leaves the rows and the load-more state unchanged, and the
				// later 201 still stops the indicator.
				if(consult.getItem()!= null && consult.getItem().size()> 0){
					// A full page means more data may follow
					if(consult.getItem().size() == 15){
						 // A refresh returning 15 items moves currPage from 1 to 2 and enables
						 // load-more, whereas a page of 7 disables load-more and keeps currPage at
						 // 1.
						 Two_Fragment.this.currPage+=1;
						listView.setPullLoadEnable(true);
					}else{
						
						listView.setPullLoadEnable(false);
					}
					
					// Refresh replaces the current rows; load-more appends to them.
					if(Two_Fragment.this.mode == Two_Fragment.Refresh){
						adapterItemData(consult.getItem());
					}else{
						getLoadData(consult.getItem());
						
					}
				}
				break;

			case 1:
				Log.e("One_Fragment", "MSG_RESPONSE_FAIL" );
				break;
			case 500:
				Log.e("One_Fragment", "MSG_NETWORK_SERVER_UNAVILABLE" );
				break;
			case 201:
				// The task sends 201 last after every outcome, so the indicator matching the
				// current mode is stopped even after a failure.
				if(Two_Fragment.this.mode == Two_Fragment.Refresh){
					 listView.stopRefresh();
				}else{
					 listView.stopLoadMore();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Builds a request with currPage as its only parameter and runs it asynchronously. The empty
	 * ConsultResp tells the task which type to parse the reply into.
	 */
	private void requestNet() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("currPage", currPage);
		
		BaseRequestTaskParams params= new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://api.example:8089/care/mobile/consult");
		params.setUrlParams(map);
		params.setResp(new ConsultResp());
		BaseRequestTask baseTask =new BaseRequestTask(params,getActivity());
		baseTask.execute(new Void[0]);
	}
	
	
	/**
	 * Replaces every row with the received page and refreshes the view; a null list leaves
	 * everything untouched.
	 */
	private void adapterItemData(List<ConsultModel> itemList)
	{
		if(itemList != null ) 
		{
			if (mData != null) {
				mData.clear();
			}
			for (int i = 0; i < itemList.size(); i++) {
				mData.add(itemList.get(i));
			}

			mAdapter.notifyDataSetChanged();

		}
	}
	
	/**
	 * Appends a load-more page after the existing rows; the handler only calls this with a
	 * non-empty list.
	 */
	private void getLoadData(List<ConsultModel> itemList)
	{
		
			for (int i = 0; i < itemList.size(); i++) {
				mData.add(itemList.get(i));
			}
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fades an image in over 500 ms the first time its URI is shown. The static synchronized list
	 * records shown URIs across all instances and threads, so later displays of the same URI
	 * appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}


	
}
