/*
 * Stand-in for GalleryFinal's CoreConfig (cn.finalteam.galleryfinal.CoreConfig), which no
 * registry here serves: the context the gallery starts from, its image loader, theme and scroll
 * listener.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;
    final ThemeConfig themeConfig;
    final PauseOnScrollListener pauseOnScrollListener;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        pauseOnScrollListener = builder.pauseOnScrollListener;
    }

    public static class Builder {

        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private PauseOnScrollListener pauseOnScrollListener;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        /**
         * Each open call here brings its own FunctionConfig.
         */
        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        /**
         * The gallery here has no animations to leave out.
         */
        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            this.pauseOnScrollListener = pauseOnScrollListener;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
