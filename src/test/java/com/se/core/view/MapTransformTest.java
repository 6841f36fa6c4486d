package com.se.core.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;

import org.junit.Before;
import org.junit.Test;

public class MapTransformTest {

    private MapTransform tf;

    @Before
    public void setUp() {
        // 800x600 pixels showing map point (10, 20) in the middle, 2 pixels per map unit.
        tf = new MapTransform();
        tf.Viewport = new Rect(0, 0, 800, 600);
        tf.setTransform(10, 20, 2);
        tf.update();
    }

    @Test
    public void viewAndMapConvertBothWaysWithYFlipped() {
        Pixel p = tf.mapToView(new LatLng(110, 70));
        assertEquals(600, p.getX(), 1e-3);
        assertEquals(200, p.getY(), 1e-3);
        LatLng back = tf.viewToMap(p);
        assertEquals(110, back.getLongitude(), 1e-6);
        assertEquals(70, back.getLatitude(), 1e-6);
    }

    @Test
    public void offsetCenterByPixelMovesTheCentreAtTheCurrentScale() {
        LatLng grabbed = tf.viewToMap(new Pixel(300, 400));
        // A scroll of 40 px left and 30 px down: the point under the finger follows it.
        tf.offsetCenterByPixel(40, -30);
        tf.update();
        assertEquals(30, tf.CenterX, 1e-6);
        assertEquals(35, tf.CenterY, 1e-6);
        Pixel p = tf.mapToView(grabbed);
        assertEquals(260, p.getX(), 1e-3);
        assertEquals(430, p.getY(), 1e-3);
    }
}
