/*
 * Pairs a coordinate with a weight that adds to the heat at its pixel. The weight defaults to 1.0
 * when no weight is given.
 */
package com.se.core.view.overlay.heatmap;

import com.se.core.data.LatLng;

public class WeightedLatLng {

	private static final double DEFAULT_INTENSITY = 1.0;

	public final LatLng latLng;

	public final double intensity;

	public WeightedLatLng(final LatLng latlng, final double intensity) {
		this.latLng = latlng;
		this.intensity = intensity;
	}

	public WeightedLatLng(final LatLng latlng) {
		this.latLng = latlng;
		this.intensity = DEFAULT_INTENSITY;
	}

}
