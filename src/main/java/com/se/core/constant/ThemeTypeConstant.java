/*
 * Integer codes for thematic map kinds, one through six, with zero reserved for an unknown or
 * unset theme type.
 */
package com.se.core.constant;

public interface ThemeTypeConstant {
    int THEME_UNKNOWN=0;
    /**
     * 分段专题图
     **/
    int THEME_RANGE = 1;
    /**
     * 单值专题图
     **/
    int THEME_UNIQUE = 2;
    /**
     * 点密度专题图
     **/
    int THEME_DOT_DENSITY = 3;
    /**
     * 等级符号专题图
     **/
    int THEME_GRADE_SYMBOL = 4;
    /**
     * 统计专题图
     **/
    int THEME_GRAPH = 5;
    /**
     * 标签专题图
     **/
    int THEME_LABEL = 6;

}
