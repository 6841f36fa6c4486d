/*
 * Checks heat-map drawing on a live map by polling screen captures until heat appears. Pixels are
 * compared with the plain tile colour to tell heat from background, and the red channel around a
 * point shows where the heat peaks. Each test opens its own MapHost, and the shared teardown
 * destroys it.
 */
package com.se.core.view;

import static com.bravinex.android.superengine.AppTestSupport.waitFor;
import static com.se.core.view.MapHost.TILE_COLOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.view.overlay.heatmap.HeatMap;
import com.se.core.view.overlay.heatmap.HeatMapOverlay;
import com.se.core.view.overlay.heatmap.WeightedLatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class HeatMapTest {

    private MapHost host;

    @After
    public void tearDown() {
        host.map.onDestroy();
    }

    private static int red(Bitmap cut, float x, float y) {
        return Color.red(cut.getPixel((int) x, (int) y));
    }

    /** The heat map's picture once the point shows heat, hottest at the point. */
    private Bitmap waitForHeat(LatLng point) throws InterruptedException {
        // Polls up to 400 times, 50 ms apart (about 20 s), while the point still shows the plain
        // tile colour. After that the last capture is returned as is, leaving the caller's
        // assertion to fail.
        Bitmap cut = host.map.getMapScreenCut();
        for (int i = 0; i < 400 && host.pixel(cut, point) == TILE_COLOR; i++) {
            Thread.sleep(50);
            cut = host.map.getMapScreenCut();
        }
        return cut;
    }

    private void assertHottestAt(Bitmap cut, LatLng point) {
        Pixel p = host.view(point);
        // Heat must peak at the point, above the pixels 6 px to its left and right, and fall off
        // evenly: opposite neighbours on each axis may differ by at most 20 in red.
        int hot = red(cut, p.getX(), p.getY());
        int left = red(cut, p.getX() - 6, p.getY());
        int right = red(cut, p.getX() + 6, p.getY());
        assertTrue(hot > left && hot > right);
        assertEquals(left, right, 20);
        assertEquals(red(cut, p.getX(), p.getY() - 6), red(cut, p.getX(), p.getY() + 6), 20);
    }

    @Test
    public void heatMapOverlayDrawsAroundItsPoints() throws Exception {
        host = new MapHost().open();
        HeatMapOverlay overlay = new HeatMapOverlay(host.map.getOverLayManager());
        LatLng point = host.at(host.cx, host.cy);
        overlay.setData(Collections.singletonList(new WeightedLatLng(point, 2.0)));
        overlay.setRadius(20);
        overlay.addToManager();
        // The canvas layer's thread may be drawing it at the same time.
        Bitmap cut = waitForHeat(point);
        assertNotEquals(TILE_COLOR, host.pixel(cut, point));
        // 40 px lies beyond the 20 px radius, so the heat must not reach there.
        assertEquals(TILE_COLOR, cut.getPixel((int) host.cx + 40, (int) host.cy));

        // New data shows while the view stays still.
        LatLng moved = host.at(host.cx + 60, host.cy);
        // Replacing the data alone, with no pan or refresh, must redraw the heat 60 px to the
        // right.
        overlay.setData(Collections.singletonList(new WeightedLatLng(moved, 2.0)));
        assertNotEquals(TILE_COLOR, host.pixel(waitForHeat(moved), moved));
    }

    @Test
    public void mapHeatMapShowsAtItsPointsAndFollowsAPan() throws Exception {
        host = new MapHost().open();
        SMap map = host.map;
        LatLng point = host.at(host.cx + 60, host.cy);
        HeatMap heatMap = new HeatMap.Builder().smap(map).data(Collections.singletonList(point)).build();
        map.addHeatMap(heatMap);
        assertHottestAt(waitForHeat(point), point);

        // A drag of -60, -20 px in two steps. The pause lets it settle before the next capture.
        host.drag(new float[]{200, 200}, new float[]{170, 190}, new float[]{140, 180});
        Thread.sleep(500);
        // host.view is worked out again after the pan, so the peak must have moved with its map
        // position.
        assertHottestAt(waitForHeat(point), point);

        map.removeHeatMap();
        // The capture taken right after removal, with no waiting, must already show only tile at
        // the point.
        assertEquals(TILE_COLOR, host.pixel(map.getMapScreenCut(), point));
    }

    @Test
    public void heatMapsKeepTheirOwnPictures() throws Exception {
        host = new MapHost().open();
        SMap map = host.map;
        LatLng shown = host.at(host.cx - 60, host.cy);
        final LatLng other = host.at(host.cx + 60, host.cy);
        map.addHeatMap(new HeatMap.Builder().smap(map).data(Collections.singletonList(shown)).build());
        waitForHeat(shown);
        // A second heat map's own picture, once built, leaves the map's one as it was.
        final HeatMap second = new HeatMap.Builder().smap(map).data(Collections.singletonList(other)).build();
        final Bitmap own = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        // Redraws the second heat map into its own bitmap until that bitmap has a non-zero pixel
        // at its point. The second map is never added to the map, so the capture must still show
        // heat only at the first point.
        waitFor(() -> {
            second.draw(new Canvas(own));
            return host.pixel(own, other) != 0;
        });
        Bitmap cut = map.getMapScreenCut();
        assertNotEquals(TILE_COLOR, host.pixel(cut, shown));
        assertEquals(TILE_COLOR, host.pixel(cut, other));
    }
}
