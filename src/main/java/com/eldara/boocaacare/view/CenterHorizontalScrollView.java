/*
 * Turns a horizontal scroll view into a snapping picker over the TextView children of its first
 * LinearLayout child, where one item at a time is the active one. Touch events are read in
 * onTouch: the raw x at the start of a drag is kept in mPrevScrollX, and on release the drag
 * distance decides whether mActiveItem moves one step. Either scrollToActiveItem overload then
 * clamps the index, restyles the active item and its two neighbours, and smooth-scrolls so the
 * active item sits centred. Only the no-argument overload notifies the registered listener.
 */
package com.eldara.boocaacare.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;

public class CenterHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener {

	// 滑动距离超过item宽度的1/10时切换到相邻item
	private static final int SWIPE_PAGE_ON_FACTOR = 10;

	// 当前Item View的Index
	private int mActiveItem;
	// item的宽度
	private int mItemWidth;
	private boolean mStart;
	private float mPrevScrollX;
	private Context mContext;
	private boolean isFirst = true;
	TextView leftText;
	TextView rightText;
	View targetLeft;
	View targetRight;
	int width;
	OnTouchingScrollViewChangedListener onTouchingScrollViewChangedListener;

	public CenterHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels; every restyled item is made width / 5 wide, so a 1080 px screen
		// gives 216 px items that are 100 px high.
		width = wm.getDefaultDisplay().getWidth();
		Log.e("width", width+"--");
		mContext = context;
		// This fixed value only feeds the swipe threshold in onTouch: 100 / 10 gives 10 px of
		// drag.
		mItemWidth = 100;
		this.setOnTouchListener(this);
	}

	private int getMaxItemCount() {
		return getLinearLayout().getChildCount();
	}

	/**
	 * The casts here and in the restyling code require child 0 to be a LinearLayout whose children
	 * are all TextViews; anything else throws ClassCastException.
	 */
	private LinearLayout getLinearLayout() {
		return (LinearLayout) this.getChildAt(0);
	}

	public void centerCurrentItem() {
		if (getMaxItemCount() == 0) {
			return;
		}
		int center = getScrollX();
		int i = -1;
		View currentItem;
		// Finds the first item whose left edge is at or past the current scroll offset. If there
		// is none, i ends equal to the item count, and scrollToActiveItem clamps it to the last
		// item.
		do {
			currentItem = ((LinearLayout) getChildAt(0)).getChildAt(++i);
		} while (i < getMaxItemCount() && currentItem.getLeft() < center);

		// Scrolls only when the chosen index differs, so repeated calls at rest do nothing.
		if (mActiveItem != i) {
			mActiveItem = i;
			scrollToActiveItem();
		}
	}

	/**
	 * 滚动条居中
	 */
	private void scrollToActiveItem() {
		final int maxItemCount = getMaxItemCount();
		if (maxItemCount == 0) {
			return;
		}
		
		// Clamps the index into 0..count-1 and writes it back, so out-of-range values from callers
		// or centerCurrentItem become the nearest valid item.
		int index = Math.min(maxItemCount -1, mActiveItem);
		index = Math.max(0, index);
		mActiveItem = index;
		View child = getLinearLayout().getChildAt(index);
		
		//设置字体颜色
		{
			// The centre item gets 18sp and its neighbours get 14sp. Items further out keep
			// whatever size earlier calls gave them.
			TextView centerText= (TextView)child;
			int heights = 100;
			LinearLayout.LayoutParams flparams = new LinearLayout.LayoutParams(
					width / 5, heights);
			centerText.setLayoutParams(flparams);
			centerText.setTextSize(18);
			centerText.setGravity(Gravity.CENTER);
			centerText.setTextColor(getResources().getColor(
					R.color.text_blue_2));// 普通为蓝色
		}

		if (index - 1 >= 0) {
			targetLeft = getLinearLayout().getChildAt(index - 1);
			leftText = (TextView) targetLeft;
			int heights = 100;
			LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(
					width / 5, heights);
			leftText.setLayoutParams(leftparams);
			leftText.setTextSize(14);
			leftText.setGravity(Gravity.CENTER);
			leftText.setTextColor(getResources().getColor(
					R.color.text_blue_2));
		}

		if (index + 1 < maxItemCount) {
			targetRight = getLinearLayout().getChildAt(index + 1);
			rightText = (TextView) targetRight;
			int heights = 100;
			LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(
					width / 5, heights);
			rightText.setLayoutParams(rightparams);
			rightText.setTextSize(14);
			rightText.setGravity(Gravity.CENTER);
			rightText.setTextColor(getResources().getColor(
					R.color.text_blue_2));
		}

		// The listener gets the clamped index before the scroll starts.
		if (onTouchingScrollViewChangedListener != null) {
			onTouchingScrollViewChangedListener.onTouchingScrollViewChangedListener(index);
		}

		final int childLeft = child.getLeft();
		final int childRight = child.getRight();
		final int childWidth = childRight - childLeft;
		final int containerWidth = this.getWidth() - getPaddingLeft()
				- getPaddingRight();
		// Offset that centres the child. For example, with a container of 1080, a child at left
		// 864 and a width of 216, the offset is 864 - (1080 - 216) / 2 = 432.
		final int scrollX = childLeft - (containerWidth - childWidth) / 2;
		super.smoothScrollTo(scrollX, 0);
	}

	/**
	 * 滚动条居中,不通知监听器,并记录滚动位置
	 */
	private void scrollToActiveItem(int x) {
		// Same steps as the no-argument version, used for programmatic selection, so the listener
		// is not told about it.
		final int maxItemCount = getMaxItemCount();
		if (maxItemCount == 0) {
			return;
		}
		
		int index = Math.min(maxItemCount -1, mActiveItem);
		index = Math.max(0, index);
		mActiveItem = index;
		final View child = getLinearLayout().getChildAt(index);
		
		{
			TextView centerText= (TextView)child;
			int heights = 100;
			LinearLayout.LayoutParams flparams = new LinearLayout.LayoutParams(
					width / 5, heights);
			centerText.setLayoutParams(flparams);
			centerText.setTextSize(18);
			centerText.setGravity(Gravity.CENTER);
			centerText.setTextColor(getResources().getColor(
					R.color.text_blue_2));// 普通为蓝色
		}

		if (index - 1 >= 0) {
			targetLeft = getLinearLayout().getChildAt(index - 1);
			leftText = (TextView) targetLeft;
			int heights = 100;
			LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(
					width / 5, heights);
			leftText.setLayoutParams(leftparams);
			leftText.setTextSize(14);
			leftText.setGravity(Gravity.CENTER);
			leftText.setTextColor(getResources().getColor(
					R.color.text_blue_2));
		}

		if (index + 1 < maxItemCount) {
			targetRight = getLinearLayout().getChildAt(index + 1);
			rightText = (TextView) targetRight;
			int heights = 100;
			LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(
					width / 5, heights);
			rightText.setLayoutParams(rightparams);
			rightText.setTextSize(14);
			rightText.setGravity(Gravity.CENTER);
			rightText.setTextColor(getResources().getColor(
					R.color.text_blue_2));
		}

		final int childLeft = child.getLeft();
		final int childRight = child.getRight();
		final int childWidth = childRight - childLeft;
		final int containerWidth = this.getWidth() - getPaddingLeft()
				- getPaddingRight();
		final int scrollX = childLeft - (containerWidth - childWidth) / 2;
		// This stores a scroll offset as the baseline; the next touch's ACTION_DOWN replaces it
		// with that touch's raw x.
		mPrevScrollX = scrollX;
		super.smoothScrollTo(scrollX, 0);
	}

	public int getActiveItem() {
		return mActiveItem;
	}

	/**
	 * Only stores the index; nothing is restyled or scrolled until a later scroll call.
	 */
	public void setActiveItem(int activeItem) {
		this.mActiveItem = activeItem;
	}

	/**
	 * The index is not checked here; scrollToActiveItem(int) clamps it.
	 */
	public void setCurrentItemAndCenter(int currentItem) {
		mActiveItem = currentItem;
		scrollToActiveItem(width/2);
	}

	public boolean onTouch(View v, MotionEvent event) {

		boolean consumed = false;
		int x = (int) event.getRawX();

		// Seeds the baseline from the very first event this view ever receives, even if that event
		// is not a DOWN.
		if (isFirst) {
			mPrevScrollX = x;
		}
		isFirst = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch is measured from where it starts, so a tap without a drag moves nothing.
			mPrevScrollX = x;
			break;
		case MotionEvent.ACTION_UP:
			mStart = true;
			// With mItemWidth 100, a drag must exceed 10 px. Going from raw x 300 to 280 gives 20,
			// which selects the next item.
			final int factor = mItemWidth / SWIPE_PAGE_ON_FACTOR;
			int neighbour;
			// A finger moving left advances and a finger moving right goes back, at most one item
			// per gesture. A neighbour with empty text is never selected, so the active item stays
			// put.
			if (mPrevScrollX - x > factor) {
				if (mActiveItem < getMaxItemCount() -1) {
					neighbour = mActiveItem + 1;
					if (!isTextEmpty(neighbour)) {
						mActiveItem = neighbour;
					}
				}
			} else if (x - mPrevScrollX > factor) {
				if (mActiveItem > 0) {
					neighbour = mActiveItem - 1;
					if (!isTextEmpty(neighbour)) {
						mActiveItem = neighbour;
					}
				}
			}
			scrollToActiveItem();
			// Returning true on release keeps the scroll view's own onTouchEvent from handling the
			// UP, so its fling does not compete with the snap. DOWN and MOVE return false, so
			// native dragging still works.
			consumed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// The first MOVE after a release re-anchors the baseline at that point.
			if (mStart) {
				mPrevScrollX = x;
				mStart = false;
			}
			break;

		default:
			break;
		}

		return consumed;
	}
	
	/**
	 * Reports true when there are no items, and clamps the index the same way as the scroll
	 * methods before reading the text.
	 */
	private boolean isTextEmpty(int index) {
		final int maxItemCount = getMaxItemCount();
		if (maxItemCount == 0) {
			return true;
		}
		index = Math.min(maxItemCount - 1, index);
		index = Math.max(0, index);
		final View target = getLinearLayout().getChildAt(index);
		TextView textView = (TextView)target;
		return TextUtils.isEmpty(textView.getText());
	}
	
	public interface OnTouchingScrollViewChangedListener {
		public void onTouchingScrollViewChangedListener(int position);
	}
	
	public void setOnTouchingScrollViewChangedListener(OnTouchingScrollViewChangedListener onTouchingScrollViewChangedListener) {
		this.onTouchingScrollViewChangedListener = onTouchingScrollViewChangedListener;
	}

}
