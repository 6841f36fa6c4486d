/*
 * Map overlay that draws one point, projecting its LatLng position to view pixels through the
 * manager's map transform each time it draws or is hit-tested, so it follows panning and zooming.
 * It draws either a bitmap scaled into a markerSize square standing on the point or, without a
 * bitmap, a small filled circle. An optional text label is added, placed differently when rotated.
 * position must be set before draw or hitTest is called.
 */
package com.bravinex.android.superengine.Location;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.se.core.constant.TextAlignConstant;
import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.OverlayManager;

public class MyMarker extends Overlay implements TextAlignConstant {
    protected LatLng position;
    protected Bitmap markerIcon = null;
    protected Bitmap markerTextIcon = null;
    /**
     * Size in pixels: the width and height of the drawn icon, the unit for the label offsets and
     * the half-width of the hit box.
     */
    protected int markerSize = 32;
    protected int fontColor;
    protected int fontSize = 16;
    protected String text = "";
    protected float rotate = 0;

    public MyMarker(OverlayManager om) {
        super(om);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Bitmap getMarkerIcon() {
        return markerIcon;
    }

    public void setMarkerIcon(Bitmap markerIcon) {
        this.markerIcon = markerIcon;
    }

    public Bitmap getMarkerTextIcon() {
        return markerTextIcon;
    }

    public void setMarkerTextIcon(Bitmap markerTextIcon) {
        this.markerTextIcon = markerTextIcon;
    }

    public int getMarkerSize() {
        return markerSize;
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void draw(Canvas canvas) {
        // One Paint serves the icon, the fallback circle and the label, so fontColor also colours
        // the circle.
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(this.fontColor);
        p.setTextSize(this.fontSize);
        p.setTextAlign(Paint.Align.CENTER);
        Pixel pos = this.mManager.getSuperMap().getMapTransform().mapToView(this.position);
        if (this.markerIcon != null) {
            Rect src = new Rect(0, 0, this.markerIcon.getWidth(), this.markerIcon.getHeight());
            // The icon's bottom centre sits on the point. For example, a point at (100,200) with
            // size 32 gives the rectangle (84,168)-(116,200).
            RectF dst = new RectF(pos.getX() - this.markerSize * 0.5F, pos.getY() - this.markerSize, pos.getX() + this.markerSize * 0.5F, pos.getY());
            canvas.drawBitmap(this.markerIcon, src, dst, p);
        } else {
            // Without an icon, draws a filled circle of radius 8 pixels at the point.
            canvas.drawCircle(pos.getX(), pos.getY(), 8.0F, p);
        }

        if (this.text != null && !this.text.equals("")) {
            // For a rotated label, translate to a spot 2×markerSize below the point, rotate by
            // rotate degrees and draw at the origin. setMatrix replaces the canvas matrix
            // outright, and restore brings back the saved one.
            if (this.rotate != 0.0) {
                canvas.save();
                Matrix mat = new Matrix();
                mat.reset();
                mat.setTranslate(pos.getX(), pos.getY() + (float) this.markerSize * 2);
                mat.preRotate(this.rotate);
                canvas.setMatrix(mat);
                canvas.drawText(this.text, 0.0F, 0.0F, p);
                canvas.restore();
            } else {
                // Unrotated label, centred horizontally with its baseline 1.4×markerSize above the
                // point. For size 32 that is 44.8 pixels, just above the icon's 32-pixel top.
                canvas.drawText(this.text, pos.getX(), pos.getY() - this.markerSize * 1.4F, p);
            }
        }

    }

    public boolean hitTest(float x, float y) {
        Path path = new Path();
        Pixel c = this.mManager.getSuperMap().getMapTransform().mapToView(this.position);
        // Square centred on the point, extending markerSize plus TOLARANCE on each side. With size
        // 32 at (100,200), x runs from 68−TOLARANCE to 132+TOLARANCE.
        path.addRect(c.getX() - this.markerSize - TOLARANCE, c.getY() + this.markerSize + TOLARANCE, c.getX() + this.markerSize + TOLARANCE, c.getY() - this.markerSize - TOLARANCE, Path.Direction.CW);
        // The region is limited to 0..4096, so touches outside that range never hit.
        Region clip = new Region(0, 0, 4096, 4096);
        Region reg = new Region();
        reg.setPath(path, clip);
        // Touch coordinates are truncated to ints before the containment test.
        return reg.contains((int) x, (int) y);
    }
}
