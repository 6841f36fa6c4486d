/*
 * Java-side handle for a vector layer on the native map service SeMapSVC, keyed by layer name.
 * Visibility and scale setters update the cached field, then push the new value to SeMapSVC using
 * the name as a byte array. Style access looks up the layer's native index from the current name
 * on every call and always uses geometry type 0.
 */
package com.se.core.data;

import com.se.core.utils.ByteArrayUtils;
import com.se.map.SVCfiles.geo_style;
import com.se.map.SeMapSVC;

public class SeVectorLayer implements ILayer {
    private String _name = "";
    private boolean _visible = true;
    private double _minScale = 0;
    private double _maxScale = 0;

    private int _type = 0;

    /**
     * Only caches the values; nothing reaches SeMapSVC, so the native layer keeps its own scales
     * and visibility until a setter is called.
     */
    public SeVectorLayer(String name, double maxScale, double minScale) {
        _name = name;
        _maxScale = maxScale;
        _minScale = minScale;
    }

    @Override
    public String getName() {
        return _name;
    }

    /**
     * Renames only the Java object. Later setters and style calls look up the native layer by this
     * new name.
     */
    @Override
    public void setName(String value) {
        _name = value;
    }

    @Override
    public boolean getVisible() {
        return _visible;
    }

    /**
     * The field is updated before the native call, so getVisible reports the new value even if the
     * native side does not apply it.
     */
    @Override
    public void setVisible(boolean value) {
        String name = this.getName();
        byte[] array = ByteArrayUtils.StringToByte(name);
        _visible = value;
        SeMapSVC.setLayerVisible(array, _visible);
    }

    @Override
    public double getMinScale() {
        return _minScale;
    }

    @Override
    public void setMinScale(double value) {
        _minScale = value;
        String name = this.getName();
        byte[] array = ByteArrayUtils.StringToByte(name);
        SeMapSVC.setLayerMinScale(array, _minScale);
    }

    @Override
    public double getMaxScale() {
        return _maxScale;
    }

    /**
     * Same pattern as setMinScale: cache first, then push to the layer found by its current name.
     */
    @Override
    public void setMaxScale(double value) {
        _maxScale = value;
        String name = this.getName();
        byte[] array = ByteArrayUtils.StringToByte(name);
        SeMapSVC.setLayerMaxScale(array, _maxScale);
    }

    public int getType() {
        return _type;
    }

    public void setType(int value) {
        _type = value;
    }

    /**
     * The index is resolved by name each time. A null native style becomes null instead of being
     * converted.
     */
    public SeStyle getStyle() {
        int layerIndex = getLayerIndex();
        // Geometry type is fixed at 0 here, and setStyle uses the same 0, so both read and write
        // the same style slot.
        int GeoType = 0;// 固定的几何类型
        geo_style GeoStyle = SeMapSVC.getLayerStyle(layerIndex, GeoType);
        return (GeoStyle == null ? null : GeoStyle.convertToSeStyle());
    }

    public boolean setStyle(SeStyle style) {
        int layerIndex = getLayerIndex();
        geo_style GeoStyle = SeStyle.convertToGeometryStyle(style);
        // Returns the native call's result directly, so false signals that the native side did not
        // apply the style.
        return SeMapSVC.setLayerStyle(layerIndex, 0, GeoStyle);
    }

    private int getLayerIndex() {
        byte[] array = ByteArrayUtils.StringToByte(_name);
        return SeMapSVC.getLayerIndex(array);
    }

}
