/*
 * Draws a filled, outlined shape through a list of geographic vertices, reprojecting every vertex
 * to view pixels on each draw and hit test so it tracks the current map view. The defaults are a
 * green fill and a 2-pixel cyan border.
 */
package com.se.core.view.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;

import java.util.List;

public class Polygon extends Overlay {

    //多边形填充色，默认填充色为绿色
    protected int fillColor;
    //多边形顶点集合
    protected List<LatLng> points;
    //默认的边框画笔，青色
    protected Stroke stroke;

    public Polygon(OverlayManager om) {
        super(om);
        fillColor = Color.GREEN;
        stroke = new Stroke(2, Color.CYAN);
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public List<LatLng> getPoints() {
        return this.points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public Stroke getStroke() {
        return this.stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }


    /**
     * points must be non-null; the result holds one pixel per vertex in list order.
     */
    protected Pixel[] convertToPixels() {
        Pixel[] pixels = new Pixel[points.size()];
        int i = 0;
        for (LatLng p : points) {
            pixels[i++] = this.mManager.getSuperMap().getMapTransform().mapToView(p);
        }
        return pixels;
    }

    private Path getDrawPath() {
        Pixel[] pixels = convertToPixels();
        Path path = new Path();
        // Needs at least one vertex; the path joins the vertices in order, and close() adds the
        // edge back to the first.
        path.moveTo(pixels[0].getX(), pixels[0].getY());
        for (int k = 1; k < pixels.length; k++) {
            path.lineTo(pixels[k].getX(), pixels[k].getY());
        }
        path.close();//封闭的
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);

        Path path = getDrawPath();
        canvas.drawPath(path, paint);

        // The outline is drawn only when its colour differs from the fill colour, reusing the same
        // paint switched to STROKE.
        if (fillColor != this.stroke.color) {
            paint.setStrokeWidth(this.stroke.strokeWidth);
            paint.setColor(this.stroke.color);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

    }

    @Override
    public boolean hitTest(float x, float y) {
        //判断点击点是否落在多边形区域内
        Path path = getDrawPath();
        // Taps are tested against the filled area clipped to the 0 to 4096 pixel square; neither
        // the border width nor TOLARANCE is added.
        Region clip = new Region(0, 0, 4096, 4096);
        Region reg = new Region();
        reg.setPath(path, clip);

        if (reg.contains((int) x, (int) y)) {
            return true;
        }
        return false;
    }
}
