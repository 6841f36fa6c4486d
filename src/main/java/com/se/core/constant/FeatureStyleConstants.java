/*
 * Default symbol, pen and brush settings, with each color held as one packed int value.
 */
package com.se.core.constant;

public interface FeatureStyleConstants {

    //Symbol style
    int SYMBOLSIZE = 16;
    int SYMBOLCOLOR = 0xff8cabe3;
    /**
     * The symbol file name keeps its .png extension here; SeStyle.setSymbolName strips that
     * suffix.
     */
    String SYMBOLNAME = "default_se.png";
    //Pen Style
    int LINECOLOR = 0xff000000;
    int LINEWIDTH = 1;
    //Brush Style
    int BRUSHCOLOR = 0xffffc0cb;
    int BRUSHBACKCOLOR = -1;
}
