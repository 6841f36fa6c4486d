/*
 * Draws and hit-tests a filled circle whose radius in meters is converted to degrees and then to
 * pixels by the map transform, so its on-screen size follows the zoom; draw and hitTest repeat the
 * same conversion.
 */
package com.se.core.view.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.view.MapTransform;

/**
 * 用于在地图上绘制圆，需要以下参数：圆心，半径，边界，填充颜色 中心点：必须的 。 半径：必须的。以米为单位。 边界：可选的。默认为红色，宽度为2. 填充颜色：可选的。默认为黄色。
 */
public class Circle extends Overlay {

	protected Stroke stroke;
	protected int fillColor;
	protected LatLng center;
	protected int radius;

	public Circle(OverlayManager om) {
		super(om);
		this.fillColor = Color.YELLOW;
		this.stroke = new Stroke(2, Color.RED);
	}

	public LatLng getCenter() {
		return center;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(fillColor);
		p.setStyle(Paint.Style.FILL);
		MapTransform mapt = mManager.getSuperMap().getMapTransform();
		Pixel pt = mapt.mapToView(center);
		// 米转换为度（按赤道周长计算）
		double d = 360.00 * radius / 4.007501668557849E07;
		// A radius of 1000 gives d of about 0.00898 degrees, which is then scaled to pixels for
		// the current view.
		double dRadius = mapt.mapLengthToPixelLength(d);
		canvas.drawCircle(pt.getX(), pt.getY(), (float) dRadius, p);

		// The outline is skipped when its color equals the fill; otherwise it is drawn after the
		// fill so it lies on top.
		if (stroke.color != fillColor) {
			p.setStrokeWidth(stroke.strokeWidth);
			p.setColor(stroke.color);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(pt.getX(), pt.getY(), (float) dRadius, p);
		}
	}

	@Override
	public boolean hitTest(float x, float y) {
		Path path = new Path();
		Pixel c = mManager.getSuperMap().getMapTransform().mapToView(center);
		double d = 360.00 * radius / 4.007501668557849E07;
		double dRadius = mManager.getSuperMap().getMapTransform().mapLengthToPixelLength(d);
		// The hit area covers the whole disc, not just the rim, widened by TOLARANCE pixels past
		// the edge.
		path.addCircle(c.getX(), c.getY(), (float) dRadius + TOLARANCE, Path.Direction.CW);
		// The region is clipped to a square from the origin, so taps beyond 4096 pixels on either
		// axis never hit.
		Region clip = new Region(0, 0, 4096, 4096);
		Region reg = new Region();
		reg.setPath(path, clip);
		// Tap coordinates are truncated to whole pixels before the test.
		return reg.contains((int) x, (int) y);
	}
}
