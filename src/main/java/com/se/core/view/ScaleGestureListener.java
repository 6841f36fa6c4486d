/*
 * Forwards pinch gestures to the map, zooming by each event's scale factor around the gesture's
 * focal point.
 */
package com.se.core.view;

import android.view.ScaleGestureDetector;

import com.se.core.data.Pixel;

public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

	private SMap map;
	
	public ScaleGestureListener(SMap map){
		this.map = map;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = detector.getScaleFactor();
		Pixel point = new Pixel(detector.getFocusX(),detector.getFocusY());
		map.zoomMapAroundByPoint(scale, point);
		// Returning true marks the event as handled, so the detector measures the next factor from
		// this step instead of accumulating.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on reporting this gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

}
