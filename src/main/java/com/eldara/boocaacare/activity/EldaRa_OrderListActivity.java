/*
 * Lists the user's orders in six swipeable tabs. Each tab is an OrderList_Fragment built from a
 * title and a key string, which is empty for the all-orders tab. The tab strip is bound to the
 * pager, and each resume after the first asks the visible tab's fragment to reload.
 */
package com.eldara.boocaacare.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.PagersAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.boocaacare.fragment.OrderList_Fragment;
import com.eldara.boocaacare.view.PagerSlidingTabStrip2;

import java.util.ArrayList;

public class EldaRa_OrderListActivity extends BaseActivity {
	public static String TAG = "EldaRa_OrderListActivity";

	private ViewPager mTabPager;
	private PagersAdapter pagersAdapter;
	private ArrayList<BaseFragment> fragments;
	private PagerSlidingTabStrip2 psts_orderListHead;
	/**
	 * Lets onResume tell the first resume, which directly follows onCreate, apart from later
	 * returns to this screen.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_order_list, 0);
		this.setTitleName("我的订单");
		initView();

	}
	
	protected boolean useTranslucentStatus() {
		
		return true;
	};
	
	private void initTabsValue() {
		psts_orderListHead.setSelectedTextColor(getResources().getColor(
				R.color.main_title));
		psts_orderListHead.setTextColor(getResources().getColor(
				R.color.text_grays));
		psts_orderListHead.setTextSize((int) getResources().getDimension(
				R.dimen.text_size_14));
	}

	private void initView() {

		psts_orderListHead = (PagerSlidingTabStrip2) findViewById(R.id.psts_orderListHead);
		initTabsValue();
		mTabPager = (ViewPager) findViewById(R.id.pager);
		fragments = new ArrayList<BaseFragment>();
		// List order is tab order, so the pager index from getCurrentItem maps straight to the
		// fragment in this list.
		fragments.add(new OrderList_Fragment("全部", ""));
		fragments.add(new OrderList_Fragment("待付款", "90b200ff-ffc8-494e-9ba6-fb5451fe6189"));
		fragments.add(new OrderList_Fragment("预约中", "e93e175c-3433-4261-90aa-16a2ae4b80c6"));
		fragments.add(new OrderList_Fragment("待开始", "5afe96f9-e5d5-4982-adb1-e3bf2c90495d"));
		fragments.add(new OrderList_Fragment("进行中", "ecf5eb23-933e-4f95-9b1d-739f65aface3"));
		fragments.add(new OrderList_Fragment("待评价", "ef199912-d171-4175-b44d-62c6aab1e95a"));
		pagersAdapter = new PagersAdapter(getSupportFragmentManager(),
				fragments);
		mTabPager.setAdapter(pagersAdapter);
		
		psts_orderListHead.setViewPager(mTabPager);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the visible tab is refreshed. The cast holds because every entry added in initView
		// is an OrderList_Fragment.
		if (!isFirst) {
			int pos = mTabPager.getCurrentItem();
			OrderList_Fragment fragment = (OrderList_Fragment) fragments
					.get(pos);
			fragment.notifyOrderList();
		}
		isFirst = false;
	}

    

}
