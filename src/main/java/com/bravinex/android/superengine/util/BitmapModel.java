/*
 * Writes a Bitmap as a PNG file into the directory given by MchSDCardUtils.getSDCardGPath().
 */
package com.bravinex.android.superengine.util;

import android.graphics.Bitmap;

import com.talratia.util.MchSDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存工具
 */
public class BitmapModel {

    /**
     * 把图片以PNG保存到MchSDCardUtils.getSDCardGPath()目录下，文件名为name
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        // FileOutputStream truncates an existing file, so a file with the same name is
        // overwritten.
        File file = new File(MchSDCardUtils.getSDCardGPath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An I/O failure, such as a missing directory, is only printed, and the method returns
            // normally without telling the caller.
            e.printStackTrace();
        }
    }
}
