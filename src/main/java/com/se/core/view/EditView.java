/*
 * Transparent overlay that sketches a point, polyline, polygon, circle or three-point arc from
 * touches in screen pixels and converts them to map coordinates. setEditType selects the mode, and
 * dispatchTouchEvent records each touch into that mode's list and invalidates. onDraw then paints
 * vertices and shape with one shared red paint and raises mEditable once the shape is complete.
 * The getters return the live pixel lists or pass them through the MapView's map transform.
 */
package com.se.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.se.core.constant.EditConstant;
import com.se.core.data.LatLng;
import com.se.core.data.Pixel;

import java.util.ArrayList;
import java.util.List;

public class EditView extends View implements EditConstant {

	private Paint mPaint;
	private int mEditType;
	private Pixel mPoint;
	private List<Pixel> mLine;
	private List<Pixel> mPolygon;
	private List<Pixel> mArc;
	private List<Pixel> mCircle;
	private MapView mMapView;
	private boolean mEditable;

	public EditView(final Context context, MapView mapView) {
		this(context, null, mapView);
	}

	public EditView(final Context context, final AttributeSet attrs, MapView mapView) {
		super(context, attrs);
		init(mapView);
	}

	/**
	 * One Paint serves every shape; it stays FILL so vertex dots are solid, and the arc branch
	 * switches it to STROKE only around drawArc.
	 */
	private void init(MapView mapView) {
		mMapView = mapView;
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(4);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		this.setBackgroundColor(Color.TRANSPARENT);
		mPoint = null;
		mLine = new ArrayList<Pixel>();
		mPolygon = new ArrayList<Pixel>();
		mArc = new ArrayList<Pixel>(3);
		mCircle = new ArrayList<Pixel>(2);
	}

	/**
	 * Lists are emptied in place, so any list previously returned by a pixel getter becomes empty
	 * as well.
	 */
	public void clear() {
	    mPoint = null;
        mLine.clear();
        mPolygon.clear();
        mArc.clear();
        mCircle.clear();
        mEditable = false;
        mEditType = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// mEditable is only set true here, so isEditable turns true only after a frame has drawn a
		// complete shape: a placed point, a line of two or more vertices, a polygon of three or
		// more, a circle with centre and rim, or an arc through three non-collinear points; only
		// clear resets it.
		switch (mEditType) {
			case EDIT_TYPE_POINT: // point
				if (mPoint != null) {
					canvas.drawCircle(mPoint.getX(), mPoint.getY(), 8, mPaint);
					mEditable = true;
				}
				break;
			case EDIT_TYPE_LINE: // line
				int lineSize = mLine.size();
				for (int i = 0; i < lineSize; i++) {
					canvas.drawCircle(mLine.get(i).getX(), mLine.get(i).getY(), 8, mPaint);
				}
				if (lineSize >= 2) {
					for (int i = 0; i < lineSize - 1; i++) {
						canvas.drawLine(mLine.get(i).getX(), mLine.get(i).getY(), mLine.get(i + 1).getX(), mLine.get(i + 1).getY(), mPaint);
					}
					mEditable = true;
				}
				break;
			case EDIT_TYPE_POLYGON: // polygon
				int polygonSize = mPolygon.size();
				for (int i = 0; i < polygonSize; i++) {
					canvas.drawCircle(mPolygon.get(i).getX(), mPolygon.get(i).getY(), 8, mPaint);
				}
				if (polygonSize >= 2) {
					for (int i = 0; i < polygonSize - 1; i++) {
						canvas.drawLine(mPolygon.get(i).getX(), mPolygon.get(i).getY(), mPolygon.get(i + 1).getX(), mPolygon.get(i + 1).getY(), mPaint);
					}
					if (polygonSize >= 3) {
						canvas.drawLine(mPolygon.get(polygonSize - 1).getX(), mPolygon.get(polygonSize - 1).getY(), mPolygon.get(0).getX(), mPolygon.get(0).getY(), mPaint);
						mEditable = true;
					}
				}
				break;
			case EDIT_TYPE_CIRCLE: // circle
				if (mCircle.size() >= 2 && mCircle.get(0) != null && mCircle.get(1) != null) {
					// The first touch is the centre and the latest drag point sets the radius.
					canvas.drawCircle(mCircle.get(0).getX(), mCircle.get(0).getY(), (float) getDistance(mCircle.get(0), mCircle.get(1)), mPaint);
					mEditable = true;
				}
				break;
			case EDIT_TYPE_ARC: // arc through three points
				if (mArc.size() < 3) {
					for (int i = 0; i < mArc.size(); i++) {
						canvas.drawCircle(mArc.get(i).getX(), mArc.get(i).getY(), 8, mPaint);
					}
				} else {
					for (int i = 0; i < mArc.size(); i++) {
						canvas.drawCircle(mArc.get(i).getX(), mArc.get(i).getY(), 8, mPaint);
					}
					// STROKE makes drawArc draw only the curve; FILL is restored on both exits so
					// later vertex dots stay solid.
					mPaint.setStyle(Paint.Style.STROKE);
					Pixel circleCenter = getCircleCenter(mArc.get(0), mArc.get(1), mArc.get(2));
					// collinear points have no circumscribed circle
					if (circleCenter == null) {
						mPaint.setStyle(Paint.Style.FILL);
						break;
					}
					int radius = (int) getDistance(mArc.get(0), circleCenter);
					// Converts atan2 to the clockwise-from-three-o'clock degrees drawArc uses,
					// with y growing downward: a point straight below the centre gives 90, negated
					// -90, made positive 270, and 360 - 270 = 90; a point straight right gives
					// 360, the same direction as 0.
					double startAngle = 360d - makeAnglePositive(Math.toDegrees(-Math.atan2(mArc.get(0).getY() - circleCenter.getY(), mArc.get(0).getX() - circleCenter.getX())));
					double sweepAngle = getSweepAngle(mArc.get(1), mArc.get(2), circleCenter, startAngle);
					RectF oval = new RectF(circleCenter.getX() - radius, circleCenter.getY() - radius, circleCenter.getX() + radius, circleCenter.getY() + radius);
					canvas.drawArc(oval, (float) startAngle, (float) sweepAngle, false, mPaint);
					mPaint.setStyle(Paint.Style.FILL);
					mEditable = true;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// super is never called and every event returns true, so this view's onTouchEvent and
		// touch listeners do not run; only ACTION_DOWN adds a vertex, except that circle mode also
		// follows ACTION_MOVE.
		if ((mEditType == EDIT_TYPE_POINT) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
			mPoint = new Pixel(event.getX(), event.getY());
			this.invalidate();
		} else if ((mEditType == EDIT_TYPE_LINE) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
			Pixel line = new Pixel();
			line.setX(event.getX());
			line.setY(event.getY());
			mLine.add(line);
			this.invalidate();
		} else if ((mEditType == EDIT_TYPE_POLYGON) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
			Pixel polygon = new Pixel();
			polygon.setX(event.getX());
			polygon.setY(event.getY());
			mPolygon.add(polygon);
			this.invalidate();
		} else if ((mEditType == EDIT_TYPE_ARC) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
			// A fourth tap discards the finished arc and starts a new one.
			if (mArc.size() >= 3) {
				mArc.clear();
			}
			Pixel arc = new Pixel();
			arc.setX(event.getX());
			arc.setY(event.getY());
			mArc.add(arc);
			this.invalidate();
		} else if ((mEditType == EDIT_TYPE_CIRCLE) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
			// A new press discards the previous circle and makes this point the centre at index 0.
			mCircle.clear();
			Pixel circle = new Pixel();
			circle.setX(event.getX());
			circle.setY(event.getY());
			mCircle.add(0, circle);
			this.invalidate();
		} else if ((mEditType == EDIT_TYPE_CIRCLE) && (event.getAction() == MotionEvent.ACTION_MOVE)) {
			Pixel circle = new Pixel();
			circle.setX(event.getX());
			circle.setY(event.getY());
			// add(1, …) inserts rather than replaces, so the newest drag point is always at index
			// 1 and older ones shift up; only indices 0 and 1 are ever read.
			mCircle.add(1, circle);
			this.invalidate();
		}
		return true;
	}

	public int getEditType() {
		return mEditType;
	}

	public void setEditType(int editType) {
		mEditType = editType;
	}

	public boolean isEditable() {
		return mEditable;
	}

	public Pixel getPointPixel() {
		return mPoint;
	}

	public LatLng getPointLatLng() {
		// Meaningful only after a point has been tapped; before that mPoint is null.
		return mMapView.getMap().getMapTransform().viewToMap(mPoint);
	}

	public List<Pixel> getLinePixel() {
		return mLine;
	}

	public List<LatLng> getLineLatLng() {
		return mMapView.getMap().getMapTransform().viewsToMaps(mLine);
	}

	public List<Pixel> getPolygonPixel() {
		return mPolygon;
	}

	public List<LatLng> getPolygonLatLng() {
		return mMapView.getMap().getMapTransform().viewsToMaps(mPolygon);
	}

	public List<Pixel> getArcPixel() {
		return mArc;
	}

	public List<LatLng> getArcLatLng() {
		return mMapView.getMap().getMapTransform().viewsToMaps(mArc);
	}

	public Pixel getCirclePixel() {
		// Throws IndexOutOfBoundsException until a centre has been placed.
		return mCircle.get(0);
	}

	public LatLng getCircleLatLng() {
		return mMapView.getMap().getMapTransform().viewToMap(mCircle.get(0));
	}

	// map length in degrees scaled by roughly 111000 metres per degree
	public double getRadious() {
		// Needs a centre and at least one drag point; the pixel distance between them is converted
		// by the map transform.
		return mMapView.getMap().getMapTransform().pixelLengthToMapLength(getDistance(mCircle.get(0), mCircle.get(1))) * 111000;
	}

	// centre of the circle through three points, or null if they are collinear
	private Pixel getCircleCenter(Pixel p1, Pixel p2, Pixel p3) {
		double x1 = p1.getX();
		double y1 = p1.getY();
		double x2 = p2.getX();
		double y2 = p2.getY();
		double x3 = p3.getX();
		double y3 = p3.getY();
		// The centre is equidistant from all three points, which gives 2A·cx + 2B·cy = E and 2C·cx
		// + 2D·cy = F; Cramer's rule solves them with G = 2(AD - BC). For (0,0), (2,0), (0,2): E =
		// F = 4, G = 8, centre (1,1).
		double A = x2 - x1;
		double B = y2 - y1;
		double C = x3 - x1;
		double D = y3 - y1;
		double E = A * (x1 + x2) + B * (y1 + y2);
		double F = C * (x1 + x3) + D * (y1 + y3);
		double G = 2.0 * (A * (y3 - y2) - B * (x3 - x2));
		// G is zero exactly when the points are collinear, including when any two coincide.
		if (G == 0) {
			return null;
		}
		double cx = (D * E - B * F) / G;
		double cy = (A * F - C * E) / G;
		return new Pixel((float) cx, (float) cy);
	}

	private double getDistance(Pixel p1, Pixel p2) {
		return Math.sqrt(Math.pow(p1.getX() - p2.getX(), 2) + Math.pow(p1.getY() - p2.getY(), 2));
	}

	private double makeAnglePositive(double dAngle) {
		if (dAngle < 0) {
			dAngle = 360 + dAngle;
		}
		return dAngle;
	}

	// shifts the target angle by whole turns until it passes the base angle in the given direction
	private double getNearestAnglePhase(double dBaseAngle, double dTargetAngle, int istep) {
		// For example base 350, target 10: a positive step gives 370, a negative step leaves 10; a
		// zero step returns the target unchanged.
		if (istep > 0) {
			while (dTargetAngle < dBaseAngle) {
				dTargetAngle = dTargetAngle + 360;
			}
		} else if (istep < 0) {
			while (dTargetAngle > dBaseAngle) {
				dTargetAngle = dTargetAngle - 360;
			}
		}
		return dTargetAngle;
	}

	// picks the shorter sweep from start through middle to end
	private double getSweepAngle(Pixel pMiddle, Pixel pEnd, Pixel pCenter, double dStartAngle) {
		double dMiddleAngle = 360d - makeAnglePositive(Math.toDegrees(-Math.atan2(pMiddle.getY() - pCenter.getY(), pMiddle.getX() - pCenter.getX())));
		double dEndAngle = 360d - makeAnglePositive(Math.toDegrees(-Math.atan2(pEnd.getY() - pCenter.getY(), pEnd.getX() - pCenter.getX())));
		// The _1 values walk decreasing angles from the start through the middle to the end, the
		// _2 values increasing angles, so each pair is one direction of travel around the circle.
		double dMiddleAngle_1 = getNearestAnglePhase(dStartAngle, dMiddleAngle, -1);
		double dMiddleAngle_2 = getNearestAnglePhase(dStartAngle, dMiddleAngle, 1);
		double dEndAngle_1 = getNearestAnglePhase(dMiddleAngle_1, dEndAngle, -1);
		double dEndAngle_2 = getNearestAnglePhase(dMiddleAngle_2, dEndAngle, 1);
		double dSweepAngle;
		// Example: start 90, middle 180, end 270 gives decreasing end -450 and increasing end 270;
		// a distance of 540 exceeds 180, so the sweep is +180, clockwise through 180 to 270.
		if (Math.abs(dEndAngle_1 - dStartAngle) < Math.abs(dEndAngle_2 - dStartAngle)) {
			dSweepAngle = dEndAngle_1 - dStartAngle;
		} else {
			dSweepAngle = dEndAngle_2 - dStartAngle;
		}
		return dSweepAngle;
	}
}
