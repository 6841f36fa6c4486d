package com.se.core.constant;

/**
 * 标签对齐方式
 **/

public interface TextAlignConstant {
    /**
     * 居上
     **/
    int ALIGN_TOP = 0X00000000;
    /**
     * 居中
     **/
    int ALIGN_CENTER_VERTICAL = 0X00000001;
    /**
     * 居下
     **/
    int ALIGN_BOTTOM = 0X00000002;
    /**
     * 居左
     **/
    int ALIGN_LEFT = 0X00000003;
    /**
     * 居右
     **/
    int ALIGN_RIGHT = 0X00000005;
    /**
     * 居中
     **/
    int ALIGN_CENTER_HORIZONTAL = 0X00000004;
}
