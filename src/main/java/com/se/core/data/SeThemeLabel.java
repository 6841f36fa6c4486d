/*
 * Label theme: names the field whose values label features and the zoom bounds for showing labels,
 * with an optional text style. A static converter turns it into the native theme_label record,
 * handing the nested style to SeTextStyle's converter. getType reports THEME_LABEL.
 */
package com.se.core.data;

import com.se.core.constant.ThemeTypeConstant;
import com.se.map.SVCfiles.theme_label;

public class SeThemeLabel extends SeTheme {
    /**
     * Starts empty, not null, so the converter passes "" as the field name when none was set.
     */
    private String mFieldName = "";
    private double mMarkZoomMax;
    private double mMarkZoomMin;
    private SeTextStyle mTextStyle = null;

    /**
     * A null theme gives null. Otherwise the label zoom bounds map to dMarkZoomMax and
     * dMarkZoomMin. A null text style becomes a null textStyle, and a non-null one has its color's
     * top byte forced to 0xFF by SeTextStyle.convertTotext_style.
     */
    public static theme_label convertTotheme_label(SeThemeLabel theme) {
        theme_label temp = null;
        if (theme == null) {
            temp = null;
        } else {
            temp = new theme_label();
            temp.dMarkZoomMax = theme.getLabelZoomMax();
            temp.dMarkZoomMin = theme.getLabelZoomMin();
            temp.pcFieldName = theme.getFieldName();
            temp.textStyle = SeTextStyle.convertTotext_style(theme.getTextStyle());
        }
        return temp;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public void setFieldName(String value) {
        this.mFieldName = value;
    }

    public double getLabelZoomMax() {
        return mMarkZoomMax;
    }

    /**
     * 设置标签显示的缩放比列尺最大值
     *
     * @param value
     */
    public void setLabelZoomMax(double value) {
        this.mMarkZoomMax = value;
    }

    public double getLabelZoomMin() {
        return mMarkZoomMin;
    }

    /**
     * 设置标签显示的缩放比列尺最小值
     *
     * @param value
     */
    public void setLabelZoomMin(double value) {
        this.mMarkZoomMin = value;
    }

    public SeTextStyle getTextStyle() {
        return mTextStyle;
    }

    public void setTextStyle(SeTextStyle value) {
        this.mTextStyle = value;
    }

    @Override
    public int getType() {
        return ThemeTypeConstant.THEME_LABEL;
    }
}
