package com.talratia.interfaces;

/**
 * Told by PullableRecyclerView which way the list scrolls: up towards its top, or down.
 */
public interface RecyclerScrolled {

    void onScrollUp();

    void onScrollDown();
}
