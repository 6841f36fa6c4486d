package com.talratia.util;

import android.content.Context;

import com.talratia.BaseAppLication.MchApplication;

import java.io.File;

public class MchSDCardUtils {

    /**
     * The app's folder on external storage (its internal files folder when there is none),
     * created if missing, with a trailing separator: files the app saves go here.
     */
    public static String getSDCardGPath() {
        Context context = MchApplication.get();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Bytes in file, or in every file under it when it is a folder; 0 when it does not exist.
     */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }
}
