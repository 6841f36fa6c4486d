/*
 * Draws a line-string feature as a single stroked path in view coordinates. Each vertex is mapped
 * through the view's map transform. Pen color and width come from the style argument.
 */
package com.se.core.feature;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.se.core.data.Pixel;
import com.se.core.data.SeStyle;
import com.se.core.feature.geometry.LineString;
import com.se.core.feature.geometry.SinglePoint;
import com.se.core.view.SMap;

import java.util.List;

/**
 * @Description: 线绘制
 */
public class SeLineStringFeature extends Feature {
	@Override
	public int getType() {
		return SE_LINESTRING;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, SeStyle style, SMap view) {
		// The exact-class test means a subclass of LineString is not drawn. Any null argument or
		// missing geometry also draws nothing.
		if (canvas != null && paint != null && style != null && view != null
				&& mGeometry != null
				&& mGeometry.getClass() == LineString.class) {
			LineString temp = (LineString) mGeometry;
			List<SinglePoint> mps = temp.toVertices();
			int nCount = 0;
			if (mps != null) {
				nCount = mps.size();
			}

			// With no vertices, the paint is left untouched and nothing is drawn.
			if (nCount > 0) {
				paint.setAntiAlias(true);
				paint.setColor(style.getPenColor());
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(style.getPenWidth());

				// The first vertex starts the path and every later one extends it: three vertices
				// give moveTo p0, lineTo p1, lineTo p2.
				Pixel pt = view.getMapTransform().mapToView(mps.get(0));
				Path path = new Path();

				path.moveTo(pt.getX(), pt.getY());
				for (int i = 1; i < nCount; i++) {
					pt = view.getMapTransform().mapToView(mps.get(i));
					path.lineTo(pt.getX(), pt.getY());
				}

				canvas.drawPath(path, paint);
			}
		}
	}
}
