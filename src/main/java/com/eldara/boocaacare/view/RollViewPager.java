package com.eldara.boocaacare.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldara.common.model.AdPlanFormModel;

import java.util.List;

/**
 * The family-circle banner: a ViewPager over the ad plans that pages without end (page p shows
 * ad p % size) and, once started, moves to the next page every few seconds.
 */
public class RollViewPager extends ViewPager {

    private static final long ROLL_DELAY = 4000;

    private List<AdPlanFormModel> adPlanList;
    private boolean rolling;
    private final RollAdapter rollAdapter = new RollAdapter();

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            rolling = adPlanList != null && adPlanList.size() > 1;
            if (rolling) {
                setCurrentItem(getCurrentItem() + 1);
                postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public RollViewPager(Context context) {
        super(context);
    }

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these ads (the list is kept; call again after changing it). */
    public void setAdPlanList(List<AdPlanFormModel> adPlanList) {
        this.adPlanList = adPlanList;
        if (getAdapter() == null) {
            setAdapter(rollAdapter);
        } else {
            rollAdapter.notifyDataSetChanged();
        }
    }

    /** Starts (or restarts) moving to the next page every few seconds while there are two ads or more. */
    public void startRoll() {
        removeCallbacks(rollTask);
        rolling = adPlanList != null && adPlanList.size() > 1;
        if (rolling) {
            postDelayed(rollTask, ROLL_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            removeCallbacks(rollTask);
            postDelayed(rollTask, ROLL_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }

    private class RollAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return adPlanList == null || adPlanList.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ad model carries no picture field in this tree, so each page is a plain image view.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFE8F0F8);
            imageView.setTag(adPlanList.get(position % adPlanList.size()));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
