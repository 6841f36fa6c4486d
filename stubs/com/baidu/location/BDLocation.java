/*
 * Stand-in for Baidu location's fix (com.baidu.location.BDLocation), which no registry here
 * serves: a fix from Android's LocationManager (its own coordinates, not converted to Baidu's),
 * its time, and the nearby places when the option asked for them.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String time;
    private List<Poi> poiList;

    BDLocation(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    /**
     * The nearby places, or null when they were not asked for or could not be had.
     */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
