/*
 * Label settings: source field, zoom range for showing marks, and text style.
 */
package com.se.map.SVCfiles;

public class theme_label
{
	public String				pcFieldName		= "";
	public double				dMarkZoomMin;
	public double				dMarkZoomMax;
	public text_style		textStyle		= null;
};
