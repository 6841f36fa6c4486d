package com.se.core.constant;

/**
 * Geometry type codes; the multi types 4 to 6 follow the single types 1 to 3.
 */
public interface FeatureConstants {
    int SE_NULL = 0;  //the empty type shall be placed first for indicating the null type

    int SE_POINT = 1;

    int SE_LINESTRING = 2;

    int SE_POLYGON = 3;

    int SE_MULTIPOINT = 4;

    int SE_MULTILINESTRING = 5;

    int SE_MULTIPOLYGON = 6;

}
