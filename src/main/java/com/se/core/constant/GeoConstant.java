/*
 * Lower-case string names for each geometry kind, the generic geometry and an extent, kept as
 * plain String constants.
 */
package com.se.core.constant;

/**
 * Geometry Constants
 */

public interface GeoConstant {
    /**
     * 几何类型常量
     **/
    String GEOMETRY = "geometry";
    String EXTENT = "extent";
    String POINT = "point";
    String LINESTRING = "linestring";
    String LINEARRING = "linearring";
    String POLYGON = "polygon";
    String MULTIPOINT = "multipoint";
    String MULTILINESTRING = "multilinestring";
    String MULTIPOLYGON = "multipolygon";

}
