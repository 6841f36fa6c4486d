/*
 * A MultiPoint whose point list is read as an ordered path; only the type name differs.
 */
package com.se.core.feature.geometry;

import java.util.List;

public class LineString extends MultiPoint {

	public LineString(List<SinglePoint> points) {
		super(points);
	}

	@Override
	public String getType() {
		return LINESTRING;
	}
}
