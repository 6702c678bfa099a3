/*
 * Draws a vertical wheel of text items and tracks the current index plus a pixel offset holding
 * the drag not yet turned into whole rows. Drags go through a GestureDetector into doScroll;
 * flings and the final snap run a Scroller that computeScroll reads each frame and passes to
 * doScroll as deltas. When the offset passes half an item height the index moves through
 * setCurrentItem, which tells the changing listeners, and the remainder stays in scrollingOffset.
 * On release with no animation running, justify animates the remaining offset to 0, and
 * finishScrolling then reports the end to the scrolling listeners once.
 */
package com.eldara.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: draws the visible items around the current one and changes the current item
 * on drag, fling or tap. Changes are reported to the changing listeners; every drag, fling or tap
 * is reported to the scrolling listeners as started/finished.
 */
public class WheelView extends View {

    /**
     * Milliseconds the snap back to rest takes.
     */
    private static final int JUSTIFY_DURATION = 300;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * Number of rows that share the view's inner height; setVisibleItems keeps it at 1 or more.
     */
    private int visibleItems = 5;
    private boolean cyclic = false;

    /** Pixels the items are moved from their rest position (positive = moved down). */
    private int scrollingOffset;
    /**
     * True from the first drag, fling or tap until finishScrolling, so listeners hear one start
     * and one finish per gesture.
     */
    private boolean scrollingPerformed;
    /**
     * Last Scroller Y read, so each frame turns into a delta; reset to 0 whenever the Scroller
     * restarts at 0.
     */
    private int lastScrollY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 36 dp, used as row height before the view has a height, and for measuring.
     */
    private final int defaultItemHeight;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D2D2D2"));
        // At least 1 px, otherwise one dp in pixels.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        defaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or snap so the wheel can be caught.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is old minus new Y, so a downward drag gives a positive delta that
                // moves items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // The Y range is unbounded, so only doScroll's end check in computeScroll stops a
                // fling on a non-cyclic wheel.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows from the center to the tap: with a 180 px view and 36 px rows, a tap at y
                // 150 gives round(60 / 36) = 2, selecting currentItem + 2.
                int rows = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                // Taps during a drag or fling are ignored.
                if (rows != 0 && !scrollingPerformed) {
                    startScrolling();
                    setCurrentItem(currentItem + rows);
                    finishScrolling();
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            // Clamps into the new range without telling listeners: item 7 with 5 items becomes 4,
            // and any item with 0 items becomes 0.
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Values below 1 become 1, which also keeps getItemHeight from dividing by 0.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to item index (wrapped when cyclic, ignored when out of range otherwise). */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range: with 12 items, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A new index starts from rest; doScroll sets its remaining offset back afterwards.
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A 180 px inner height with 5 visible rows gives 36 px; before layout the 36 dp default
        // applies.
        return height > 0 ? Math.max(1, height / visibleItems) : defaultItemHeight;
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no scrolling was marked as running.
        invalidate();
    }

    /** Moves the items by delta pixels; returns false when a non-cyclic end stops the move. */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        // Worked case: 40 px rows, item 5, offset 0, delta 25 gives offset 25, rows round(0.625) =
        // 1, pos 4, remainder 25 - 40 = -15.
        scrollingOffset += delta;
        int rows = Math.round((float) scrollingOffset / itemHeight);
        int pos = currentItem - rows;
        boolean moved = true;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else {
            pos = Math.max(0, Math.min(count - 1, pos));
            // Rows are recomputed from the clamped position so the remainder stays relative to the
            // item actually shown.
            rows = currentItem - pos;
        }
        int offset = scrollingOffset - rows * itemHeight;
        // At item 0 moving down, or at the last item moving up, the remainder is dropped and false
        // is returned: at item 0 with delta 25, pos clamps to 0, rows 0, offset 25 becomes 0.
        if (!cyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
            offset = 0;
            moved = false;
        }
        setCurrentItem(pos);
        // Set after setCurrentItem, which resets the offset to 0, so the remainder survives.
        scrollingOffset = offset;
        invalidate();
        return moved;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed while disabled or empty, so they do not reach views
        // underneath.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The snap waits while a fling still runs; computeScroll starts it when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /** Brings the items back to rest on the current one, then reports the end of scrolling. */
    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            // The Scroller runs from 0 to scrollingOffset, and computeScroll's deltas (last minus
            // current) add up to -scrollingOffset, bringing the offset to 0.
            scroller.startScroll(0, 0, 0, scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Negative of the Scroller's movement, matching the drag direction that doScroll
            // expects.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0 && !doScroll(delta)) {
                // a fling stopped by the end of the wheel
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                // After a fling this starts the snap; after the snap the offset is 0, so justify
                // reports the end.
                justify();
            } else {
                // Asks for the next frame so computeScroll keeps running until the Scroller ends.
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String text = adapter.getItem(i);
            if (text != null) {
                textWidth = Math.max(textWidth, textPaint.measureText(text));
            }
        }
        // Widest item text, plus one default row height as side room, plus padding; resolveSize
        // then applies the parent's limits.
        int width = (int) textWidth + defaultItemHeight + getPaddingLeft() + getPaddingRight();
        int height = visibleItems * defaultItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // the band of the current item
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this shift moves the baseline until the glyphs are centered on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // One extra item is drawn on each side so rows sliding in during an offset appear: 5
        // visible items draw i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows below center, shifted by the current drag offset.
            float y = centerY + i * itemHeight + scrollingOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Only the row within half an item of the center is drawn black.
            textPaint.setColor(distance < 0.5f ? Color.BLACK : Color.parseColor("#999999"));
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
    }
}
