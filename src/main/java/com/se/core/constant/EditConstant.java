/*
 * Integer codes naming which kind of shape an edit operation works on, numbered one through six.
 */
package com.se.core.constant;

public interface EditConstant {
    /**
     * 编辑数据，点
     */
    int EDIT_TYPE_POINT = 1;
    /**
     * 编辑数据，线
     */
    int EDIT_TYPE_LINE = 2;

    /**
     * 编辑数据，面
     */
    int EDIT_TYPE_POLYGON = 3;


    int EDIT_TYPE_CIRCLE = 4;

    int EDIT_TYPE_ARC = 5;

    int EDIT_TYPE_RECT = 6;
}
