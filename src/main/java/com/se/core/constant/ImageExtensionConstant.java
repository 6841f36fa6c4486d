/*
 * Image file extensions, each including its leading dot, so a suffix test such as endsWith matches
 * directly.
 */
package com.se.core.constant;

public interface ImageExtensionConstant {
    /**
     * jpg格式
     */
    String JPG = ".jpg";
    /**
     * png格式
     */
    String PNG = ".png";
    /**
     * gif格式
     */
    String GIF = ".gif";
    /**
     * bmp格式
     */
    String BMP = ".bmp";
}
