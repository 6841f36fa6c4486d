/*
 * Four integer color channels; init() sets all of them to zero.
 */
package com.se.map.SVCfiles;

public class XtRGBAColor {
	public int r;
	public int g;
	public int b;
	public int a;
	
	public void init() {
		r = 0;
		g = 0;
		b = 0;
		a = 0;
	}
}
