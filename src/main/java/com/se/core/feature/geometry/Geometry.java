/*
 * Base geometry with a lazily computed, cached bounding box: getBounds calls calculateBounds only
 * while the cache is null, and clearBounds or destroy drop it so the next call recomputes.
 */
package com.se.core.feature.geometry;

import com.se.core.constant.GeoConstant;
import com.se.core.data.LatLngBound;

import java.util.List;

public abstract class Geometry implements GeoConstant {
	protected LatLngBound _bounds = null;

	public String getType() {
		return GEOMETRY;
	}

	public List<SinglePoint> toVertices() {
		return null;
	}

	public void calculateBounds() {
		_bounds = null;
	}

	public LatLngBound getBounds() {
		if (_bounds == null) {
			calculateBounds();
		}

		return _bounds;
	}

	public void clearBounds() {
		_bounds = null;
	}

	public void destroy() {
		_bounds = null;
	}
}
