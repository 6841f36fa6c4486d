/*
 * Abstract base for a dataset, holding its type code, name, owning data source alias and bounds;
 * subclasses report whether it is vector.
 */
package com.se.core.data;

public abstract class SeDataset {
    private int mDtType = 0;
    private String mDtName = "";
    private String mDsAlias = "";
    /**
     * Stays null until setBounds is called, so callers must check before using it.
     */
    private LatLngBound mBounds = null;

    public int getType() {
        return mDtType;
    }

    public void setType(int value) {
        mDtType = value;
    }

    public String getName() {
        return mDtName;
    }

    public void setName(String value) {
        mDtName = value;
    }

    public String getDsAlias() {
        return mDsAlias;
    }

    public void setDsAlias(String value) {
        mDsAlias = value;
    }

    public LatLngBound getBounds() {
        return mBounds;
    }

    public void setBounds(LatLngBound value) {
        mBounds = value;
    }

    /**
     * 是否为矢量数据集
     */
    public abstract boolean isVector();
}
