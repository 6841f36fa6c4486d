/*
 * ListView adapter that shows the location name of each LocationBean in mData as one text row.
 * Rows are recycled through a MenuHolder stored as the view tag, and setmData swaps the whole
 * list.
 */
package com.bravinex.android.superengine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinex.android.superengine.Location.LocationBean;
import com.bravinex.android.superengine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO 首页搜索位置显示界面adapter
 */

public class LocationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<LocationBean> mData = new ArrayList<>();

    public LocationAdapter(Context activity) {
        context = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder;
        // A fresh row is inflated when there is nothing to recycle or the recycled view carries no
        // holder. Otherwise the cached TextView is reused and findViewById is skipped.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.listview_item_locationlist, null);
            holder = new MenuHolder();

            holder.location_item_title = (TextView) convertView.findViewById(R.id.location_item_title);

            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }
        holder.location_item_title.setText(mData.get(position).getLocationname());
        return convertView;
    }

    private class MenuHolder {
        private TextView location_item_title;
    }

    /**
     * Replaces the list reference without telling the ListView, so callers must call
     * notifyDataSetChanged afterwards. Passing null makes getCount throw.
     */
    public void setmData(List<LocationBean> mData) {
        this.mData = mData;
    }
}
