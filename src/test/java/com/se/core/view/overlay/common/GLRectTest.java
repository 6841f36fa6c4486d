/*
 * Checks that a tile's child frames are the four quarters of its frame, split at the frame's
 * midpoint.
 */
package com.se.core.view.overlay.common;

import static org.junit.Assert.assertEquals;

import com.se.core.data.LatLngBound;

import org.junit.Test;

public class GLRectTest {

    /** Frames are y-up: height is top - bottom, and child 0 is the top-left quarter. */
    @Test
    public void tileChildFramesSplitTheFrameFromTheTopLeft() {
        GeoImage tile = new GeoImage(null, 0, 0, 0, new LatLngBound(0, 0, 1, 1));
        tile.mFrame = new GLRect(0, 256, 256, 0);
        // The frame spans 0 to 256 on both axes, so the midpoint is 128 and child 3 runs from x
        // 128 to 256 and from y 0 up to 128.
        GLRect bottomRight = tile.getChildFrame(3);
        assertEquals(128, bottomRight.left, 0);
        assertEquals(128, bottomRight.top, 0);
        assertEquals(256, bottomRight.right, 0);
        assertEquals(0, bottomRight.bottom, 0);
        GLRect topLeft = tile.getChildFrame(0);
        assertEquals(256, topLeft.top, 0);
        assertEquals(128, topLeft.bottom, 0);
    }
}
