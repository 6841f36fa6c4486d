package com.se.core.view.overlay;

/**
 * 画笔粗细与颜色
 */
public class Stroke {
	/**
	 * Both values are fixed at construction.
	 */
	public final int strokeWidth;
	public final int color;

	/**
	 * 构造函数
	 * 
	 * @param width
	 *            画笔粗细
	 * @param color
	 *            画笔颜色
	 */
	public Stroke(int width, int color) {
		strokeWidth = width;
		this.color = color;
	}
}
