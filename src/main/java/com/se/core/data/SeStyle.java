/*
 * Drawing style for symbols, lines and fills, with colors kept as integers. convertToGeometryStyle
 * copies every field into the native geo_style and sets each color's top byte to 0xff.
 */
package com.se.core.data;

import com.se.map.SVCfiles.geo_style;

public class SeStyle {
    /**
     * 符号大小
     * */
    private int mSymbolSize;
    /**
     * 符号文件路径
     * */
    private String mSymbolFileName = "";
    /**
     * 符号颜色
     * */
    private int mSymbolColor = 0;
    /**
     * 线样式
     * */
    private int mPenStyle = 0;
    /**
     * 线宽
     * */
    private int mPenWidth = 1;
    /**
     * 线颜色
     **/
    private int mPenColor = 0;
    /**
     * 填充样式
     */
    private int mBrushStyle = 0;
    /**
     * 填充颜色
     * */
    private int mBrushColor = 0;
    /**
     * 填充背景色
     * */
    private int mBrushBackColor = 0;

    public String getSymbolName() {
        return mSymbolFileName;
    }

    /**
     * Null or empty names are ignored and keep the old value. A name ending in .png keeps only the
     * part before its first dot: default_se.png becomes default_se, and a.b.png becomes a. The
     * test is case-sensitive, so .PNG names are kept whole.
     */
    public void setSymbolName(String value) {
        if (value == null || value.isEmpty())
            return;
        if (value.endsWith(".png"))
            mSymbolFileName = value.split("\\.")[0];
        else
            mSymbolFileName = value;
    }

    public int getSymbolSize() {
        return mSymbolSize;
    }

    public void setSymbolSize(int value) {
        mSymbolSize = value;
    }

    public int getSymbolColor() {
        return mSymbolColor;
    }

    public void setSymbolColor(int value) {
        mSymbolColor = value;
    }

    public int getPenStyle() {
        return mPenStyle;
    }

    public void setPenStyle(int value) {
        mPenStyle = value;
    }

    public int getPenWidth() {
        return mPenWidth;
    }

    public void setPenWidth(int value) {
        mPenWidth = value;
    }

    public int getPenColor() {
        return mPenColor;
    }

    public void setPenColor(int value) {
        mPenColor = value;
    }

    public int getBrushStyle() {
        return mBrushStyle;
    }

    public void setBrushStyle(int value) {
        mBrushStyle = value;
    }

    public int getBrushColor() {
        return mBrushColor;
    }

    public void setBrushColor(int value) {
        mBrushColor = value;
    }

    public int getBrushBackColor() {
        return mBrushBackColor;
    }

    public void setBrushBackColor(int value) {
        mBrushBackColor = value;
    }

    public static geo_style convertToGeometryStyle(SeStyle style) {
        // A null style gives null.
        if (style == null)
            return null;
        geo_style geoStyle = new geo_style();
        // OR with 0xff << 24 sets the top byte to 0xff and keeps the low 24 bits: 0x00123456
        // becomes 0xff123456. Whatever top byte was stored is ignored.
        geoStyle.m_lBrushBackColor = (0xff << 24) | style.mBrushBackColor;
        geoStyle.m_lBrushColor = (0xff << 24) | style.mBrushColor;
        geoStyle.m_lBrushStyle = style.mBrushStyle;
        geoStyle.m_lPenColor = (0xff << 24) | style.mPenColor;
        geoStyle.m_lPenStyle = style.mPenStyle;
        geoStyle.m_lPenWidth = style.mPenWidth;
        geoStyle.m_lSymbolColor = (0xff << 24) | style.mSymbolColor;
        geoStyle.m_lSymbolSize = style.mSymbolSize;
        // The symbol name goes over as stored, so a .png suffix is already stripped.
        geoStyle.m_pcSymbolFileName = style.mSymbolFileName;
        return geoStyle;
    }

}
