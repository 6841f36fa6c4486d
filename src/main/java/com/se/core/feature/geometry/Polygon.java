/*
 * A Collection of rings, built by keeping only the non-null entries whose class is exactly
 * LinearRing, in their given order.
 */
package com.se.core.feature.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends Collection {
	public Polygon(List<Geometry> rings) {
		super(null);
		if (rings != null) {
			for (int i = 0; i < rings.size(); i++) {
				// Other geometry types, including plain LineString, are dropped without notice.
				if (rings.get(i) != null
						&& rings.get(i).getClass() == LinearRing.class) {
					if (_components == null)
						_components = new ArrayList<Geometry>();
					_components.add(rings.get(i));
				}
			}
		}
	}

	@Override
	public String getType() {
		return POLYGON;
	}
}
