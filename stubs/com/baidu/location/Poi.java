/*
 * Stand-in for Baidu location's nearby place (com.baidu.location.Poi), which no registry here
 * serves: one name from Android's Geocoder around the fix.
 */
package com.baidu.location;

public class Poi {

    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
