/*
 * Result of a query against one dataset: its type, data source alias and ID, dataset name and ID,
 * and the matched features.
 */
package com.se.core.data;

import com.se.core.feature.Feature;

import java.util.List;

/**
 * 查询结果
 */
public class SeQueryResult {
    private int mDtType; //数据集类型
    /**
     * The alias starts empty while the dataset name starts null.
     */
    private String mDsAlias = ""; //数据源别名
    private int mDsID; //数据源ID
    private String mDtName;//数据集名
    private int mDtID;   //数据集ID
    /**
     * Null until setFeature is called; the setter keeps the caller's list rather than a copy, so
     * changes to that list show here.
     */
    private List<Feature> mFeatures;  //查询要素

    public int getDtType() {
        return mDtType;
    }

    public void setDtType(int value) {
        mDtType = value;
    }

    public String getDsAlias() {
        return mDsAlias;
    }

    public void setDsAlias(String value) {
        mDsAlias = value;
    }

    public int getDsID() {
        return mDsID;
    }

    public void setDsID(int value) {
        mDsID = value;
    }

    public String getDtName() {
        return mDtName;
    }

    public void setDtName(String value) {
        mDtName = value;
    }

    public int getDtID() {
        return mDtID;
    }

    public void setDtID(int value) {
        mDtID = value;
    }

    public List<Feature> getFeature() {
        return mFeatures;
    }

    public void setFeature(List<Feature> value) {
        mFeatures = value;
    }
}
