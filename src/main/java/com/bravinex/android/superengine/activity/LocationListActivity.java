/*
 * Lets the user pick a nearby place. ActivityCreatedData shows the loading view and starts
 * BaiduLocation, and its address-list callback hides the loading view and fills the list. Tapping
 * a row returns that place's name, latitude and longitude to the caller with result code 1 and
 * closes the screen. Location updates are stopped in onDestroy.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravinex.android.superengine.Location.BaiduLocation;
import com.bravinex.android.superengine.Location.LocationBean;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.adapter.LocationAdapter;
import com.talratia.BaseActivity.MchBaseActivity;

import java.util.List;

//附近位置选择界面
public class LocationListActivity extends MchBaseActivity {
    private ListView location_list;

    private LocationAdapter locationAdapter;

    private BaiduLocation baiduLocation;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_location;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.location_loading);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBackPressed() {
        return false;
    }

    @Override
    protected boolean isToolbars() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void initData() {
        setTitle("附近的位置");
        // Created here so initViewListener can attach the address callback and ActivityCreatedData
        // can start locating.
        baiduLocation = new BaiduLocation(this);
    }

    @Override
    public void initView() {
        location_list = (ListView) findViewById(R.id.location_list);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {
        baiduLocation.setAdderListener(new BaiduLocation.AdderListener() {
            @Override
            public void onAdderList(List<LocationBean> adderlist) {
                ShowLoading(false, null);
                // A new adapter is made on each callback, so every result list replaces the
                // previous one.
                locationAdapter = new LocationAdapter(LocationListActivity.this.getActivity());
                locationAdapter.setmData(adderlist);
                location_list.setAdapter(locationAdapter);
            }
        });
        location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //返回选择列表
                LocationBean locationBean = (LocationBean) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("location_name",locationBean.getLocationname());
                bundle.putDouble("latitude",locationBean.getLatitude());
                bundle.putDouble("longitude",locationBean.getLongitude());
                //添加包
                LocationListActivity.this.setResult(1,new Intent().putExtras(bundle));
                LocationListActivity.this.finish();
            }
        });
    }

    @Override
    public void ActivityCreatedData() {
        ShowLoading(true, null);
        baiduLocation.startLocation();
    }

    @Override
    public void onBackClickListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in ActivityCreatedData.
        baiduLocation.stopLocation();
    }
}
