/*
 * Plain x/y coordinate pair, set to zero at construction.
 */
package com.se.map.SVCfiles;

public class pointf {
	public double x; // X坐标
	public double y; // Y坐标

	public pointf() {
		x = 0.0;
		y = 0.0;
	}
}
