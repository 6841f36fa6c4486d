package com.se.map.SVCfiles;

/**
 * 线和多边形对象
 */
public class geo_poly {
	/** 点个数 */
	public int nPointCount = 0;
	/** 子对象的个数，-1 表示没有子对象，最少应为0 */
	public int nSubCount = 0;
	/** 子对象的点个数 */
	public int[] pPolyCount = null;
	/** 点对象 */
	public pointf[] pPoints = null;
}
