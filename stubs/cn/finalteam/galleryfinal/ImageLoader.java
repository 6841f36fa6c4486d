/*
 * Stand-in for GalleryFinal's image loader type (cn.finalteam.galleryfinal.ImageLoader), which no
 * registry here serves: what the gallery draws its thumbnails through. The app's
 * loader.GlideImageLoader implements it over Glide.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * Draws the image file at path into imageView at width x height, showing defaultDrawable
     * until it is there.
     */
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    /**
     * Called when the gallery closes.
     */
    void clearMemoryCache();
}
