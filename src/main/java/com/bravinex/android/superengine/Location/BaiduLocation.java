/*
 * Wraps the Baidu LocationClient so that one object serves two modes, chosen by the scan span
 * given at construction. A span of 0 requests a single fix and reports the names of nearby points
 * of interest as a list to an AdderListener. Any other span reports each fix to a LocationListener
 * and calls onStop when a fix repeats the previous coordinates exactly. Both constructors create
 * the client, register the shared callback and apply the options, so callers only set listeners
 * and then call startLocation and stopLocation.
 */
package com.bravinex.android.superengine.Location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.talratia.util.MchCommon;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocation {
    public LocationClient mLocationClient = null;
    private LocationListener locationListener;
    private AdderListener addrListener;
    /**
     * Coordinates of the last fix reported in periodic mode. Each new fix is compared against
     * them. They start at 0,0, so the first fix is reported unless it lies exactly at 0,0.
     */
    private double Latitude=0;
    private double Longitude=0;
    public void setAdderListener(AdderListener adderListener) {
        addrListener = adderListener;
    }

    /**
     * Passed to setScanSpan and also read by the callback to pick a mode: 0 gives address-list
     * mode, any other value gives movement mode. The one-argument constructor leaves it at 0.
     */
    private int span = 0;
    public interface LocationListener{
        void onLocation(LocationBean location);
        void onStop();
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }
    public interface AdderListener{
        void onAdderList(List<LocationBean> addrlist);
    }

   /**
    * Single callback registered by both constructors; all results from the client come through
    * here.
    */
   BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(span==0){
                if(addrListener!=null){
                    // Each POI becomes a bean carrying the fix's own coordinates, not the POI's,
                    // plus the POI name. If the location or its POI list is null, the listener
                    // still receives an empty list rather than nothing.
                    List<LocationBean> addrlist= new ArrayList<LocationBean>();
                    if(location!=null){
                        // This list is filled only because initLocation turns on
                        // setIsNeedLocationPoiList(true).
                        List<Poi> list =location.getPoiList();
                        if(list!=null){
                            for (Poi p:list){
                                LocationBean addrBean = new LocationBean();
                                addrBean.setLatitude(location.getLatitude());
                                addrBean.setLongitude(location.getLongitude());
                                addrBean.setLocationname(p.getName());
                                addrlist.add(addrBean);
                            }
                            addrListener.onAdderList(addrlist);
                        }else {
                            addrListener.onAdderList(addrlist);
                        }
                    }else {
                        addrListener.onAdderList(addrlist);
                    }
                }
            }else {
                if(locationListener!=null){
                    // A null fix is passed on as a null bean, so LocationListener implementations
                    // must accept null.
                    if(location==null){
                        locationListener.onLocation(null);
                    }else {
                        // Exact double comparison: any change in either coordinate counts as
                        // movement, and an identical fix produces onStop instead of a bean.
                        if(Latitude==location.getLatitude()&&Longitude==location.getLongitude()){
                            locationListener.onStop();
                            MchCommon.LogI("移动位置：", "当前静止，没有移动");
                        }else {
                            // Stored before notifying, so the next fix is compared against this
                            // one.
                            Latitude=location.getLatitude();
                            Longitude=location.getLongitude();
                            LocationBean locationBean = new LocationBean();
                            locationBean.setLatitude(location.getLatitude());
                            locationBean.setLongitude(location.getLongitude());
                            locationBean.setLocationtime(location.getTime());
                            locationListener.onLocation(locationBean);
                        }
                    }
                }
            }

        }
    };
    /**
     * Single-fix constructor: span stays 0, so results go to the AdderListener. Locating starts
     * only when startLocation is called.
     */
    public BaiduLocation(Context context){
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener( myListener ); //注册监听函数
        initLocation(span);
    }

    public BaiduLocation(Context context,int spa){
        // Assigned before initLocation, so the scan option and the callback's mode agree.
        span=spa;
        mLocationClient = new LocationClient(context);
        //声明LocationClient类
        mLocationClient.registerLocationListener( myListener ); //注册监听函数
        initLocation(span);
    }

    /**
     * 当前是否在定位中
     */
    public boolean isLocation(){
        if(mLocationClient!=null){
            return mLocationClient.isStarted();
        }
        return false;
    }
    /**
     * 开始定位
     */
    public void startLocation(){
        if(mLocationClient!=null) {
            // The isStarted check makes repeated calls no-ops instead of restarting the client.
            if (!mLocationClient.isStarted()){
                mLocationClient.start();
            }
        }
    }
    /**
     * 停止定位
     */
    public void stopLocation(){
        if(mLocationClient!=null) {
            // Stops only a running client, so calling this twice, or before starting, does
            // nothing.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    /**
     * Applies options to the client. It must run before start, which is why both constructors call
     * it.
     */
    private void initLocation(int s){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(s);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }
}
