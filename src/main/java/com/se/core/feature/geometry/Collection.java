/*
 * Holds a list of child geometries and derives its vertices and bounds from them. Vertices are
 * joined in child order. Bounds start from the first child and are widened by each later child
 * through LatLngBound.extendFromBounds. Bounds are cached in the inherited field, so after
 * changing the list, clear the bounds for getBounds to recompute.
 */
package com.se.core.feature.geometry;

import com.se.core.data.LatLngBound;

import java.util.ArrayList;
import java.util.List;

public class Collection extends Geometry {
	protected List<Geometry> _components = null;

	public Collection(List<Geometry> components) {
		// The list is created here even when the argument is null, so addComponents can append and
		// a null argument leaves it empty.
		_components = new ArrayList<Geometry>();
		if (components != null) {
			addComponents(components);
		}
	}

	protected void addComponents(List<Geometry> components) {
		if (_components != null)
			_components.addAll(components);
	}

	@Override
	public List<SinglePoint> toVertices() {
		List<SinglePoint> array = null;
		int nCount = 0;
		if (_components != null) {
			nCount = _components.size();
		}
		if (nCount > 0) {
			List<SinglePoint> temp = null;
			for (int i = 0; i < nCount; i++) {
				if (_components.get(i) != null) {
					temp = _components.get(i).toVertices();
					// Children with no vertices are skipped, and the result stays null until some
					// child adds points, so an empty collection returns null rather than an empty
					// list.
					if (temp == null || temp.size() == 0)
						continue;
					if (array == null)
						array = new ArrayList<SinglePoint>();
					array.addAll(temp);
					temp = null;
				}
			}
		}
		return array;
	}

	public List<Geometry> getComponents() {
		return _components;
	}

	public void setComponents(List<Geometry> value) {
		_components = value;
	}

	@Override
	public void calculateBounds() {
		_bounds = null;
		int nCount = 0;
		if (_components != null) {
			nCount = _components.size();
		}
		if (nCount > 0) {
			// A null bounds from the first child is tolerated, since extendBounds then takes the
			// next child's bounds as the start.
			_bounds = _components.get(0).getBounds();
			for (int i = 1; i < nCount; i++) {
				extendBounds(_components.get(i).getBounds());
			}
		}
	}

	protected void extendBounds(LatLngBound newBounds) {
		if (_bounds == null) {
			_bounds = newBounds;
		} else {
			_bounds = _bounds.extendFromBounds(newBounds);
		}
	}
}
