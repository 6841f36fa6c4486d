/*
 * Feeds an indicator view pager with one fragment per entry of fragmentlist and a tab label taken
 * from the same index of ForTablist. The page count comes only from the fragment list, so the
 * label list needs at least as many entries, or getViewForTab throws. Both lists are replaced by
 * reference through their setters.
 */
package com.bravinex.android.superengine.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravinex.android.superengine.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: ${Fragment中的viewpage的适配器}
 */
public class ViewPageFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<Fragment> fragmentlist=new ArrayList<Fragment>();
    private List<String> ForTablist=new ArrayList();
    private LayoutInflater inflate;
    public ViewPageFragmentAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        inflate=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return fragmentlist.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused; the layout's root view must be a TextView because of the
        // cast below.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.modelview_tab, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(ForTablist.get(position));
        // The padding is in pixels (20 left and right, 40 top and bottom) and is set again on
        // every reuse.
        textView.setPadding(20,40,20,40);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentlist.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so a
        // replaced fragment list is rebuilt rather than kept.
        return PagerAdapter.POSITION_NONE;
    }

    public List<Fragment> getFragmentlist() {
        return fragmentlist;
    }

    public void setFragmentlist(List<Fragment> fragmentlist) {
        this.fragmentlist = fragmentlist;
    }

    public List<String> getForTablist() {
        return ForTablist;
    }

    public void setForTablist(List<String> forTablist) {
        ForTablist = forTablist;
    }
}
