/*
 * Draws a polygon feature by collecting each LinearRing component into one closed subpath of a
 * single path. That path is then filled and stroked in turn with the same paint. Vertices are
 * mapped to view coordinates through the view's map transform.
 */
package com.se.core.feature;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.se.core.data.Pixel;
import com.se.core.data.SeStyle;
import com.se.core.feature.geometry.Geometry;
import com.se.core.feature.geometry.LinearRing;
import com.se.core.feature.geometry.Polygon;
import com.se.core.feature.geometry.SinglePoint;
import com.se.core.view.SMap;

import java.util.List;

public class SePolygonFeature extends Feature{
    @Override
    public int getType() {
        return SE_POLYGON;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, SeStyle style, SMap view) {
        if (canvas != null && paint != null && style != null && view != null) {
            // Either a missing geometry or one that is not exactly Polygon ends drawing before the
            // cast below.
            if (mGeometry == null) {
                return;
            } else if (mGeometry.getClass() != Polygon.class) {
                return;
            }
            Polygon temp = (Polygon)mGeometry;
            List<Geometry> m_Geo = temp.getComponents();
            int nCount = 0;
            if (m_Geo != null) {
                nCount = m_Geo.size();
            }

            if (nCount > 0) {
                paint.setAntiAlias(true);
                // The brush color is set once and never changed, so both the fill and the outline
                // use it. The pen color is not used here.
                paint.setColor(style.getBrushColor());
                // Stroke width only affects the second, stroking pass.
                paint.setStrokeWidth(style.getPenWidth());

                Path path = new Path();
                // Even-odd filling leaves the holes open whatever way their rings wind.
                path.setFillType(Path.FillType.EVEN_ODD);
                for (int i = 0; i < nCount; i++) {
                    List<SinglePoint> m_vP = null;
                    // Components that are null or not exactly LinearRing are skipped; rings with
                    // no vertices are skipped below as well.
                    if (m_Geo.get(i) != null && m_Geo.get(i).getClass() == LinearRing.class) {
                        m_vP = m_Geo.get(i).toVertices();
                    }
                    if (m_vP != null && m_vP.size() != 0) {
                        int nCount2 = m_vP.size();
                        Pixel pt = view.getMapTransform().mapToView(m_vP.get(0));
                        path.moveTo(pt.getX(), pt.getY());
                        for (int j = 1; j < nCount2; j++) {
                            pt = view.getMapTransform().mapToView(m_vP.get(j));
                            path.lineTo(pt.getX(), pt.getY());
                        }


                        // Closing each ring joins its last vertex back to its first, so the
                        // outline is complete even when the ring's stored vertices do not repeat
                        // the start point.
                        path.close();
                    }
                }

                // Filling first and stroking second draws the outline over the fill edge. The
                // style is left as STROKE after the call.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
        }
    }
}
