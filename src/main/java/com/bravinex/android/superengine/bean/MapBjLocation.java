/*
 * One marker on a marker map, storing longitude, latitude and title as given. The values are fixed
 * at construction because the class has no setters.
 */
package com.bravinex.android.superengine.bean;

/**
 * 标记地图上的一个标记点：经度、纬度和标题
 */
public class MapBjLocation {

    private double longitude;//经度
    private double latitude;//纬度
    private String locationTitle;//标记标题

    /**
     * The constructor takes longitude first, the same order as LatLng's constructor.
     */
    public MapBjLocation(double longitude, double latitude, String locationTitle) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationTitle = locationTitle;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationTitle() {
        return locationTitle;
    }
}
