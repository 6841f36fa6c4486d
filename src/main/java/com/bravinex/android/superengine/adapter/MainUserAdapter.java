/*
 * ListView adapter for the user tab. Each TabUserBean becomes a row with its setting name as text
 * and its setting icon loaded into an ImageView through MyApplication.ShowImage. Views are
 * recycled through a MenuHolder tag, and setmData replaces the backing list.
 */
package com.bravinex.android.superengine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.activity.MyApplication;
import com.bravinex.android.superengine.bean.TabUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO 我的主界面 ListView Adapter适配器
 */
public class MainUserAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<TabUserBean> mData = new ArrayList<>();

    public MainUserAdapter(Context activity) {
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
        // A new row is inflated when convertView is null or has no holder tag; otherwise both
        // cached views are reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.listview_item_user, null);
            holder = new MenuHolder();
            holder.user_item_name = (TextView) convertView.findViewById(R.id.user_item_name);
            holder.user_item_icon = (ImageView) convertView.findViewById(R.id.user_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }
        TabUserBean item = mData.get(position);
        holder.user_item_name.setText(item.getSetting_name());
        // The icon is loaded again on every bind, recycled rows included, so a reused ImageView
        // always gets the current item's icon.
        MyApplication.myApplication.ShowImage(context, holder.user_item_icon, item.getSetting_ico());
        return convertView;
    }

    private class MenuHolder {
        private TextView user_item_name;
        private ImageView user_item_icon;
    }

    /**
     * Replaces the list reference only, so callers must call notifyDataSetChanged. A null list
     * makes getCount throw.
     */
    public void setmData(List<TabUserBean> mData) {
        this.mData = mData;
    }
}
