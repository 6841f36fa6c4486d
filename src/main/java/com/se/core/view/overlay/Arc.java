/*
 * Map overlay that draws a circular arc through three geographic points. draw and hitTest both
 * project the points to screen pixels through the map transform, find the circle through them with
 * getCircleCenter, and derive a start angle and a signed sweep running from start through middle
 * to end. Angles are in degrees, clockwise from the positive x axis in screen coordinates as
 * Canvas.drawArc uses them, and fall in (0, 360]. A point straight right of the centre gets 360,
 * and one straight below gets 90.
 */
package com.se.core.view.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.view.MapTransform;

public class Arc extends Overlay {

	protected int color;
	protected LatLng start;
	protected LatLng middle;
	protected LatLng end;
	protected int width;

	public Arc(OverlayManager om) {
		super(om);
		this.width = 5;
		this.color = Color.RED;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public LatLng getEndPoint() {
		return end;
	}

	public LatLng getMiddlePoint() {
		return middle;
	}

	public LatLng getStartPoint() {
		return start;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setPoints(LatLng start, LatLng middle, LatLng end) {
		this.start = start;
		this.middle = middle;
		this.end = end;
	}

	/**
	 * Intersects the perpendicular bisectors of a-b and a-c. For a=(0,0), b=(2,0), c=(0,2): E1=4,
	 * F1=4, G1=8, so the centre is (1,1).
	 */
	private Pixel getCircleCenter(Pixel a, Pixel b, Pixel c) {
		double x1 = a.getX();
		double y1 = a.getY();
		double x2 = b.getX();
		double y2 = b.getY();
		double x3 = c.getX();
		double y3 = c.getY();

		double A1 = x2 - x1;
		double B1 = y2 - y1;
		double C1 = x3 - x1;
		double D1 = y3 - y1;

		double E1 = (x1 + x2) * A1 + (y1 + y2) * B1;
		double F1 = (x1 + x3) * C1 + (y1 + y3) * D1;

		double G1 = 2.0 * (A1 * (y3 - y2) - B1 * (x3 - x2));
		// G1 is zero when the points are collinear or two coincide, so no single circle exists.
		if (G1 == 0.0) {
			return null;
		}

		double cx = (D1 * E1 - B1 * F1) / G1;

		double cy = (A1 * F1 - C1 * E1) / G1;

		return new Pixel((float) cx, (float) cy);
	}

	private double getDistance(Pixel pointA, Pixel pointB) {
		return Math.sqrt(Math.pow(pointA.getX() - pointB.getX(), 2) + Math.pow(pointA.getY() - pointB.getY(), 2));
	}

	private double makeAnglePositive(double angleDegrees) {
		if (angleDegrees < 0) {
			angleDegrees = 360 + angleDegrees;
		}
		return angleDegrees;
	}

	/**
	 * Shifts the source by whole turns until it is at or above the limit (dir>0) or at or below it
	 * (dir<0); dir 0 leaves it unchanged. Limit 350, source 10, dir 1 gives 370.
	 */
	private double getNearestAnglePhase(double limitDegrees, double sourceDegrees, int dir) {
		double angle = sourceDegrees;
		if (dir > 0) {
			while (angle < limitDegrees) {
				angle += 360.0;
			}
		} else if (dir < 0) {
			while (angle > limitDegrees) {
				angle -= 360.0;
			}
		}
		return angle;
	}

	/**
	 * Builds one candidate sweep that reaches middle then end with increasing angles and one with
	 * decreasing angles, then keeps the shorter. Start 90, middle 180, end 270: the decreasing
	 * candidate ends at -450, the increasing one at 270, so the sweep is +180.
	 */
	private double getSweepAngle(Pixel pMiddle, Pixel pEnd, Pixel center, double startAngle) {
		double middleAngle = 360 - makeAnglePositive(Math.toDegrees(-Math.atan2(pMiddle.getY() - center.getY(), pMiddle.getX() - center.getX())));
		double endAngle = 360 - makeAnglePositive(Math.toDegrees(-Math.atan2(pEnd.getY() - center.getY(), pEnd.getX() - center.getX())));

		double angle1 = getNearestAnglePhase(startAngle, middleAngle, -1);
		double angle2 = getNearestAnglePhase(startAngle, middleAngle, 1);
		double angle3 = getNearestAnglePhase(angle1, endAngle, -1);
		double angle4 = getNearestAnglePhase(angle2, endAngle, 1);

		double sweepAngle;
		if (Math.abs(angle3 - startAngle) < Math.abs(angle4 - startAngle)) {
			sweepAngle = angle3 - startAngle;
		} else {
			sweepAngle = angle4 - startAngle;
		}
		return sweepAngle;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		p.setStrokeWidth(width);
		p.setStyle(Paint.Style.STROKE);
		MapTransform mapt = mManager.getSuperMap().getMapTransform();
		Pixel pStart = mapt.mapToView(start);
		Pixel pMiddle = mapt.mapToView(middle);
		Pixel pEnd = mapt.mapToView(end);
		Pixel center = getCircleCenter(pStart, pMiddle, pEnd);
		// Collinear points have no circle through them, so nothing is drawn.
		if (center == null) return;
		// The radius is truncated to whole pixels before it sizes the bounding square.
		int radius = (int) getDistance(pStart, center);
		double startAngle = 360 - makeAnglePositive(Math.toDegrees(-Math.atan2(pStart.getY() - center.getY(), pStart.getX() - center.getX())));
		double sweepAngle = getSweepAngle(pMiddle, pEnd, center, startAngle);
		RectF oval = new RectF(center.getX() - radius, center.getY() - radius, center.getX() + radius, center.getY() + radius);

		canvas.drawArc(oval, (float) startAngle, (float) sweepAngle, false, p);
	}

	@Override
	public boolean hitTest(float x, float y) {
		MapTransform mapt = mManager.getSuperMap().getMapTransform();
		Pixel pStart = mapt.mapToView(start);
		Pixel pMiddle = mapt.mapToView(middle);
		Pixel pEnd = mapt.mapToView(end);
		Pixel center = getCircleCenter(pStart, pMiddle, pEnd);
		if (center == null) return false;
		int radius = (int) getDistance(pStart, center);
		Pixel pt = new Pixel(x, y);
		int distance = (int) getDistance(pt, center);
		// A point hits only within TOLARANCE pixels of the circle's rim, comparing truncated
		// integer distances.
		boolean flag = (distance - radius < TOLARANCE && distance - radius > -TOLARANCE);
		boolean result = false;
		if (flag) {

			double sAngle = 360 - makeAnglePositive(Math.toDegrees(-Math.atan2(pStart.getY() - center.getY(), pStart.getX() - center.getX())));
			double cAngle = 360 - makeAnglePositive(Math.toDegrees(-Math.atan2(pt.getY() - center.getY(), pt.getX() - center.getX())));
			double sweepAngle = getSweepAngle(pMiddle, pEnd, center, sAngle);
			// A negative sweep is turned around so it starts at the other end and runs positive.
			// Start 90 with sweep -180 becomes start 270 with sweep 180, and the end then wraps to
			// 90.
			if (sweepAngle < 0) {
				double t = sAngle + sweepAngle;
				if (t < 0) {
					t += 360;
				}
				sAngle = t;
				sweepAngle = -sweepAngle;
			}
			// The end is folded back below 360 so it can be compared with cAngle, which lies in
			// (0, 360].
			double eAngle = sAngle + sweepAngle;
			if (eAngle > 360) {
				eAngle -= 360;
			}
			result = cAngle > sAngle && cAngle < eAngle;
			// When the span wraps past 360, the end is below the start, so the point is on the arc
			// unless it lies in the gap from the end to the start.
			if (!(eAngle > sAngle)) {
				result = !(cAngle >= eAngle && cAngle <= sAngle);
			}
		}
		return result;

	}
}
