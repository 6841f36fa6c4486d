/*
 * Fixed tile edge size and highest zoom level, as static integers.
 */
package com.se.core.constant;

public class MapConstant {
    public static final int TILE_SIZE = 256;
    public static  final int MAX_ZOOM_LEVEL = 20;
}
