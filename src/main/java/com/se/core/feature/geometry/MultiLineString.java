/*
 * A Collection of line geometries that changes only the reported type name.
 */
package com.se.core.feature.geometry;

import java.util.List;

public class MultiLineString extends Collection {
	public MultiLineString(List<Geometry> components) {
		super(components);
	}

	@Override
	public String getType() {
		return MULTILINESTRING;
	}
}
