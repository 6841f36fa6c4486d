/*
 * Draws a text string at a geographic position, mapped to view pixels through the manager's map
 * transform on each draw. alignX picks the horizontal anchor through Paint.Align. alignY moves the
 * baseline by a font-metric offset. A nonzero rotate turns the text about the anchor point. Fields
 * are plain state set through the setters and read only when draw runs.
 */
package com.se.core.view.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.se.core.constant.TextAlignConstant;
import com.se.core.data.LatLng;
import com.se.core.data.Pixel;

/**  点覆盖物文字标注*/
public class Text extends Overlay implements TextAlignConstant{
	/** 位置 */
	protected LatLng posistion;
	/** 字体 */
	protected Typeface typeface;
	/** 字体颜色*/
	protected int fontColor;
	/**背景颜色*/
	protected int bgColor;
	/** 字体大小*/
	protected int fontSize;
	/** 3水平左对齐，5水平右对齐，其他水平居中对齐*/
	protected int alignX = ALIGN_RIGHT;
	/** 垂直对齐方式*/
	protected int alignY = ALIGN_CENTER_VERTICAL;
	/** 旋转角度*/
	protected float rotate = 0;
	/** 待显示字符*/
	protected String text = "";
	
	/** 构造函数*/
	public Text(OverlayManager manager) {
		super(manager);
	}

	public int getAlignX() {
		return alignX;
	}

	public int getAlignY() {
		return alignY;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int color) {
		this.fontColor = color;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int size) {
		this.fontSize = size;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public LatLng getPosition() {
		return posistion;
	}

	public void setPosition(LatLng position) {
		this.posistion = position;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public void setAlign(int alignX, int alignY){
		this.alignX = alignX;
		this.alignY = alignY;
	}
	
	@Override
	public void draw(Canvas canvas){
		Paint p = new Paint();
		// A null typeface leaves the Paint default in place.
		if(typeface != null) p.setTypeface(typeface);
		p.setColor(fontColor);
		p.setTextSize(fontSize);
		// With RIGHT alignment the anchor marks the text's right end, so the default ALIGN_RIGHT
		// draws the text to the left of the position.
		if(alignX == ALIGN_LEFT) p.setTextAlign(Paint.Align.LEFT);
		else if(alignX == ALIGN_RIGHT) p.setTextAlign(Paint.Align.RIGHT);
		else p.setTextAlign(Paint.Align.CENTER);
		// alignY puts the text's top (0), middle (1) or bottom (other values) at the anchor.
		Paint.FontMetrics fm = p.getFontMetrics();
		// Ascent is negative in font metrics. With ascent -30 and descent 8, top gives dy 30,
		// middle gives 11 and bottom gives -8.
		float dy = alignY == ALIGN_TOP ? -fm.ascent : alignY == ALIGN_CENTER_VERTICAL ? -(fm.ascent + fm.descent) / 2 : -fm.descent;
		
		// 按旋转角度做矩阵变换
		Pixel pos = mManager.getSuperMap().getMapTransform().mapToView(posistion);
		// Any nonzero angle takes the matrix path, and the else branch draws directly at the
		// shifted anchor.
		if (rotate != 0.0){
			canvas.save();
			Matrix mat = new Matrix();
			mat.reset();
			mat.setTranslate(pos.getX(), pos.getY());
			// Rotates about the anchor, so the text is drawn at the origin of the new matrix, moved by dy.
			mat.preRotate(rotate);
			// setMatrix replaces the canvas matrix instead of adding to it, and restore brings the
			// saved one back after drawing.
			canvas.setMatrix(mat);
			canvas.drawText(text, 0, dy, p);

			canvas.restore();
		} else
			canvas.drawText(text, pos.getX(), pos.getY() + dy, p);
	}
	
}
