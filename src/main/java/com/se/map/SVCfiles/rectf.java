package com.se.map.SVCfiles;

/**
 * A rectangle in map coordinates; top is the larger y. Used by rectQuery and as a feature bound in
 * query results.
 */
public class rectf {
	public double left;
	public double top;
	public double right;
	public double bottom;
}
