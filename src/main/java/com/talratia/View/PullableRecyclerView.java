/*
 * Reports each scroll of this list to one RecyclerScrolled listener, set through
 * setRecyclerScrolled, as either onScrollUp or onScrollDown.
 */
package com.talratia.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talratia.interfaces.RecyclerScrolled;

/**
 * The list inside a PullToRefreshLayout: it tells its RecyclerScrolled which way it scrolls.
 */
public class PullableRecyclerView extends RecyclerView {

    /**
     * Optional listener; while it is null, scrolls are reported to no one, and setting another one
     * replaces it.
     */
    private RecyclerScrolled recyclerScrolled;

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRecyclerScrolled(RecyclerScrolled recyclerScrolled) {
        this.recyclerScrolled = recyclerScrolled;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (recyclerScrolled != null) {
            // dy is this scroll's vertical change: negative means the content moved towards the
            // top. A dy of 0, as in a sideways-only scroll, calls neither method.
            if (dy < 0) {
                recyclerScrolled.onScrollUp();
            } else if (dy > 0) {
                recyclerScrolled.onScrollDown();
            }
        }
    }
}
