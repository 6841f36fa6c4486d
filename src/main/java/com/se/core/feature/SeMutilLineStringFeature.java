/*
 * Draws a multi-line-string feature as one stroked path. Each component LineString becomes a
 * separate subpath, mapped vertex by vertex through the view's map transform. Pen color and width
 * come from the style argument.
 */
package com.se.core.feature;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.se.core.data.Pixel;
import com.se.core.data.SeStyle;
import com.se.core.feature.geometry.Geometry;
import com.se.core.feature.geometry.LineString;
import com.se.core.feature.geometry.MultiLineString;
import com.se.core.feature.geometry.SinglePoint;
import com.se.core.view.SMap;

import java.util.List;

public class SeMutilLineStringFeature extends Feature {
	@Override
	public int getType() {
		return SE_MULTILINESTRING;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, SeStyle style, SMap view) {
		// Only an instance of exactly MultiLineString passes; a subclass, a null geometry or any
		// null argument leaves the canvas untouched.
		if (canvas != null && paint != null && style != null
				&& view != null && mGeometry != null
				&& mGeometry.getClass() == MultiLineString.class) {
            MultiLineString temp = (MultiLineString)mGeometry;
            List<Geometry> m_Geo = temp.getComponents();
            int nCount = 0;
            if (m_Geo != null) {
            	nCount = m_Geo.size();
            }

            // The paint is set up once any component exists, even if every component is later
            // skipped, so the canvas may receive an empty path.
            if (nCount > 0) {
            	paint.setAntiAlias(true);
            	paint.setColor(style.getPenColor());
            	paint.setStyle(Paint.Style.STROKE);
            	paint.setStrokeWidth(style.getPenWidth());

                // One path collects all parts. Each part begins with moveTo, so its first point is
                // not joined to the end of the previous part.
                Path path = new Path();
            	for (int i = 0; i < nCount; i++) {
            		List<SinglePoint> m_vP = null;
            		// Components that are null or not exactly LineString are skipped without
            		// notice.
            		if (m_Geo.get(i) != null
            				&& m_Geo.get(i).getClass() == LineString.class) {
            			m_vP = m_Geo.get(i).toVertices();
            		}
            		// Empty vertex lists are skipped so get(0) is only called when a vertex
            		// exists.
            		if (m_vP != null && m_vP.size() != 0) {
            			int nCount2 = m_vP.size();
            			Pixel pt = view.getMapTransform().mapToView(m_vP.get(0));
            			path.moveTo(pt.getX(), pt.getY());
            			for (int j = 1; j < nCount2; j++) {
            				pt = view.getMapTransform().mapToView(m_vP.get(j));
            				path.lineTo(pt.getX(), pt.getY());
            			}
            		}
            	}

            	// A single draw call strokes every part with the same paint.
            	canvas.drawPath(path, paint);
            }
		}
	}
}
