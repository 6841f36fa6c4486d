/*
 * Renders a small preview bitmap of a feature style for one geometry type. draw fixes the size and
 * falls back to the default feature style when none is given. It then passes a canvas over the new
 * bitmap to the point, line or region painter chosen by dtType. Each painter keeps its shape to
 * the central half of the bitmap, from w/4 to 3w/4, and ORs every colour with 0xff000000 so the
 * alpha byte is fully opaque.
 */
package com.se.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.se.core.constant.DatasetTypeConstant;
import com.se.core.data.SeStyle;

/**
 * Function: This class is used to draw element distribution shape
 * @ClassName: DrawUtils
 */
public class DrawUtils {

    /**
     * Draw vector element shape
     * @param w 图片的宽度
     * @param h 图片的高度
     * @param dtType 几何类型
     * @param style 绘图样式
     */
    public static Bitmap draw(Context mContext, int w, int h, int dtType, SeStyle style) {
        // createBitmap rejects zero or negative sizes, so those fall back to 48 pixels.
        w = w > 0 ? w : 48;
        h = h > 0 ? h : 48;
        Bitmap mBitMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Without a context nothing is drawn and a blank bitmap is returned; an unknown dtType
        // also leaves it blank.
        if (mContext != null) {
            if (style == null) {
                style = StyleUtils.createDefaultFeatureStyle();
            }
            Canvas canvas = new Canvas(mBitMap);
            switch (dtType) {
                case DatasetTypeConstant.POINT:
                	drawPoint(mContext, canvas, w, h, style);
                	break;
                case DatasetTypeConstant.LINE:
                	drawLine(canvas, w, h, style);
                	break;
                case DatasetTypeConstant.REGION:
                	drawRegion(mContext, canvas, w, h, style);
                	break;
                default:
                	break;
            }
        }
        return mBitMap;
    }

    private static void drawPoint(Context mContext, Canvas canvas, int w, int h, SeStyle style) {
        if (style != null && mContext != null && canvas != null) {
            Paint paint = new Paint();
            String name = style.getSymbolName();
            // An empty symbol name uses the default_se.png asset; when the asset cannot be loaded,
            // a filled square in the symbol colour is drawn instead.
            if(StringUtils.isEmpty(name)){
            	Bitmap bitmap = AssetsUtils.getBitmap(mContext, "default_se.png");
            	if (bitmap != null) {
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    int w1 = bitmap.getWidth();
                    int h1 = bitmap.getHeight();
                    // Centres the asset: for w = 48 and a 32-pixel asset, dx = 8; an asset larger
                    // than the bitmap gets a negative offset and its edges are cut off.
                    float dx = (w - w1)/2F;
                    float dy = (h - h1)/2F;
                    canvas.drawBitmap(bitmap, dx, dy, paint);
                }else{
                	paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xff000000 | style.getSymbolColor());
                    // For a 48 by 48 bitmap this square spans 12 to 36 on both axes.
                    Rect mRect = new Rect(w/4, h/4, 3*w/4, 3*h/4);
                    canvas.drawRect(mRect, paint);
                }
            }else{
            	Bitmap mBitmap = AssetsUtils.getBitmap(mContext, name);
                if (mBitmap != null) {
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    int w1 = mBitmap.getWidth();
                    int h1 = mBitmap.getHeight();
                    float dx = (w - w1)/2F;
                    float dy = (h - h1)/2F;
                    canvas.drawBitmap(mBitmap, dx, dy, paint);
                }else{
                	paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xff000000 | style.getSymbolColor());
                    Rect mRect = new Rect(w/4, h/4, 3*w/4, 3*h/4);
                    canvas.drawRect(mRect, paint);
                }
            }
        }
    }

    private static void drawLine(Canvas canvas, int w, int h, SeStyle style) {
        if (style != null && canvas != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff000000 | style.getPenColor());
            paint.setStrokeWidth(2f);
            // One diagonal from the upper-right to the lower-left quarter point, e.g. (36,12) to
            // (12,36) at 48 by 48; the coordinates use integer division.
            canvas.drawLine(3*w/4, h/4, w/4, 3*h/4, paint);
        }
    }

    private static void drawRegion(Context mContext, Canvas canvas, int w, int h, SeStyle style) {
        if (style != null && mContext != null && canvas != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff000000 | style.getBrushColor());
            Rect mRect = new Rect(w/4, h/4, 3*w/4, 3*h/4);
            canvas.drawRect(mRect, paint);
            // The outline is drawn after the fill so the pen colour sits on top of the brush
            // colour along the same rectangle.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff000000 | style.getPenColor());
            paint.setStrokeWidth(1f);
            Path path1 = new Path(); 
            path1.moveTo(w/4, h/4);
            path1.lineTo(3*w/4, h/4);
            path1.lineTo(3*w/4, 3*h/4);
            path1.lineTo(w/4, 3*h/4);
            path1.close();
            canvas.drawPath(path1, paint);
        }
    }

}
