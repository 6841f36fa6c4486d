/*
 * Double-buffers an overlay drawing. drawCanvas renders the overlay manager into the slot at used
 * % 2, records that slot's map bounds and screen frame, then increments used. getBitmap and
 * getBounds read the other slot, the one finished last. Fields are touched under the instance
 * lock, but drawing runs outside it.
 */
package com.se.core.view.overlay.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.se.core.data.LatLngBound;
import com.se.core.view.MapTransform;
import com.se.core.view.SMap;

public class CanvasBitmap extends GLBitmap {

	/**
	 * Counts finished draws; readers return nothing until it is at least 2.
	 */
	private int used = 0;
	private Bitmap[] bitmaps = new Bitmap[2];
	private LatLngBound[] mapBound = new LatLngBound[2];
	private GLRect[] mapFrame = new GLRect[2];

	/**
	 * After this, getBitmap returns null and getBounds an empty rect until two more draws finish.
	 */
	public void clear() {
		synchronized (this) {
			used = 0;
		}
	}

	public void updateFrame() {
		synchronized (this) {
			// Recomputes the readable slot's frame from its stored bounds, so the finished image
			// follows pans and zooms without a redraw.
			int index = (used + 1) % 2;
			if (mapBound[index] != null && used > 1)
				mapFrame[index] = SMap.getInstance().getMapTransform()
						.mapBoundToGLView(mapBound[index]);
		}
	}

	public void drawCanvas() {
		SMap semap = SMap.getInstance();
		MapTransform mapTransform = semap.getMapTransform();
		Bitmap backBitmap;
		synchronized (this) {
			int index = used % 2;
			if (bitmaps[index] == null || bitmaps[index].getWidth() != semap.vpWidth
					|| bitmaps[index].getHeight() != semap.vpHeight) {
				// Sized from the viewport on first use and again whenever the viewport size changes.
				bitmaps[index] = Bitmap.createBitmap(semap.vpWidth,
						semap.vpHeight, Bitmap.Config.ARGB_8888);
			}
			backBitmap = bitmaps[index];
			mapBound[index] = mapTransform.getMapViewBound();
			mapFrame[index] = mapTransform.mapBoundToGLView(mapBound[index]);
		}
		Canvas canvas = new Canvas(backBitmap);
		canvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// CLEAR mode makes every pixel transparent, erasing the slot's previous frame before the
		// overlays draw.
		canvas.drawPaint(p);

		semap.getOverLayManager().onDraw(canvas);
		// Flips which slot readers see. For example, drawing into slot 0 takes used from 2 to 3,
		// and readers then use (3+1)%2 = 0.
		synchronized (this) {
			used++;
		}
		setChanged();
	}

	@Override
	public Bitmap getBitmap() {
		Bitmap bitmap;
		synchronized (this) {
			int index = (used + 1) % 2;
			if (bitmaps[index] != null && used > 1)
				bitmap = bitmaps[index];
			else
				bitmap = null;
		}
		return bitmap;
	}

	@Override
	public GLRect getBounds() {
		synchronized (this) {
			int index = (used + 1) % 2;
			if (bitmaps[index] != null && used > 1)
				return mapFrame[index];
		}
		return new GLRect();
	}

}
