package com.se.core.data;

/**
 * A mutable map coordinate in the units of the map: longitude is x and latitude is y. The
 * constructor takes longitude first.
 */
public class LatLng {
    private double longitude;
    private double latitude;

    public LatLng() {
    }

    public LatLng(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
