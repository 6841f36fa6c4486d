package com.se.core.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.se.core.view.overlay.heatmap.HeatMap;

/**
 * One-finger gestures: scrolling pans the map and the heat map, a single tap and a long press go
 * to the overlays.
 */
public class NormalGestureListener extends GestureDetector.SimpleOnGestureListener {

	private SMap map;

	public NormalGestureListener(SMap map) {
		this.map = map;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The distances are the finger's last position minus its new one, so the map centre moves
		// by them while the heat map bitmap follows the finger.
		map.scrollMapByPixel(distanceX, distanceY);
		HeatMap heatMap = map.getHeatMap();
		if (heatMap != null) {
			heatMap.scrollByPixel(-distanceX, -distanceY);
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return map.getOverLayManager().onSingleTapConfirmed(e);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		map.getOverLayManager().onLongClickEvent(e);
	}
}
