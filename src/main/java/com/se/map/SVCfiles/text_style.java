/*
 * Font name, color and height used to draw label text.
 */
package com.se.map.SVCfiles;

public class text_style
{
	public String				pcFontName	= "";
	public int					nColor;
	public short				nFontHeight;
};
