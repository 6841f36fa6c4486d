/*
 * Map overlay for a filled dot anchored at a geographic point; only its position follows the map,
 * while its radius stays a fixed pixel size at every zoom.
 */
package com.se.core.view.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;

public class Dot extends Overlay {

	protected int color;
	protected int radius;
	protected LatLng center;

	public Dot(OverlayManager om) {
		super(om);
		this.color = Color.RED;
		this.radius = 8;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		Pixel c = mManager.getSuperMap().getMapTransform().mapToView(center);
		canvas.drawCircle(c.getX(), c.getY(), radius, p);
	}

	@Override
	public boolean hitTest(float x, float y) {
		Path path = new Path();
		Pixel c = mManager.getSuperMap().getMapTransform().mapToView(center);
		// A tap hits within radius plus TOLARANCE pixels of the centre; with the default radius of
		// 8 this is 8 + TOLARANCE pixels.
		path.addCircle(c.getX(), c.getY(), radius + TOLARANCE, Path.Direction.CW);
		// As in Circle, the hit region is clipped to a 4096-pixel square from the origin.
		Region clip = new Region(0, 0, 4096, 4096);
		Region reg = new Region();
		reg.setPath(path, clip);
		return reg.contains((int) x, (int) y);
	}

}
