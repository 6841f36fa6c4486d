/*
 * Serves as GalleryFinal's image loader, using Glide to load local files as thumbnails sized to
 * the requested width and height, and clears Glide's memory cache on request.
 */
package com.bravinex.android.superengine.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal的图片加载器：用Glide加载本地图片缩略图
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * Remembered from the last displayImage call, so clearMemoryCache does nothing until an image
     * has been displayed once.
     */
    private Context context;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The application context is stored rather than the activity, so the field does not hold
        // on to an activity.
        context = activity.getApplicationContext();
        // 本地文件不写磁盘缓存
        Glide.with(activity).load(new File(path)).placeholder(defaultDrawable).error(defaultDrawable)
                .override(width, height).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(imageView);
    }

    /**
     * Clears only Glide's memory cache; the disk cache is not touched.
     */
    @Override
    public void clearMemoryCache() {
        if (context != null)
            Glide.get(context).clearMemory();
    }
}
