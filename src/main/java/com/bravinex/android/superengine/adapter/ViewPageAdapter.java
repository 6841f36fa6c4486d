/*
 * Supplies the home screen ViewPager with pages taken from a fixed list of Fragments, where page n
 * is the list's element n.
 */
package com.bravinex.android.superengine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * remark:主页ViewPager的Fragment适配器，每页是给定列表里的一个Fragment
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> listfragment;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> listfragment) {
        super(fm);
        // The list is kept by reference, not copied, so a caller who changes it must call
        // notifyDataSetChanged for the pager to see the change.
        this.listfragment = listfragment;
    }

    @Override
    public Fragment getItem(int position) {
        return listfragment.get(position);
    }

    @Override
    public int getCount() {
        return listfragment.size();
    }
}
