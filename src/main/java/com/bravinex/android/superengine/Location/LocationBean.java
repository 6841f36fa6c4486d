/*
 * Holds one location fix or one nearby place as latitude, longitude, a place name and a time
 * string, and only stores what its setters are given, with no conversion or range check.
 */
package com.bravinex.android.superengine.Location;

/**
 * 一次定位结果或附近的一个位置
 */
public class LocationBean {

    /**
     * Primitive doubles start at 0, so a bean whose coordinates were never set reads as the point
     * 0,0 rather than as missing.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private String locationname;//位置名称
    private String locationtime;//定位时间

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public void setLocationtime(String locationtime) {
        this.locationtime = locationtime;
    }
}
