/*
 * Extends ListView with a header that opens as the user drags down at the top and a footer whose
 * bottom margin grows as the user drags up at the last row. onTouchEvent keeps the previous raw Y
 * in mLastY, resizes the header or footer by the drag divided by OFFSET_RATIO, and on release
 * decides whether to call onRefresh or onLoadMore. The flags mPullRefreshing and mPullLoading
 * block new pulls until stopRefresh or stopLoadMore clears them. The footer is attached on the
 * first setAdapter, and the caller's scroll listener is held in mScrollListener and fed by an
 * internal one.
 */
package com.eldara.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;

/**
 * A ListView with a pull-down header (refresh) and a footer (load more). Pulling the header
 * past its height and releasing calls onRefresh; pulling up at the end (or tapping the footer)
 * calls onLoadMore while loading is enabled. The caller ends both with stopRefresh/stopLoadMore.
 */
public class PullToRefreshListView extends ListView {

    /** Listener of the list's refresh and load-more requests. */
    public interface IMyListViewListener {
        void onRefresh();

        void onLoadMore();

        void onScrollChanged(float x, float y, float oldx, float oldy);
    }

    /**
     * Drag distance is divided by this before resizing, so 90 px of finger travel opens the header
     * or grows the footer margin by 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * On release, a footer bottom margin above 50 px starts a load; exactly 50 does not.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * States shared by header and footer; only the header remembers its state, in mHeaderState.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private IMyListViewListener mListener;

    private LinearLayout mHeaderView;
    private View mHeaderContainer;
    private RelativeLayout mHeaderContent;
    private View mHeaderArrow;
    private ProgressBar mHeaderProgressBar;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderState = STATE_NORMAL;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgressBar;
    private TextView mFooterHint;
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    /**
     * -1 means no previous Y is known; any action other than down or move sets it back to -1.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.my_listview_header, this, false);
        mHeaderContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        // The header's visible height is set on this container, while the content keeps its own
        // height, which getHeaderContentHeight uses as the refresh threshold.
        mHeaderContainer = (View) mHeaderContent.getParent();
        mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // Starts collapsed, so nothing of the header shows until it is pulled.
        setHeaderHeight(0);
        addHeaderView(mHeaderView);

        mFooterView = (LinearLayout) inflater.inflate(R.layout.my_listview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        // The footer's content stays hidden until setPullLoadEnable(true) shows it.
        mFooterContent.setVisibility(View.GONE);
        // the caller's listener hears scrolls only, not the call made when it is set
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The internal listener set in init stays registered; the caller's listener only receives
        // what it forwards.
        mScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes after the rows, so it is added once, just before the first adapter
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setMyListViewListener(IMyListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the content in layout, so its measured height stays
        // available as the threshold.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling also clears a pending loading flag and puts the footer back to its normal
            // hint.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Text shown after the header's "last updated" label. */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /** Shows the header open by height pixels in its refreshing state (no onRefresh call). */
    public void refreshHead(float height) {
        if (!mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        // The float height is truncated to whole pixels; stopRefresh closes it again.
        setHeaderHeight((int) height);
        setSelection(0);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
        }
        // The header collapses even when no refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Only the loading flag and hint are reset here; the footer margin is already set back to
        // 0 on release.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event seen may not be a down, so mLastY is primed to avoid a delta measured
        // from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down since the last event.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulling the header works only while the first row is visible and no refresh
                // runs; an already open header also shrinks on upward moves.
                if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // With the header closed and a 36 px downward move it opens to 0 + 36 / 1.8 =
                    // 20 px; upward moves are clamped at 0 by setHeaderHeight.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RATIO));
                    // With 60 px of content the header turns ready only above 60 px, which takes
                    // more than 108 px of drag from closed.
                    setHeaderState(getHeaderHeight() > getHeaderContentHeight() ? STATE_READY : STATE_NORMAL);
                    setSelection(0);
                } else if (isAtLastRow() && mEnablePullLoad && !mPullLoading
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    // An upward move has a negative delta, so the margin grows: a delta of -90
                    // adds 50 px.
                    setFooterMargin((int) (getFooterMargin() - deltaY / OFFSET_RATIO));
                    setFooterState(getFooterMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
                }
                break;
            // Reached by up, cancel and any other action that is neither down nor move.
            default:
                mLastY = -1;
                if (getHeaderHeight() > 0 && !mPullRefreshing) {
                    // A pull past the threshold stays open at content height with the loading
                    // hint, and onRefresh fires once because mPullRefreshing now blocks further
                    // pulls.
                    if (mEnablePullRefresh && getHeaderHeight() > getHeaderContentHeight()) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        setHeaderHeight(getHeaderContentHeight());
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        // A shorter pull snaps shut without a callback.
                        setHeaderHeight(0);
                        setHeaderState(STATE_NORMAL);
                    }
                }
                if (getFooterMargin() > 0) {
                    if (mEnablePullLoad && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    // The margin always returns to 0 on release, whether or not a load started.
                    setFooterMargin(0);
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // The view's int scroll offsets are widened to float for the listener.
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private boolean isAtLastRow() {
        // getCount includes the header and footer rows, so the last row is the footer; an empty
        // list never counts as at the end.
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
    }

    private void startLoadMore() {
        // Guards against a second request from a click and a pull, or when loading is disabled.
        if (mPullLoading || !mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderContentHeight() {
        // Before the first layout the content's height is 0, so the height requested in its layout
        // params is used instead.
        int height = mHeaderContent.getHeight();
        if (height <= 0) {
            height = mHeaderContent.getLayoutParams().height;
        }
        return height;
    }

    private int getHeaderHeight() {
        // Negative layout-param heights read as 0, so checks for an open header see a closed one.
        return Math.max(0, mHeaderContainer.getLayoutParams().height);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        // Repeating the current state skips all view updates, so the hint text changes only on
        // transitions.
        if (state == mHeaderState) {
            return;
        }
        if (state == STATE_LOADING) {
            mHeaderArrow.setVisibility(View.INVISIBLE);
            mHeaderProgressBar.setVisibility(View.VISIBLE);
            mHeaderHint.setText(R.string.my_listview_header_hint_loading);
        } else {
            mHeaderArrow.setVisibility(View.VISIBLE);
            mHeaderProgressBar.setVisibility(View.INVISIBLE);
            // The arrow turns 180 degrees when releasing would refresh and back to 0 otherwise.
            mHeaderArrow.setRotation(state == STATE_READY ? 180f : 0f);
            mHeaderHint.setText(state == STATE_READY ? R.string.my_listview_header_hint_ready
                    : R.string.my_listview_header_hint_normal);
        }
        mHeaderState = state;
    }

    private int getFooterMargin() {
        // The footer content's bottom margin serves as the pull amount.
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void setFooterState(int state) {
        // The footer keeps no state, so every call rewrites its hint and progress bar.
        if (state == STATE_LOADING) {
            mFooterHint.setVisibility(View.INVISIBLE);
            mFooterProgressBar.setVisibility(View.VISIBLE);
        } else {
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterProgressBar.setVisibility(View.INVISIBLE);
            mFooterHint.setText(state == STATE_READY ? R.string.my_listview_footer_hint_ready
                    : R.string.my_listview_footer_hint_normal);
        }
    }
}
