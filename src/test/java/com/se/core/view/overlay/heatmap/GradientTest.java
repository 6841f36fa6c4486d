/*
 * Checks the colour map a three-stop gradient produces: its length, the colours at and between the
 * start points, and how opacity scales alpha.
 */
package com.se.core.view.overlay.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GradientTest {

    /**
     * Compares the four 8-bit channels one by one (shifts 0, 8, 16 and 24) and allows a difference
     * of up to 2, because a colour halfway between two stops can round to 0x7f or 0x80.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            int e = (expected >>> shift) & 0xff;
            int a = (actual >>> shift) & 0xff;
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                    Math.abs(e - a) <= 2);
        }
    }

    @Test
    public void colourMapInterpolatesBetweenStartPoints() {
        Gradient gradient = new Gradient(new int[]{0xff0000ff, 0xff00ff00, 0xffff0000},
                new float[]{0f, 0.5f, 1f});
        int[] map = gradient.generateColorMap(1.0);
        assertEquals(1000, map.length);
        assertColor(0xff0000ff, map[0]);
        // Index 250 is halfway from start point 0 to 0.5, so blue falls from 0xff and green rises
        // from 0, and each lands near 0x80.
        assertColor(0xff008080, map[250]);
        assertColor(0xff00ff00, map[500]);
        // Index 749 is about halfway between start points 0.5 and 1, so green and red each sit
        // near 0x80.
        assertColor(0xff808000, map[749]);
        assertColor(0xffff0000, map[999]);
    }

    @Test
    public void opacityScalesAlpha() {
        Gradient gradient = new Gradient(new int[]{0, 0xff0000ff, 0xffff0000},
                new float[]{0f, 0.25f, 1f});
        // With opacity 0.5, the fully opaque stops get alpha 0xff * 0.5, about 0x7f, and the fully
        // transparent first stop stays 0.
        int[] map = gradient.generateColorMap(0.5);
        assertEquals(0, map[0]);
        assertColor(0x7f0000ff, map[250]);
        assertColor(0x7fff0000, map[999]);
    }
}
