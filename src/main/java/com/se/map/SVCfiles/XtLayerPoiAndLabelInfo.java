/*
 * Groups a layer's label font name, color and size with its symbol name and size; init() blanks
 * the strings, zeroes the sizes and sets a fresh color.
 */
package com.se.map.SVCfiles;

public class XtLayerPoiAndLabelInfo {
	public String layerName;
	public String fontName; // 注记字体名称
	public XtRGBAColor fontColor; // 注记的字体色
	public int fontSize; // 字体的大小
	public String symbolName; // Sybol的名字
	public int symbolSize; // 兴趣点大小

	public void init() {
		layerName = "";
		fontName = "";
		fontColor = new XtRGBAColor();
		fontSize = 0;
		symbolName = "";
		symbolSize = 0;
	}
};
