/*
 * Holds a layer's pen, brush and symbol settings and copies them into a new SeStyle.
 */
package com.se.map.SVCfiles;

import com.se.core.data.SeStyle;

// 层风格信息
public class geo_style {
	public int m_lSymbolSize; // 符号点尺寸
	public String m_pcSymbolFileName = ""; // 符号点文件名称
	public int m_lPenStyle; // 画笔样式(连续、虚线)
	public int m_lPenWidth; // 画笔宽度
	public int m_lPenColor; // 画笔颜色
	public int m_lBrushStyle; // 画刷样式
	public int m_lBrushColor; // 画刷颜色
	public int m_lBrushBackColor; // 画刷背景色
	public int m_lSymbolColor; // 点符号(文件图片色)

	/**
	 * Defaults are symbol size 8 and pen width 1, with every style and color set to 0 and an empty
	 * symbol file name.
	 */
	public geo_style() {
		m_pcSymbolFileName = "";
		m_lSymbolSize = 8;
		m_lPenStyle = 0;
		m_lPenWidth = 1;
		m_lPenColor = 0;
		m_lBrushStyle = 0;
		m_lBrushColor = 0;
		m_lBrushBackColor = 0;
		m_lSymbolColor = 0;
	}

	public SeStyle convertToSeStyle() {
		SeStyle style = new SeStyle();
		
		style.setBrushBackColor(m_lBrushBackColor);
		style.setBrushColor(m_lBrushColor);
		style.setBrushStyle(m_lBrushStyle);
		style.setPenColor(m_lPenColor);
		style.setPenStyle(m_lPenStyle);
		style.setPenWidth(m_lPenWidth);
		style.setSymbolColor(m_lSymbolColor);
		style.setSymbolSize(m_lSymbolSize);
		// A null or empty symbol file name becomes an empty symbol name, so the style never
		// receives null here.
		if (m_pcSymbolFileName != null && !m_pcSymbolFileName.isEmpty()) {
			style.setSymbolName(m_pcSymbolFileName);
		} else {
			style.setSymbolName("");
		}

		return style;
	}
}
