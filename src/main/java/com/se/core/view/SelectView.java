/*
 * A transparent view captures touches to draw a selection shape (circle, rectangle or polygon) or
 * to report single tap points. The draw type set through setDrawType decides how
 * dispatchTouchEvent records input. Circle and rectangle take a start point from a press and an
 * end point updated while dragging, polygon adds a vertex on each press, and point mode hands the
 * press to the PointSelectListener, which must be set first. onDraw renders the shape and raises
 * mQueryable once enough points exist; callers read it with isQueryAble together with the point
 * getters.
 */
package com.se.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.se.core.constant.SelectConstant;
import com.se.core.data.Pixel;

import java.util.ArrayList;
import java.util.List;

class SelectView extends View implements SelectConstant {

	private Paint mPaint;
	private Pixel mPointStart;
	private Pixel mPointEnd;
	private boolean mQueryable;
	private List<Pixel> mPointList;
	// 0: 圆, 1: 矩形, 2: 多边形, 3: 点选
	private int mDrawType;

	private PointSelectListener mListener;

	public SelectView(Context context) {
		this(context, null);
	}

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setColor(Color.BLUE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4.0f);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		setBackgroundColor(Color.TRANSPARENT);
		mPointList = new ArrayList<Pixel>();
	}

	public void setPointSelectListener(PointSelectListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mDrawType == SELECT_TYPE_POINT && ev.getAction() == MotionEvent.ACTION_DOWN) {
			Pixel point = new Pixel();
			point.setX(ev.getX());
			point.setY(ev.getY());
			mListener.onTouchUpListener(point);
		} else if (mDrawType != SELECT_TYPE_POLYGON && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A new press drops the old end point and query flag, so the previous shape is not
			// redrawn against the new start.
			if (mPointStart != null) {
				mPointEnd = null;
				mQueryable = false;
			}
			mPointStart = new Pixel();
			mPointStart.setX(ev.getX());
			mPointStart.setY(ev.getY());
			this.invalidate();
		} else if (mDrawType != SELECT_TYPE_POLYGON && ev.getAction() == MotionEvent.ACTION_MOVE) {
			// The end point is allocated on the first move and reused for later moves.
			if (mPointEnd == null) {
				mPointEnd = new Pixel();
			}
			mPointEnd.setX(ev.getX());
			mPointEnd.setY(ev.getY());
			this.invalidate();
		} else if (mDrawType == SELECT_TYPE_POLYGON && ev.getAction() == MotionEvent.ACTION_DOWN) {
			Pixel point = new Pixel();
			point.setX(ev.getX());
			point.setY(ev.getY());
			mPointList.add(point);
			this.invalidate();
		}
		// Every event is reported as handled, whatever the draw type.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// mQueryable is set only while drawing, so it turns true after the view has actually been
		// drawn with a complete shape.
		switch (mDrawType) {
		case SELECT_TYPE_CIRCLE:
			if (mPointStart != null && mPointEnd != null) {
				// The start point is the centre and the end lies on the rim: start (0,0) and end
				// (30,40) give radius 50.
				canvas.drawCircle(mPointStart.getX(), mPointStart.getY(), (float) getRadius(), mPaint);
				mQueryable = true;
			}
			break;
		case SELECT_TYPE_RECT:
			if (mPointStart != null && mPointEnd != null) {
				float left, right, top, bottom;
				// Corners are sorted so drag direction doesn't matter: start (100,50) and end
				// (20,80) draw left 20, top 50, right 100, bottom 80.
				if (mPointStart.getX() < mPointEnd.getX()) {
					left = mPointStart.getX();
					right = mPointEnd.getX();
				} else {
					left = mPointEnd.getX();
					right = mPointStart.getX();
				}
				if (mPointStart.getY() < mPointEnd.getY()) {
					top = mPointStart.getY();
					bottom = mPointEnd.getY();
				} else {
					top = mPointEnd.getY();
					bottom = mPointStart.getY();
				}
				canvas.drawRect(left, top, right, bottom, mPaint);
				mQueryable = true;
			}
			break;
		case SELECT_TYPE_POLYGON:
			int size = mPointList.size();
			for (int i = 0; i < size; i++) {
				canvas.drawCircle(mPointList.get(i).getX(), mPointList.get(i).getY(), 2.0f, mPaint);
			}
			// Edges need at least two vertices; the closing segment from the last vertex back to
			// the first makes a closed outline, so two points draw the same segment twice.
			if (size >= 2) {
				for (int i = 0; i < size - 1; i++) {
					canvas.drawLine(mPointList.get(i).getX(), mPointList.get(i).getY(), mPointList.get(i + 1).getX(), mPointList.get(i + 1).getY(), mPaint);
				}
				canvas.drawLine(mPointList.get(size - 1).getX(), mPointList.get(size - 1).getY(), mPointList.get(0).getX(), mPointList.get(0).getY(), mPaint);
				mQueryable = true;
			}
			break;
		}
	}

	/**
	 * Both start and end must be non-null before this is called.
	 */
	public double getRadius() {
		double disX = Math.abs(mPointStart.getX() - mPointEnd.getX());
		double disY = Math.abs(mPointStart.getY() - mPointEnd.getY());
		return Math.sqrt(disX * disX + disY * disY);
	}

	public void clear() {
		mPointStart = null;
		mPointEnd = null;
		mPointList.clear();
		mQueryable = false;
		// -1 matches no case in onDraw, so nothing is drawn, though presses and moves still update
		// the start and end points.
		mDrawType = -1;
		// The old list is cleared before it is replaced, so a list obtained earlier from
		// getPointList is emptied too.
		mPointList = new ArrayList<Pixel>();
	}

	public boolean isQueryAble() {
		return mQueryable;
	}

	public Pixel getPointStart() {
		return mPointStart;
	}

	public Pixel getPointEnd() {
		return mPointEnd;
	}

	public List<Pixel> getPointList() {
		// Returns the live list rather than a copy.
		return mPointList;
	}

	public int getDrawType() {
		return mDrawType;
	}

	public void setDrawType(int type) {
		this.mDrawType = type;
	}

	public interface PointSelectListener {
		public void onTouchUpListener(Pixel point);
	}

}
