/*
 * Draws one geographic point as either a bitmap icon stretched into a square centred on it or,
 * without an icon, a small filled dot, plus an optional label below it. Draw and hit test both
 * convert position to view pixels through the manager's map transform on every call, so the marker
 * follows pans and zooms. Setters only store values, and the next draw uses them.
 */
package com.se.core.view.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.se.core.constant.TextAlignConstant;
import com.se.core.data.LatLng;
import com.se.core.data.Pixel;

public class Marker extends Overlay implements TextAlignConstant {


    //maker的经纬度位置
    protected LatLng position;
    //maker的文字，默认为空
    protected String text;
    //marker图标大小{默认为32}
    protected int markerSize;
    //marker的文字颜色
    protected int fontColor;
    //marker的文字字号
    protected int fontSize;
    //marker图标，为空时绘制圆点
    protected Bitmap markerIcon = null;
    //文字旋转角度
    protected float rotate = 0;

    public Marker(OverlayManager om) {
        super(om);
        markerSize = 32;
        fontColor = Color.BLACK;
        fontSize = 16;
        text = "";
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        this.position = latlng;
    }

    public Bitmap getMarkerIcon() {
        return markerIcon;
    }

    public void setMarkerIcon(final Bitmap markIcon) {

        markerIcon = markIcon;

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
        return this.text;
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

    @Override
    public void draw(Canvas canvas) {
        // One paint serves the icon, the dot and the label, so fontColor also colours the dot, and
        // CENTER alignment centres the label horizontally on the point.
        Paint pPaint = new Paint();
        pPaint.setStyle(Paint.Style.FILL);
        pPaint.setColor(fontColor);
        pPaint.setTextSize(fontSize);
        pPaint.setTextAlign(Paint.Align.CENTER);

        Pixel pos = this.mManager.getSuperMap().getMapTransform().mapToView(this.position);
        if (markerIcon != null) {
            Rect src = new Rect(0, 0, markerIcon.getWidth(), markerIcon.getHeight());
            // For markerSize 32 at pixel (100, 200), the square spans (84, 184) to (116, 216).
            RectF dst = new RectF(pos.getX() - markerSize * 0.5f, pos.getY() - markerSize * 0.5f,
                    pos.getX() + markerSize * 0.5f, pos.getY() + markerSize * 0.5f);
            canvas.drawBitmap(markerIcon, src, dst, pPaint);
        } else {
            // The dot radius is a fixed 8 pixels whatever markerSize is.
            canvas.drawCircle(pos.getX(), pos.getY(), 8, pPaint);
        }

        // 当文字不为空时，加载文字
        if ((this.text != null) && (!this.text.equals(""))) {
            if (this.rotate != 0.0) {
                canvas.save();
                Matrix mat = new Matrix();
                mat.reset();
                // The label baseline sits markerSize * 2 below the point, which is 64 pixels by
                // default; translate then preRotate turns the text about that anchor by rotate
                // degrees.
                mat.setTranslate(pos.getX(), pos.getY() + markerSize * 2);//设置位置
                mat.preRotate(rotate);//设置倾斜角度
                // setMatrix replaces the canvas matrix instead of concatenating with it, and
                // restore brings the previous matrix back for later drawing.
                canvas.setMatrix(mat);
                canvas.drawText(this.text, 0, 0, pPaint);
                canvas.restore();
            } else {
                canvas.drawText(this.text, pos.getX(), pos.getY() + markerSize * 2, pPaint);
            }
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        //判断图标矩形区域是否被选中
        Path path = new Path();
        Pixel pos = this.mManager.getSuperMap().getMapTransform().mapToView(this.position);
        // The hit box reaches markerSize plus TOLARANCE on each side of the point, 47 pixels with
        // the defaults, and does not cover the label.
        path.addRect(pos.getX() - markerSize - TOLARANCE, pos.getY() + markerSize + TOLARANCE,
                pos.getX() + markerSize + TOLARANCE, pos.getY() - markerSize - TOLARANCE, Path.Direction.CW);
        // Region.setPath keeps only what lies inside this clip, so taps outside the 0 to 4096
        // pixel square never hit.
        Region clip = new Region(0, 0, 4096, 4096);
        Region reg = new Region();
        reg.setPath(path, clip);

        if (reg.contains((int) x, (int) y)) {
            return true;
        }
        return false;
    }


}
