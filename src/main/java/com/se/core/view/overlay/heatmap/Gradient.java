package com.se.core.view.overlay.heatmap;

/**
 * Colours placed at start points between 0 and 1, spread into a colour map by linear
 * interpolation of each ARGB channel.
 */
public class Gradient {

	private static final int COLOR_MAP_SIZE = 1000;

	private final int[] mColors;
	private final float[] mStartPoints;

	/**
	 * colors[i] sits at startPoints[i]; the start points rise from 0 to 1.
	 */
	public Gradient(int[] colors, float[] startPoints) {
		mColors = colors.clone();
		mStartPoints = startPoints.clone();
	}

	/**
	 * Entry i holds the colour at i / 999, its alpha multiplied by opacity.
	 */
	public int[] generateColorMap(double opacity) {
		int[] colorMap = new int[COLOR_MAP_SIZE];
		int last = mColors.length - 1;
		int k = 0;
		for (int i = 0; i < COLOR_MAP_SIZE; i++) {
			float t = i / (float) (COLOR_MAP_SIZE - 1);
			while (k < last && t > mStartPoints[k + 1]) {
				k++;
			}
			int color;
			if (k == last || t <= mStartPoints[k]) {
				color = mColors[k];
			} else {
				float f = (t - mStartPoints[k]) / (mStartPoints[k + 1] - mStartPoints[k]);
				color = interpolate(mColors[k], mColors[k + 1], f);
			}
			int alpha = (int) ((color >>> 24) * opacity);
			colorMap[i] = (alpha << 24) | (color & 0xffffff);
		}
		return colorMap;
	}

	private static int interpolate(int from, int to, float f) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (from >>> shift) & 0xff;
			int b = (to >>> shift) & 0xff;
			result |= Math.round(a + (b - a) * f) << shift;
		}
		return result;
	}
}
