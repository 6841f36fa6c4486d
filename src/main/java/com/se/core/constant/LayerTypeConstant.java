/*
 * Layer geometry codes; zero means unknown and one to three reuse DatasetTypeConstant's numbers.
 */
package com.se.core.constant;

public interface LayerTypeConstant {
    int UNKNOW = 0;
    /**
     * 点图层
     **/
    int LAYER_POINT = 1;
    /**
     * 线图层
     **/
    int LAYER_LINE = 2;
    /**
     * 面图层
     **/
    int LAYER_REGION = 3;

}
