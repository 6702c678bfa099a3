/*
 * Stand-in for the Ultra-Pull-To-Refresh library (fork with a footer and load-more; not served from a
 * registry): a ViewGroup holding a header, the content and a footer. Pulling the content down past the
 * header (when the handler allows it) starts onRefreshBegin; pulling it up past the footer (PtrHandler2,
 * mode LOAD_MORE or BOTH) starts onLoadMoreBegin; autoRefresh() starts a refresh at once.
 * The content is the view given in the layout (its last child); header and footer are set in code.
 * No XML attributes and no animations: the header or footer stays shown until refreshComplete().
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class PtrFrameLayout extends ViewGroup {

    /** Which pulls are allowed: none, down to refresh, up to load more, or both. */
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_TO_REFRESH = 1.2f;

    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    private Mode mMode = Mode.REFRESH;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();

    /** Pulled distance: above 0 the header shows, below 0 the footer shows. */
    private int mOffset;
    private boolean mLoading;
    private boolean mPullingUp;
    private boolean mDragging;
    private float mDownY;
    private float mLastY;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(getChildCount() - 1);
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /** Starts a refresh now, as if the header had been pulled and released. */
    public void autoRefresh() {
        if (mLoading || mPtrHandler == null) {
            return;
        }
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshPrepare(this, false);
        }
        startLoading(false);
    }

    /** Ends a refresh or a load-more and hides the header or footer. */
    public void refreshComplete() {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshComplete(this, mPullingUp);
        }
        setOffset(0);
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIReset(this);
        }
    }

    private void startLoading(boolean loadMore) {
        mLoading = true;
        mPullingUp = loadMore;
        if (loadMore) {
            setOffset(-(mFooterView == null ? 0 : mFooterView.getMeasuredHeight()));
        } else {
            setOffset(mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight());
        }
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshBegin(this, loadMore);
        }
        if (loadMore) {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        } else {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private int threshold(View v) {
        int h = v == null ? 0 : v.getMeasuredHeight();
        // With no header, or a header not yet measured, this stub asks for a pull of 60 dp (180 px
        // at density 3). The library's frame instead sets the refresh offset to the header height
        // times the ratio, which is 0 in that case. A measured header of 100 px gives 120 px
        // either way.
        return h > 0 ? (int) (h * RATIO_TO_REFRESH) : PtrLocalDisplay.dp2px(60);
    }

    private void setOffset(int offset) {
        if (offset == mOffset) {
            return;
        }
        mOffset = offset;
        if (mDragging) {
            boolean over = mPullingUp ? -offset >= threshold(mFooterView) : offset >= threshold(mHeaderView);
            for (PtrUIHandler h : mUIHandlers) {
                h.onUIPositionChange(this, mPullingUp, over);
            }
        }
        requestLayout();
    }

    private boolean canPullDown() {
        return (mMode == Mode.REFRESH || mMode == Mode.BOTH)
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private boolean canPullUp() {
        return (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH) && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mDragging = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (mLoading || Math.abs(e.getY() - mDownY) < mTouchSlop) {
                        mLastY = e.getY();
                        return super.dispatchTouchEvent(e);
                    }
                    boolean down = e.getY() > mDownY;
                    if (down && canPullDown()) {
                        mPullingUp = false;
                    } else if (!down && canPullUp()) {
                        mPullingUp = true;
                    } else {
                        mLastY = e.getY();
                        return super.dispatchTouchEvent(e);
                    }
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    for (PtrUIHandler h : mUIHandlers) {
                        h.onUIRefreshPrepare(this, mPullingUp);
                    }
                    mLastY = mDownY;
                }
                int offset = mOffset + (int) ((e.getY() - mLastY) / RESISTANCE);
                setOffset(mPullingUp ? Math.min(0, offset) : Math.max(0, offset));
                mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (!mPullingUp && mOffset >= threshold(mHeaderView)) {
                        startLoading(false);
                    } else if (mPullingUp && -mOffset >= threshold(mFooterView)) {
                        startLoading(true);
                    } else {
                        setOffset(0);
                        for (PtrUIHandler h : mUIHandlers) {
                            h.onUIReset(this);
                        }
                    }
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
            if (child == mContent) {
                child.measure(w, MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
            } else {
                child.measure(w, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int contentHeight = 0;
        if (mContent != null) {
            contentHeight = mContent.getMeasuredHeight();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + contentHeight);
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, top + contentHeight, left + mFooterView.getMeasuredWidth(),
                    top + contentHeight + mFooterView.getMeasuredHeight());
        }
    }
}
