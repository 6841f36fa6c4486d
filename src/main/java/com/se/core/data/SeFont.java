/*
 * Text font settings: typeface, font name, size and color, held in public fields.
 */
package com.se.core.data;

import android.graphics.Typeface;

import com.se.map.SVCfiles.XtRGBAColor;

public class SeFont {
    /**
     * 字体类型
     */
    public Typeface mTypeFace;
    /**
     * 字体名称
     */
    public String mFontName;
    /**
     * 字体大小
     */
    public int mTextSize;
    /**
     * 字体颜色
     */
    public XtRGBAColor mTextColor;

    /**
     * Stores each argument reference as given, without copying or checking for null.
     */
    public SeFont(Typeface typeface, String fontName, int textSize, XtRGBAColor textColor) {
        mTypeFace = typeface;
        mFontName = fontName;
        mTextSize = textSize;
        mTextColor = textColor;
    }
}
