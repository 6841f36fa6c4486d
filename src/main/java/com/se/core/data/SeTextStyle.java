/*
 * Converts text styles between the Java-side SeTextStyle and the native text_style record. Each
 * direction maps null to null, and otherwise copies color, font height and font name field by
 * field. Only the Java-to-native direction alters a value: it forces the color's top byte to all
 * ones.
 */
package com.se.core.data;

import com.se.map.SVCfiles.text_style;

public class SeTextStyle {

    private String pcFontName;
    public short nFontHeight;
    public int nColor;

    public SeTextStyle() {
        // The font name starts as an empty string, so getFontName returns "" until it is set. A
        // later setFontName(null) still stores null.
        this.pcFontName = "";
    }

    public static SeTextStyle createTextStyle(text_style temp) {
        SeTextStyle style = null;
        if (temp == null) {
            style = null;
        } else {
            style = new SeTextStyle();
            style.setColor(temp.nColor);
            style.setFontHeight(temp.nFontHeight);
            style.setFontName(temp.pcFontName);
        }
        return style;
    }

    public static text_style convertTotext_style(SeTextStyle style) {
        text_style temp = null;
        if (style == null) {
            temp = null;
        } else {
            temp = new text_style();
            // OR-ing with 0xFF000000 sets the top 8 bits and leaves the low 24 unchanged:
            // 0x00336699 becomes 0xFF336699, and a color whose top byte is already 0xFF passes
            // through as is.
            temp.nColor = 0xFF000000 | style.getColor();
            temp.nFontHeight = style.getFontHeight();
            temp.pcFontName = style.getFontName();
        }
        return temp;
    }

    public String getFontName() {
        return pcFontName;
    }

    public void setFontName(String value) {
        this.pcFontName = value;
    }

    public short getFontHeight() {
        return nFontHeight;
    }

    public void setFontHeight(short value) {
        this.nFontHeight = value;
    }

    public int getColor() {
        return nColor;
    }

    public void setColor(int value) {
        this.nColor = value;
    }
}
