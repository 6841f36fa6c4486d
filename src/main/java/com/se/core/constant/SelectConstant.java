package com.se.core.constant;

/**
 * Selection mode codes; these start at 0, unlike the edit type codes.
 */
public interface SelectConstant {
    /**
     * Circle select type
     **/
    int SELECT_TYPE_CIRCLE = 0;
    /**
     * Rect select type
     **/
    int SELECT_TYPE_RECT = 1;
    /**
     * Polygon select type
     **/
    int SELECT_TYPE_POLYGON = 2;

    /**
     * Point select type
     **/
    int SELECT_TYPE_POINT = 3;

}
