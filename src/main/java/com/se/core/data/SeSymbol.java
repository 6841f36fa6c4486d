/*
 * Named bitmap symbol whose size is taken from the bitmap when it is built.
 */
package com.se.core.data;

import android.graphics.Bitmap;

public class SeSymbol {
    public String symName = "";
    public Bitmap symContent;
    private int mWidth;
    private int mHeight;

    public SeSymbol(Bitmap content, String name) {
        symContent = content;
        symName = name;
        // With a null bitmap both sizes stay 0; reassigning symContent later does not update them.
        if (content != null) {
            mWidth = content.getWidth();
            mHeight = content.getHeight();
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

}
