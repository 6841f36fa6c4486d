/*
 * Stand-in for Baidu location's listener (com.baidu.location.BDLocationListener), which no
 * registry here serves: LocationClient hands each fix to it, or null when no fix can be had.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
