/*
 * Holds an icon id and its x and y anchor; init() resets the id to -1 and both anchors to zero.
 */
package com.se.map.SVCfiles;

public class XtIcon {
	public double xAnchor;
	public double yAnchor;
	public int id;

	public XtIcon() {

	}

	public XtIcon(int id, double xAnchor, double yAnchor) {
		this.id = id;
		this.xAnchor = xAnchor;
		this.yAnchor = yAnchor;
	};

	public void init() {
		this.xAnchor = 0;
		this.yAnchor = 0;
		this.id = -1;
	}
}
