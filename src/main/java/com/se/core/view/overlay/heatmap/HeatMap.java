/*
 * Renders weighted geographic points as a colored heat map bitmap over the map view. The Builder
 * gathers the map, points, radius, gradient and opacity, and the constructor sizes every grid to
 * the view size at that moment. It then precomputes the Gaussian kernel and color map and queues
 * the first rebuild. Each rebuild runs on the single worker thread: it projects points into a
 * padded intensity grid, blurs it with the kernel in two passes, and colors the result. draw
 * paints the latest bitmap shifted by the scroll made since that rebuild's projection. The scroll
 * offset is guarded by the instance monitor and the point data by the static lock.
 */
package com.se.core.view.overlay.heatmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.view.SMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeatMap {

	/**
	 * A single worker runs rebuilds one at a time, in submission order, and ends once idle for a
	 * second, so heat maps that are no longer used leave no thread behind.
	 */
	final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private static final Gradient DEFAULT_GRADIENT = new Gradient(new int[] { 0, 0xff0000ff, 0xff00ff00, 0xffffff00, 0xffff0000 }, new float[] { 0.0f, 0.25f, 0.55f, 0.85f, 1.0f });

	private static final int DEFAULT_RADIUS = 12;
	private static final double DEFAULT_OPACITY = 0.6;

	private int width = 0;
	private int height = 0;
	private float offsetX = 0f;
	private float offsetY = 0f;

	private double[][] intensity;
	private double[][] intermediate;
	private double[][] outputGrid;
	private Bitmap mBitmap;

	private SMap mSMap;
	private Collection<WeightedLatLng> mData;
	private Gradient mGradient;
	private double mOpacity;
	private int mRadius;
	private double[] mKernel;
	private int mKernelRadius;
	private int[] mColorMap;
	private double mMaxIntensity;
	private int[] colors;

	/**
	 * Static, so every heat map instance shares this one lock between replacing data and
	 * projecting it.
	 */
	private static final Object lock = new Object();

	private HeatMap(final Builder builder) {
		this.mSMap = builder.smap;
		this.mData = builder.data;
		this.mRadius = builder.radius;
		this.mGradient = builder.gradient;
		this.mOpacity = builder.opacity;
		this.width = mSMap.getWidth();
		this.height = mSMap.getHeight();
		threadPool.allowCoreThreadTimeOut(true);

		// The standard deviation is a third of the radius, so the kernel has almost faded at its
		// ends. mKernelRadius comes out equal to mRadius, so the grid padding matches the kernel
		// reach.
		mKernel = generateKernel(mRadius, mRadius / 3.0);
		mKernelRadius = (int) Math.floor(mKernel.length / 2.0);

		// Must follow the assignment of mOpacity, which generateColorMap reads.
		setGradient(mGradient);
		setWeightedData(mData);
		intensity = new double[width + mRadius * 2][height + mRadius * 2];
		intermediate = new double[width + mRadius * 2][height + mRadius * 2];
		outputGrid = new double[width][height];
		colors = new int[width * height];
		updateBitmap();
	}

	/**
	 * Throws on an empty collection before replacing anything. Taking the lock makes the swap wait
	 * for a projection loop in progress. The bitmap is not rebuilt here; the new points show after
	 * the next updateBitmap.
	 */
	public void setWeightedData(Collection<WeightedLatLng> data) {
		if (data.isEmpty()) {
			throw new IllegalArgumentException("No input points.");
		}
		try {
			synchronized (lock) {
				this.mData = data;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mMaxIntensity = getMaxIntensities();
	}

	/**
	 * Starts from 0, so if every weight is zero or negative the result is 0.
	 */
	private double getMaxIntensities() {
		double max = 0;
		double value = 0;
		for (final WeightedLatLng l : mData) {
			value = l.intensity;
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	/**
	 * The color map is built with the current opacity. The bitmap is not redrawn until the next
	 * updateBitmap.
	 */
	public void setGradient(Gradient gradient) {
		this.mGradient = gradient;
		this.mColorMap = gradient.generateColorMap(mOpacity);
	}

	private static Collection<WeightedLatLng> wrapData(Collection<LatLng> data) {
		Collection<WeightedLatLng> weightedData = new ArrayList<WeightedLatLng>();

		for (final LatLng l : data) {
			weightedData.add(new WeightedLatLng(l));
		}

		return weightedData;
	}

	/**
	 * Returns 2*radius+1 unnormalized Gaussian weights with 1.0 at the centre. For example, radius
	 * 12 with sd 4 gives exp(-144/32), about 0.011, at each end.
	 */
	static double[] generateKernel(int radius, double sd) {
		double[] kernel = new double[radius * 2 + 1];
		for (int i = -radius; i <= radius; i++) {
			kernel[i + radius] = Math.exp(-i * i / (2 * sd * sd));
		}

		return kernel;
	}

	/**
	 * Separable blur. The first pass spreads each nonzero cell along x into intermediate, but only
	 * into the padded columns kr..kr+width-1 that map to the view. The second pass spreads each of
	 * those cells along y into rows kr..kr+height-1 and shifts them by -kr into the
	 * width-by-height outputGrid, which drops the padding. With width 100 and kr 12, a point in
	 * padded column 5 spreads to columns 12..17, which are view columns 0..5.
	 */
	private double[][] convolve(double[][] grid, double[] kernel) {
		final int upperLimitW = mKernelRadius + width - 1;
		final int upperLimitH = mKernelRadius + height - 1;
		intermediate = new double[width + mRadius * 2][height + mRadius * 2];
		for (int x = 0; x < width + mRadius * 2; x++)
			for (int y = 0; y < height + mRadius * 2; y++) {
				final double val = grid[x][y];
				if (val == 0)
					continue;
				final int xUpperLimit = (upperLimitW < mKernelRadius + x ? upperLimitW : mKernelRadius + x) + 1;
				final int initial = mKernelRadius > x - mKernelRadius ? mKernelRadius : x - mKernelRadius;
				for (int x2 = initial; x2 < xUpperLimit; x2++) {
					// The kernel index x2-(x-kr) always falls in 0..2kr because x2 stays within kr
					// of x.
					intermediate[x2][y] += kernel[x2 - (x - mKernelRadius)] * val;
				}
			}
		outputGrid = new double[width][height];

		for (int x = mKernelRadius; x < upperLimitW + 1; x++)
			for (int y = 0; y < height + mRadius * 2; y++) {
				final double val = intermediate[x][y];
				if (val == 0)
					continue;
				final int yUpperLimit = (upperLimitH < mKernelRadius + y ? upperLimitH : mKernelRadius + y) + 1;
				for (int y2 = mKernelRadius > y - mKernelRadius ? mKernelRadius : y - mKernelRadius; y2 < yUpperLimit; y2++) {
					outputGrid[x - mKernelRadius][y2 - mKernelRadius] += kernel[y2 - (y - mKernelRadius)] * val;
				}
			}

		return outputGrid;
	}

	/**
	 * Scales each value so that mMaxIntensity lands on the last map entry. Blurred sums of nearby
	 * points can go past that value, so anything beyond the map saturates to the top color. Zero
	 * cells stay fully transparent. The grid is indexed [x][y], and colors is filled row by row
	 * for setPixels.
	 */
	private Bitmap colorize(double[][] grid, int[] colorMap, double max) {

		int maxColor = colorMap[colorMap.length - 1];

		double colorMapScaling = (colorMap.length - 1) / max;
		colors = new int[width * height];
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				double val = grid[j][i];
				int index = i * width + j;
				int col = (int) (val * colorMapScaling);
				if (val == 0) {
					colors[index] = Color.TRANSPARENT;
				} else if (col < colorMap.length) {
					colors[index] = colorMap[col];
				} else {
					colors[index] = maxColor;
				}
			}
		}
		Bitmap tile = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);
		tile.setPixels(colors, 0, this.width, 0, 0, this.width, this.height);
		return tile;
	}

	/**
	 * Radius, gradient and opacity start at the class defaults. The map and the data must be set
	 * before build.
	 */
	public static class Builder {
		private SMap smap;

		private Collection<WeightedLatLng> data;

		private int radius = DEFAULT_RADIUS;

		private Gradient gradient = DEFAULT_GRADIENT;

		private double opacity = DEFAULT_OPACITY;

		public Builder() {
		}

		public Builder smap(SMap val) {
			smap = val;
			return this;
		}

		/**
		 * Wraps each plain coordinate with the default intensity of 1.0.
		 */
		public Builder data(Collection<LatLng> val) {

			return weightedData(wrapData(val));
		}

		public Builder weightedData(Collection<WeightedLatLng> val) {
			data = val;
			if (data.isEmpty()) {
				throw new IllegalArgumentException("No input points.");
			}
			return this;
		}

		public Builder radius(int val) {
			radius = val;
			return this;
		}

		public Builder gradient(Gradient val) {
			gradient = val;
			return this;
		}

		public Builder opacity(double val) {
			opacity = val;
			if (opacity < 0 || opacity > 1) {
				throw new IllegalArgumentException("Opacity must be in range [0, 1]");
			}
			return this;
		}

		public HeatMap build() {
			if (data == null || smap == null) {
				throw new IllegalStateException("No input data: you must use either .data or .weightedData before building");
			}
			return new HeatMap(this);
		}
	}

	/**
	 * Draws nothing until the first rebuild has assigned mBitmap.
	 */
	public void draw(Canvas canvas) {
		if (mBitmap != null)
			canvas.drawBitmap(mBitmap, offsetX, offsetY, null);
	}

	public void updateBitmap() {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				intensity = new double[width + mRadius * 2][height + mRadius * 2];
				// Projecting at the current view takes in the scroll so far; scroll made after this
				// still applies to the new bitmap.
				final float scrolledX, scrolledY;
				synchronized (HeatMap.this) {
					scrolledX = offsetX;
					scrolledY = offsetY;
				}
				try {
					synchronized (lock) {

						for (WeightedLatLng w : mData) {
							final Pixel p = mSMap.getMapTransform().mapToView(w.latLng);
							// The grid is padded by the radius on each side.
							final int X = (int) p.getX() + mRadius;
							final int Y = (int) p.getY() + mRadius;
							if (!(X < 0 || Y < 0 || X >= intensity.length || Y >= intensity[0].length)) {
								intensity[X][Y] += w.intensity;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				double[][] convolved = convolve(intensity, mKernel);

				mBitmap = colorize(convolved, mColorMap, mMaxIntensity);
				// The new bitmap matches the view it was projected at, so only the scroll made
				// since then is kept.
				synchronized (HeatMap.this) {
					offsetX -= scrolledX;
					offsetY -= scrolledY;
				}
				System.gc();
			}
		});

	}

	/**
	 * Only moves the existing bitmap. It shares the instance monitor with the offset snapshot and
	 * the offset adjustment in updateBitmap.
	 */
	public synchronized void scrollByPixel(float x, float y) {
		this.offsetX += x;
		this.offsetY += y;
	}

}
