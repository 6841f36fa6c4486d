/*
 * Draws a geographic polyline as a stroked path and hit-tests it. Each draw and hit test maps the
 * points from map coordinates to view pixels through the manager's map transform, so the shape
 * follows the current view. A hit test builds a band of TOLARANCE pixels on each side of every
 * segment and joins them into one Region. The static angle helper supplies each segment's
 * direction so its band can be offset across it.
 */
package com.se.core.view.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Region;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;

import java.util.List;

/** 折线与多边形的父类 */
public class Polyline extends Overlay{
	/**坐标轴各点集*/
	protected List<LatLng> points;
	/**线宽*/
	protected int width;
	/**虚线 原点 间隔2像素 下同*/
	protected boolean dottedLine = false;
	/**颜色 */
	protected int color = Color.RED;

	/** 构造函数，设置默认线宽 */
	public Polyline(OverlayManager manager) {
		super(manager);
		width = 5;
	}

	/** 得到起点到终点连线与x轴之间的夹角（度）。
	 * (centerX, centerY)起点；(endX, endY)结束点
	 *  */
	public static double getXYAnagle(double centerX, double centerY, double endX, double endY){
		// A vertical segment keeps 90 whether it points up or down, since the tangent is undefined
		// there.
		double dtAnagle=90;
		if(endX-centerX==0){}
		else{
			// The result is in degrees with y taken as pointing up, while screen y grows downward.
			// Tracing (0,0) to (1,1): atan(1) gives 45, the first branch gives -45. To (-1,1) it
			// gives 45-180 = -135, to (-1,-1) it gives 180-45 = 135, and to (-1,0) it gives 180.
			dtAnagle = Math.atan(Math.abs((endY-centerY)/(endX-centerX)))*180.0/Math.PI;
			if(endX>centerX && endY>centerY) dtAnagle=-dtAnagle;
			else if(endX>centerX && endY<=centerY) ;// 角度保持不变
			else if(endX<centerX && endY>centerY) dtAnagle=dtAnagle-180;
			else dtAnagle=180.0-dtAnagle;
		}
		return dtAnagle;
	}
	
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = points;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * @return 是否为点线
	 * */
	public boolean isDottedLine() {
		return dottedLine;
	}

	/**
	 * @param dotLine 设置是否为点线
	 * */
	public void setDottedLine(boolean dotLine) {
		this.dottedLine = dotLine;
	}

	protected Pixel[] convertToPixels(){
		// Keeps the order of points, so segment i joins pixels[i] and pixels[i+1]. The map
		// transform is read at call time, so pixels reflect the current view.
		Pixel[] pixels = new Pixel[points.size()];
		int i =0;
		for(LatLng pix : points){
			pixels[i++] = mManager.getSuperMap().getMapTransform().mapToView(pix);
		}
		return pixels;
	}
	
	private Path getDrawPath(){
		Pixel[] pixels = convertToPixels();
		Path path = new Path();
		// Needs at least one point, since pixels[0] is read before the loop.
		path.moveTo(pixels[0].getX(), pixels[0].getY());
		for(int x = 1; x < pixels.length; x++){
			path.lineTo(pixels[x].getX(), pixels[x].getY());
		}
		return path;
	}
	
	/** 重绘函数 */
	@Override
	public void draw(Canvas canvas) { 			
		// A new Paint is built on every draw, so changes made through the setters show on the next
		// redraw.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);//设置颜色
		p.setStrokeWidth(width);//线宽
		p.setStyle(Paint.Style.STROKE);
		if(dottedLine){
			// Dashes and gaps are 2 pixels each, with a phase of 1 pixel.
			PathEffect effect = new DashPathEffect(new float[]{2,2}, 1);//点线
			p.setPathEffect(effect);
		}
		
		Path path = getDrawPath();
		canvas.drawPath(path, p);
	}
	
	private Region getLineRegion(Pixel start, Pixel end){
		double angle = getXYAnagle(start.getX(), start.getY(), end.getX(), end.getY());
		// Both ends are shifted 15 px across the segment (the angle in degrees with y up, as getXYAnagle gives it),
		// giving a quadrilateral around the segment.
		double xOffset = TOLARANCE * Math.sin(Math.toRadians(angle));
		// For a horizontal segment the angle is 0, so xOffset is 0 and yOffset is the full
		// tolerance. The band then lies straight above and below the line.
		double yOffset = TOLARANCE * Math.cos(Math.toRadians(angle));
		
		Pixel[] pixels = new Pixel[4];
		pixels[0] = new Pixel((float)(start.getX()-xOffset), (float)(start.getY()-yOffset));
		pixels[1] = new Pixel((float)(end.getX()-xOffset), (float)(end.getY()-yOffset));
		pixels[2] = new Pixel((float)(end.getX()+xOffset), (float)(end.getY()+yOffset));
		pixels[3] = new Pixel((float)(start.getX()+xOffset), (float)(start.getY()+yOffset));
		
		Path path = new Path();
		path.moveTo(pixels[0].getX(), pixels[0].getY());
		for(int x = 1; x < pixels.length; x++){
			path.lineTo(pixels[x].getX(), pixels[x].getY());
		}
		path.close();
		
		// The region is clipped to a 4096 by 4096 square from the origin, so parts of a band
		// outside it are never hit.
		Region clip = new Region(0, 0, 4096, 4096);
		Region reg = new Region();
		reg.setPath(path, clip);
		return reg;
	}
	
	@Override
	public boolean hitTest(float x, float y){
		Region reg = new Region();
		reg.setEmpty();
		
		Pixel[] pixels = convertToPixels();
		// With fewer than two points the loop does not run, the region stays empty, and every hit
		// test returns false.
		for(int i = 0; i < pixels.length - 1; i++){
			Region rcLine = getLineRegion(pixels[i], pixels[i+1]);
			reg.op(rcLine, Region.Op.UNION);
		}

		// The touch coordinates are truncated to whole pixels before the test.
		return reg.contains((int)x, (int)y);
	}
}
