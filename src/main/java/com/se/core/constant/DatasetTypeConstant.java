/*
 * Integer codes for the geometry kind of a dataset: point, line or region.
 */
package com.se.core.constant;

public interface DatasetTypeConstant {
    /**
     * 点数据集
     */
    int POINT = 1;
    /**
     * 线数据集
     */
    int LINE = 2;
    /**
     * 面数据集
     */
    int REGION = 3;
}
