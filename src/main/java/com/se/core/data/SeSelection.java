/*
 * Selection of features in one dataset, kept as a set of unique integer IDs with a display style
 * and an optional feature list. IDs are added and removed one at a time; the set and style are
 * created only on first need, and destroy clears everything back to the starting state.
 */
package com.se.core.data;

import com.se.core.feature.Feature;
import com.se.core.utils.StyleUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 查询选择集
 */
public class SeSelection {
    private int mDtType; //数据集类型
    private String mDsAlias = ""; //数据源别名
    private String mDtName = "";  //数据集名称
    private Set<Integer> mList = null;//要素id集合
    private SeStyle mStyle = null;  //样式
    private List<Feature> mFeature = null; //查询要素

    public Set<Integer> getOnlyIDs() {
        return mList;
    }

    public void setOnlyIDs(Set<Integer> value) {
        mList = value;
    }

    /**
     * Creates the default selection style on the first call and returns that same object
     * afterward.
     */
    public SeStyle getStyle() {
        if (mStyle == null)
            mStyle = StyleUtils.createDefaultSelectionStyle();
        return mStyle;
    }

    public void setStyle(SeStyle value) {
        this.mStyle = value;
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public boolean hasOnlyID(int mID) {
        if (mList != null && mList.size() > 0)
            return mList.contains(mID);
        return false;
    }

    /**
     * Returns false for an ID already present, so duplicates are ignored; returns true when the ID
     * is newly added.
     */
    public boolean addOnlyID(int mID) {
        boolean bRet = false;
        if (!hasOnlyID(mID)) {
            if (mList == null)
                mList = new HashSet<Integer>();
            mList.add(mID);
            bRet = true;
        }
        return bRet;
    }

    /**
     * Returns false when the set was never created or the ID is absent.
     */
    public boolean removeOnlyID(int mID) {
        boolean ret = false;
        if (mList != null)
            ret = mList.remove(mID);
        return ret;
    }

    public List<Feature> getFeature() {
        return mFeature;
    }

    public void setFeature(List<Feature> value) {
        mFeature = value;
    }

    /**
     * After this, getStyle builds a fresh default style and getCount returns zero.
     */
    public void destroy() {
        mList = null;
        mFeature = null;
        mStyle = null;
        mDsAlias = "";
        mDtName = "";
        mDtType = 0;
    }

    public int getDtType() {
        return mDtType;
    }

    public void setDtType(int mDtType) {
        this.mDtType = mDtType;
    }

    public String getDsAlias() {
        return mDsAlias;
    }

    public void setDsAlias(String mDsAlias) {
        this.mDsAlias = mDsAlias;
    }

    public String getDtName() {
        return mDtName;
    }

    public void setDtName(String mDtName) {
        this.mDtName = mDtName;
    }

}
