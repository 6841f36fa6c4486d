/*
 * Stores a point list as given and derives vertices and bounds from it. toVertices hands back the
 * stored list itself, and bounds come from a min/max scan over the points.
 */
package com.se.core.feature.geometry;

import com.se.core.data.LatLngBound;

import java.util.List;

public class MultiPoint extends Geometry {
	protected List<SinglePoint> _components = null;

	public MultiPoint(List<SinglePoint> points) {
		// The caller's list is stored, not copied, so later changes to it show up here.
		_components = points;
	}

	@Override
	public String getType() {
		return MULTIPOINT;
	}

	@Override
	public List<SinglePoint> toVertices() {
		return _components;
	}

	@Override
	public void calculateBounds() {
		_bounds = null;
		int length = 0;
		if (_components != null) {
			length = _components.size();
		}
		if (length > 0) {
			double left = _components.get(0).getX();
			double bottom = _components.get(0).getY();
			double right = _components.get(0).getX();
			double top = _components.get(0).getY();
			double tempX = 0;
			double tempY = 0;
			for (int i = 1; i < length; i++) {
				tempX = _components.get(i).getX();
				tempY = _components.get(i).getY();
				// The negated comparisons also replace the extreme when values are equal or NaN.
				// E.g. points (1,5) and (3,2) give left 1, right 3, bottom 2, top 5.
				if (!(left < tempX))
					left = tempX;
				if (!(right > tempX))
					right = tempX;
				if (!(bottom < tempY))
					bottom = tempY;

				if (!(top > tempY))
					top = tempY;
			}
			_bounds = new LatLngBound(left, bottom, right, top);
		}
	}
}
