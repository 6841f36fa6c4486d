/*
 * Holds a label's text, anchor point and integer angle; init() sets the text to empty and the
 * anchor and angle to zero.
 */
package com.se.map.SVCfiles;

public class XtLabel {
	public String label;

	public double xAnchor;
	public double yAnchor;
	public int angle;

	public XtLabel() {
	}

	public XtLabel(double xAnchor, double yAnchor, int angle, String label) {
		this.xAnchor = xAnchor;
		this.yAnchor = yAnchor;
		this.label = label;
		this.angle = angle;
	};

	public void init() {
		this.xAnchor = 0;
		this.yAnchor = 0;
		this.label = "";
		this.angle = 0;
	}
}
