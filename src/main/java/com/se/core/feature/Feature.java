/*
 * Abstract base for drawable map features. It holds an ID, a geometry, a style, field descriptions
 * with their values, and a separate pair of name and value string arrays. Subclasses override
 * getType and draw. The base reports SE_NULL and draws nothing, so a plain subclass that overrides
 * neither is inert. Draw callers pass a style explicitly, so the stored style is not read by the
 * draw methods.
 */
package com.se.core.feature;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.se.core.constant.FeatureConstants;
import com.se.core.data.LatLngBound;
import com.se.core.data.SeFieldInfos;
import com.se.core.data.SeFieldValues;
import com.se.core.data.SeStyle;
import com.se.core.feature.geometry.Geometry;
import com.se.core.view.SMap;

/**
 * @Description:渲染Feature
 */
public abstract class Feature implements FeatureConstants {
    /**
     * Protected so subclass draw methods read the geometry directly instead of going through
     * getGeometry.
     */
    protected SeFieldInfos mFieldinfos;
    protected SeFieldValues mFieldvalues;
    protected Geometry mGeometry;

    /**
     * Defaults to -1 until setID is called.
     */
    private int mId = -1;
    private SeStyle mStyle = null;
    /**
     * These two arrays are held apart from mFieldinfos and mFieldvalues, and nothing here keeps
     * the two representations in step.
     */
    private String[] mFieldNames;
    private String[] mFieldValues;

    public int getType() {
        return SE_NULL;
    }

    /**
     * 获取对象ID
     *
     * @return
     */
    public int getID() {
        return mId;
    }

    /**
     * 设置对象ID
     *
     * @param value
     */
    public void setID(int value) {
        mId = value;
    }

    public Geometry getGeometry() {
        return mGeometry;
    }

    public void setGeometry(Geometry value) {
        this.mGeometry = value;
    }

    /**
     * 获取样式
     *
     * @return
     */
    public SeStyle getStyle() {
        return mStyle;
    }

    /**
     * 设置样式
     *
     * @param value
     */
    public void setStyle(SeStyle value) {
        mStyle = value;
    }

    /**
     * Delegates to the geometry, so a feature without one has null bounds and callers must check
     * for null.
     */
    public LatLngBound getBounds() {
        if (mGeometry != null) {
            return mGeometry.getBounds();
        }
        return null;
    }

    /**
     * 获取字段信息描述
     *
     * @return
     */
    public SeFieldInfos getFieldInfos() {
        return mFieldinfos;
    }

    /**
     * 设置字段信息描述
     *
     * @param value
     */
    public void setFieldInfos(SeFieldInfos value) {
        this.mFieldinfos = value;
    }

    /**
     * 获取字段数据
     *
     * @return
     */
    public SeFieldValues getFieldValues() {
        return mFieldvalues;
    }

    /**
     * 设置字段数据
     *
     * @param value
     */
    public void setFieldValues(SeFieldValues value) {
        this.mFieldvalues = value;
    }

    /**
     * 获取字段名称
     *
     * @return
     */
    public String[] getTempFieldNames() {
        return mFieldNames;
    }

    /**
     * 设置字段名称
     *
     * @param value
     */
    public void setTempFieldNames(String[] value) {
        mFieldNames = value;
    }

    /**
     * 获取字段值
     *
     * @return
     */
    public String[] getTempFieldValues() {
        return mFieldValues;
    }

    /**
     * 设置字段值
     *
     * @param value
     */
    public void setTempFieldValues(String[] value) {
        mFieldValues = value;
    }

    /**
     * Subclasses override this; the base implementation ignores all arguments.
     */
    public void draw(Canvas canvas, Paint paint, SeStyle style, SMap view) {
    }
}
