/*
 * Range theme settings: field, value bounds, start and end colors, and style count.
 */
package com.se.map.SVCfiles;

public class theme_range
{
	public String				pcFieldName		= null;
	public double				dMax			= 0.0;
	public double				dMin			= 0.0;
	public int					crStart			= 0;
	public int					crEnd			= 0;
	public int					nRangeCount		= 0;	// number of symbol styles
};
