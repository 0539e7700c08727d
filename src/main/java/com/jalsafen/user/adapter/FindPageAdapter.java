/*
 * Pages a ViewPager through a fixed list of fragments. Position n shows list element n and the
 * page count is the list size, so the caller's list order sets the page order.
 */
package com.jalsafen.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器：按顺序显示给定的 fragment
 */
public class FindPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public FindPageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
