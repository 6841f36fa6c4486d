package com.se.core.data;

/**
 * 图层接口类
 **/
public interface ILayer {
    /**
     * 获取图层名称
     **/
    String getName();

    /**
     * 设置图层名称
     **/
    void setName(String value);

    /**
     * 获取图层最大视野
     **/
    double getMaxScale();

    /**
     * 设置图层最大视野
     **/
    void setMaxScale(double value);

    /**
     * 获取图层最小视野
     **/
    double getMinScale();

    /**
     * 设置图层最小视野
     **/
    void setMinScale(double value);

    /**
     * 获取图层是否可见
     **/
    boolean getVisible();

    /**
     * 设置图层是否可见
     **/
    void setVisible(boolean value);

}
