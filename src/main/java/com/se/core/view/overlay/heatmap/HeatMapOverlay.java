/*
 * Renders the heat map directly on the drawing thread. Each on-screen point is painted as a black
 * radial gradient, and overlapping gradients build up alpha in a back buffer. Each pixel's alpha
 * then picks a color from the gradient's color map. draw rebuilds only when the map center or
 * scale differs from the values recorded at the last rebuild. setData and setRadius force a
 * rebuild by clearing lastScale.
 */
package com.se.core.view.overlay.heatmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.Log;

import com.se.core.data.Pixel;
import com.se.core.view.SMap;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.OverlayManager;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeatMapOverlay extends Overlay {
	
	
	
	private SMap smap = null;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private Canvas myCanvas;
	private CopyOnWriteArrayList<WeightedLatLng> data;
	private int radius = 12;

	public HeatMapOverlay(OverlayManager om) {
		super(om);

		smap = om.getSuperMap();
		screenWidth = smap.getWidth();
		screenHeight = smap.getHeight();
		data = new CopyOnWriteArrayList<WeightedLatLng>();
		pixels = new int[screenWidth * screenHeight];
		backBuffer = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
		colorMap = mGradient.generateColorMap(mOpacity);

	}

	/**
	 * CopyOnWriteArrayList iterates over a snapshot, so removing each element inside the loop is
	 * allowed.
	 */
	public void setData(Collection<WeightedLatLng> data) {
		for (WeightedLatLng point : this.data) {
			this.data.remove(point);
		}
		this.data.addAll(data);
		mMaxIntensity = getMaxIntensities();
		// The next draw rebuilds the layer even if the view has not changed.
		lastScale = 0;
	}

	public void setRadius(int radius) {
		this.radius =radius;
		lastScale = 0;
		
	}
	private double getMaxIntensities() {
		double max = 0;
		double value = 0;
		for (final WeightedLatLng l : data) {
			value = l.intensity;
			if (value > max) {
				max = value;
			}
		}
		return max;

	}
	private Bitmap backBuffer  = null; 

	private Bitmap layer  = null;
	/**
	 * View state at the last rebuild. Zero acts as a marker that forces the next draw to rebuild.
	 */
	private double lastScale = 0;
	private double lastX = 0;
	private double lastY = 0;
	private int[] pixels;

	private int[] colorMap;

	private double mOpacity = 0.5;

	private Gradient mGradient=new Gradient(new int[] { 0, 0xff0000ff, 0xff00ff00, 0xffffff00, 0xffff0000 }, new float[] { 0.0f, 0.25f, 0.55f, 0.85f, 1.0f });

	private double mMaxIntensity;

	@Override
	public void draw(Canvas canvas) {
		long start = System.currentTimeMillis();
		// Only redraws when the map center or scale, the data or the radius has changed since the
		// last draw.
		if(isNeedRefresh()){
			update();
		}
		if(layer!=null){
			canvas.drawBitmap(layer, 0 , 0, null);
		}
		Log.e("AAA",String.valueOf( System.currentTimeMillis()-start));
	}

	public void update(){
		
		backBuffer.eraseColor(Color.TRANSPARENT);
		myCanvas = new Canvas(backBuffer);
		// Only points whose projected centre lies on screen are drawn, so a point just off screen
		// adds nothing even if its circle would reach into view.
		for(WeightedLatLng p: data){
			Pixel out = smap.getMapTransform().mapToView(p.latLng);
			if(out.getX()>=0 && out.getX()<screenWidth && out.getY()>=0 && out.getY()<screenHeight){
				drawAlphaCircle(out.getX(), out.getY(), p.intensity);				
			}
		}
		layer  = colorize();
		
		
		
	}
	
	/**
	 * Records the current transform whenever it reports a change, so each change triggers exactly
	 * one rebuild.
	 */
	private boolean isNeedRefresh() {
		
		if(smap.getMapTransform().CenterX == lastX && smap.getMapTransform().CenterY ==lastY && smap.getMapTransform().Scale==lastScale){
			return false;
		}else{
			lastX = smap.getMapTransform().CenterX;
			lastY = smap.getMapTransform().CenterY;
			lastScale = smap.getMapTransform().Scale;
			return true;
		}		
	}
	private void drawAlphaCircle(float x, float y,double intensity) {
		// Centre alpha is intensity/max*255; for example, intensity 1 with max 2 gives 127. Normal
		// alpha blending makes overlapping circles more opaque.
		RadialGradient g = new RadialGradient(x, y, radius, Color.argb((int) (intensity/mMaxIntensity*255), 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP);
		Paint gp = new Paint();
		gp.setShader(g);
		myCanvas.drawCircle(x, y, radius, gp);
	}
	/**
	 * Only alpha drives the color. alpha*1000/256 gives indices 0..996, for example alpha 128
	 * gives 500, so colorMap needs at least 997 entries.
	 */
	private Bitmap colorize() {
		pixels = new int[screenWidth * screenHeight];
		backBuffer.getPixels(pixels, 0, screenWidth, 0, 0, screenWidth, screenHeight);
		for(int i=0;i<pixels.length;i++){
			int alpha = pixels[i]>>>24;
			pixels[i] = colorMap[alpha*1000/256];
		}
		Bitmap tile = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
		tile.setPixels(pixels, 0, screenWidth, 0, 0, screenWidth, screenHeight);
		return tile;
	}

}
