/*
 * Range theme: a field name, a numeric min and max, start and end colors, and a range count, with
 * getType reporting THEME_RANGE. A static converter copies these into the native theme_range
 * record. Min, max, colors and count pass through unchanged: their order, sign and count are not
 * checked here.
 */
package com.se.core.data;

import com.se.core.constant.ThemeTypeConstant;
import com.se.map.SVCfiles.theme_range;

public class SeThemeRange extends SeTheme {
    /**
     * Unlike the label theme, this field has no initializer, so it stays null until setFieldName
     * is called and is passed to the native record as null.
     */
    private String mFieldName;
    /**
     * Min, max, both colors and the range count all default to zero, so an unconfigured theme
     * converts to an all-zero range apart from the field name.
     */
    private double mMax = 0.0;
    private double mMin = 0.0;
    private int mStartColor = 0;
    private int mEndColor = 0;
    private int mRangeCount = 0;

    /**
     * A null theme gives null. Start and end colors go to crStart and crEnd as given; unlike text
     * styles, their top byte is not forced.
     */
    public static theme_range convertTotheme_range(SeThemeRange theme) {
        theme_range temp = null;
        if (theme == null) {
            temp = null;
        } else {
            temp = new theme_range();
            temp.crEnd = theme.getEndColor();
            temp.crStart = theme.getStartColor();
            temp.dMax = theme.getMax();
            temp.dMin = theme.getMin();
            temp.nRangeCount = theme.getRangeCount();
            temp.pcFieldName = theme.getFieldName();
        }
        return temp;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public void setFieldName(String value) {
        mFieldName = value;
    }

    public double getMax() {
        return mMax;
    }

    public void setMax(double mMax) {
        this.mMax = mMax;
    }

    public double getMin() {
        return mMin;
    }

    public void setMin(double mMin) {
        this.mMin = mMin;
    }

    public int getStartColor() {
        return mStartColor;
    }

    public void setStartColor(int mStartColor) {
        this.mStartColor = mStartColor;
    }

    public int getEndColor() {
        return mEndColor;
    }

    public void setEndColor(int mEndColor) {
        this.mEndColor = mEndColor;
    }

    public int getRangeCount() {
        return mRangeCount;
    }

    public void setRangeCount(int mRangeCount) {
        this.mRangeCount = mRangeCount;
    }

    @Override
    public int getType() {
        return ThemeTypeConstant.THEME_RANGE;
    }
}
