/*
 * ListView adapter for the side menu that shows each LeftBean's name in one text row. Each row
 * view is inflated once and its TextView kept in a MenuHolder tag for reuse, and setmData replaces
 * the whole backing list.
 */
package com.bravinex.android.superengine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.LeftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * remark:侧滑的左边侧滑菜单 ListView Adapter适配器
 */
public class MainLeftAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<LeftBean> mData = new ArrayList<>();

    public MainLeftAdapter(Context activity) {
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
        // Inflates only when no recycled view with a holder tag is available; reused rows just get
        // new text.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.listview_item_mainleft, null);
            holder = new MenuHolder();
            holder.type_name = (TextView) convertView.findViewById(R.id.type_name);
            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }
        LeftBean item = mData.get(position);
        holder.type_name.setText(item.getName());
        return convertView;
    }

    private class MenuHolder {
        private TextView type_name;
    }

    /**
     * Swaps the list reference without telling the ListView, so callers must call
     * notifyDataSetChanged. A null list would make getCount throw.
     */
    public void setmData(List<LeftBean> mData) {
        this.mData = mData;
    }
}
