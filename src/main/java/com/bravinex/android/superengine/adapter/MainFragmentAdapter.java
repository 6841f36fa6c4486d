/*
 * Pager adapter for a tab indicator with five fixed tabs. Each tab view shows a name from tabNames
 * with the tabIcons drawable at the same index above the text, and each page is the fragment at
 * that index of the supplied list.
 */
package com.bravinex.android.superengine.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravinex.android.superengine.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class MainFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private LayoutInflater inflater;
    private String[] tabNames = {"社区", "消息", "发布", "通讯录", "我的"};
    /**
     * Indexed in step with tabNames, so both arrays must keep the same length and order.
     */
    private int[] tabIcons = {R.drawable.table_icon_sq, R.drawable.table_icon_xiaoxi, R.drawable.table_icon_txl, R.drawable.table_icon_txl, R.drawable.table_icon_user};
    private List<Fragment> listfragment;

    public MainFragmentAdapter(Activity activity, FragmentManager fragmentManager, List<Fragment> listfragment) {
        super(fragmentManager);
        inflater = LayoutInflater.from(activity);
        this.listfragment = listfragment;
    }

    @Override
    public int getCount() {
        // The count comes from tabNames, not listfragment, so the list must hold at least five
        // fragments or getFragmentForPage throws IndexOutOfBoundsException.
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = (TextView) inflater.inflate(R.layout.listview_item_maintab, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(tabNames[position]);
        // Only the top slot gets a drawable, which places the icon above the label.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return listfragment.get(position);
    }


}
