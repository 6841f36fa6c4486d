/*
 * Splits packed color integers into channels: the RGB getters take bits 16-23, 8-15 and 0-7, and
 * getARGB returns alpha, red, green and blue in that order.
 */
package com.se.core.utils;

public class ColorUtils {


	public static int getRed(int rgb24) {
		return (((rgb24) >> 16) & 0xFF);
	}

	public static int getGreen(int rgb24) {
		return (((rgb24) >> 8) & 0xFF);
	}

	public static int getBlue(int rgb24) {
		return ((rgb24) & 0xFF);
	}

    public static int[] getARGB(int argb32) {
       
         int[] ARGBValue = new int[]{0x00, 0x00, 0x00, 0x00};

        // The unsigned shift keeps alpha in 0 to 255; a signed shift would turn alpha 0xFF into
        // -1.
        ARGBValue[0] = (argb32 >>> 24);        // alpha
        ARGBValue[1] = ((argb32 >> 16) & 0xFF);  // red   
        ARGBValue[2] = ((argb32 >> 8) & 0xFF);   // green 
        ARGBValue[3] = (argb32 & 0xFF);          // blue  

        return ARGBValue;
    }
}
