/*
 * Backs a ViewPager with a fixed list of BaseFragment pages, each titled by that fragment's
 * getTitle.
 */
package com.eldara.boocaacare.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldara.boocaacare.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one per fragment, titled by the fragment's title.
 */
public class PagersAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is held by reference; its order gives the page order and its size the page
     * count.
     */
    private ArrayList<BaseFragment> fragments;

    public PagersAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
