/*
 * Shows a swipeable intro of four full-screen image pages above a row of indicator dots. initView
 * inflates every page up front into the pages list. The PagerAdapter only attaches and detaches
 * those same views, and a page-change listener recolours the dots. Only the last page's button is
 * visible; it calls done, which opens AppMainActivity unless the launch extras carried type "1",
 * then finishes.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: four pager_login pages with page indicators; the button on the last page ends the guide.
 * Bundle "type" = "1" (from the about screen) just closes it, otherwise it opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page order and count come from this array. Dots are matched to pages by index, so
     * INDICATOR_IDS is kept the same length.
     */
    private static final int[] PAGE_IMAGES = {R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.eldara_login_bg};
    private static final int[] INDICATOR_IDS = {R.id.page0, R.id.page1, R.id.page2, R.id.page3};

    private ViewPager viewpager_guide;
    private ImageView[] indicators = new ImageView[INDICATOR_IDS.length];
    private List<View> pages = new ArrayList<View>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        // Plain setContentView, so this screen has none of BaseActivity's title bar.
        setContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {
        viewpager_guide = (ViewPager) findViewById(R.id.viewpager_guide);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < PAGE_IMAGES.length; i++) {
            // Inflated against the pager so its layout params apply, but not attached (false),
            // because instantiateItem does the adding.
            View page = inflater.inflate(R.layout.pager_login, viewpager_guide, false);
            page.findViewById(R.id.layout_bgs).setBackgroundResource(PAGE_IMAGES[i]);
            Button btn = (Button) page.findViewById(R.id.btn_pager_login);
            // With four images, indexes 0 to 2 hide the button and index 3 shows "立即体验".
            if (i == PAGE_IMAGES.length - 1) {
                btn.setText("立即体验");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        done();
                    }
                });
            } else {
                btn.setVisibility(View.GONE);
            }
            pages.add(page);
        }
        for (int i = 0; i < INDICATOR_IDS.length; i++) {
            indicators[i] = (ImageView) findViewById(INDICATOR_IDS[i]);
        }
        viewpager_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewpager_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The listener is not called for the page shown at start, so the first dot is set here.
        showIndicator(0);
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(i == position ? R.mipmap.blue : R.mipmap.huise);
        }
    }

    private void done() {
        // No extras or any type other than "1" opens the main screen, and the guide finishes
        // either way.
        if (!"1".equals(type)) {
            startActivity(new Intent(this, AppMainActivity.class));
        }
        finish();
    }
}
