package com.se.core.utils;

import com.se.core.constant.FeatureStyleConstants;
import com.se.core.data.SeStyle;

/**
 * Function: This class is used to create object of {@link SeStyle}
 * @ClassName: StyleUtils
 */
public final class StyleUtils implements FeatureStyleConstants{

    // used to create a default feature style
    public static SeStyle createDefaultFeatureStyle() {
        // DrawUtils.draw uses this style whenever it is given a null style.
        SeStyle style = new SeStyle();
        // 以下为点的默认显示样式
        style.setSymbolName(SYMBOLNAME);
        // Colours are packed ARGB ints. Negative values carry an alpha of 0xFF, e.g. -16777216 is
        // 0xFF000000.
        style.setSymbolColor(SYMBOLCOLOR);// 默认符号颜色为浅蓝色
        style.setSymbolSize(SYMBOLSIZE);// 默认符号大小为16像素
        // 以下为线的默认显示样式
        style.setPenColor(LINECOLOR);// 默认线色为黑色
        style.setPenWidth(LINEWIDTH);// 默认线宽度为1像素
        // 以下为面的默认显示样式
        style.setBrushBackColor(BRUSHBACKCOLOR);// 默认位图背景色（图案中透明部分的颜色）为白色
        style.setBrushColor(BRUSHCOLOR);// 默认位图前景色（图案颜色）为粉色
        return style;
    }

    // used to create a default selection style
    public static SeStyle createDefaultSelectionStyle() {
        // No symbol name or brush back colour is set here, so those keep the defaults of a new
        // SeStyle.
        SeStyle style = new SeStyle();
        // 以下为点的默认显示样式
        style.setSymbolColor(-65536);// 默认符号颜色为红色
        style.setSymbolSize(16);// 默认符号大小为16像素
        // 以下为线的默认显示样式
        style.setPenColor(-65536);// 默认线色为红色
        style.setPenWidth(4);// 默认线宽度为4像素
        // 以下为面的默认显示样式
        style.setBrushColor(-65536);// 默认位图前景色（图案颜色）为红色
        return style;
    }

}
