/*
 * A LineString used as a polygon ring; Polygon accepts only this exact class.
 */
package com.se.core.feature.geometry;

import java.util.List;

public class LinearRing extends LineString {
	public LinearRing(List<SinglePoint> points) {
		super(points);
	}

	@Override
	public String getType() {
		return LINEARRING;
	}
}
