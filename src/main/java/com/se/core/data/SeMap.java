/*
 * Plain holder for a named map's center and its coordinate conversion ratio; the name starts empty
 * while the numeric fields start at zero.
 */
package com.se.core.data;

public class SeMap {
    private String mName = "";
    /**
     * 经度
     **/
    private double mCenterX;
    /**
     * 纬度
     **/
    private double mCenterY;
    /**
     * 坐标转换比率
     **/
    private double mCoordRatio;

    public String getName() {
        return mName;
    }

    public void setName(String value) {
        mName = value;
    }

    public double getCenterX() {
        return mCenterX;
    }

    public void setCenterX(double mCenterX) {
        this.mCenterX = mCenterX;
    }

    public double getCenterY() {
        return mCenterY;
    }

    public void setCenterY(double mCenterY) {
        this.mCenterY = mCenterY;
    }

    /**
     * The getter and setter keep the field's m prefix in their names, so callers use
     * getmCoordRatio and setmCoordRatio.
     */
    public double getmCoordRatio() {
        return mCoordRatio;
    }

    public void setmCoordRatio(double mCoordRatio) {
        this.mCoordRatio = mCoordRatio;
    }

}
