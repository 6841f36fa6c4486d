/*
 * Draws a point feature as a filled circle at the geometry's view position. It is colored and
 * sized from the style's symbol settings.
 */
package com.se.core.feature;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.se.core.data.Pixel;
import com.se.core.data.SeStyle;
import com.se.core.feature.geometry.SinglePoint;
import com.se.core.view.SMap;

public class SePointFeature extends Feature {

    @Override
    public int getType() {
        return SE_POINT;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, SeStyle style, SMap view) {
        // The exact-class test is what makes the SinglePoint cast below valid; anything else, or
        // any null argument, draws nothing.
        if (canvas != null && paint != null && style != null &&
                view != null && mGeometry != null && mGeometry.getClass() == SinglePoint.class) {
            Pixel pt = view.getMapTransform().mapToView((SinglePoint) mGeometry);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getSymbolColor());
            // The radius is half the symbol size, so a size of 10 gives radius 5, a circle 10
            // units across.
            canvas.drawCircle(pt.getX(), pt.getY(), style.getSymbolSize() / 2, paint);
        }
    }
}
