/*
 * Stand-in for Umeng social's image attachment (com.umeng.socialize.media.UMImage), which no
 * registry here serves: an image given by its address or as a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private String url;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        if (url != null) {
            return "image " + url;
        }
        return bitmap == null ? "image (none)" : "image " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
