/*
 * Hooks GalleryFinal's scroll pause callbacks to Glide: pause holds the pending requests for the
 * listener's activity and resume restarts them. The two constructor flags go straight to the base
 * class.
 */
package com.bravinex.android.superengine.loader;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * GalleryFinal列表滑动时暂停Glide加载，停止后恢复
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        Glide.with(getActivity()).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(getActivity()).pauseRequests();
    }
}
