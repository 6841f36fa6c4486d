/*
 * A single coordinate pair whose bounds are a zero-size box at the point and whose vertex list is
 * a fresh one-element list.
 */
package com.se.core.feature.geometry;

import com.se.core.data.LatLngBound;

import java.util.ArrayList;
import java.util.List;

public class SinglePoint extends Geometry {
	private double _x = 0;
	private double _y = 0;

	public SinglePoint(double x, double y) {
		_x = x;
		_y = y;
	}

	@Override
	public String getType() {
		return POINT;
	}

	public double getX() {
		return _x;
	}

	public void setX(double value) {
		_x = value;
	}

	public double getY() {
		return _y;
	}

	public void setY(double value) {
		_y = value;
	}

	@Override
	public void calculateBounds() {
		// The setters do not clear the cached bounds, so after setX or setY call clearBounds
		// before getBounds to get the new box.
		_bounds = new LatLngBound(_x, _y, _x, _y);
	}

	@Override
	public List<SinglePoint> toVertices() {
		List<SinglePoint> list = new ArrayList<SinglePoint>();
		// A new point is returned, so changing the listed vertex leaves this one as it was.
		list.add(new SinglePoint(_x, _y));
		return list;
	}
}
