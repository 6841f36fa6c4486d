/*
 * Checks that overlays drawn by the OverlayManager land in the map's screen cut, that taps and
 * long presses reach their listeners, and that the hit tests, angle, sort, tile-range and buffer
 * helpers behind them work. Each test opens the workspace through MapHost, whose base tiles are
 * all TILE_COLOR, so any pixel of another colour was drawn by an overlay. Positions are chosen in
 * view pixels around the centre (cx, cy) and turned into map points with host.at. They stay within
 * the 160 px above and below the middle that the open workspace covers. The map is destroyed after
 * each test.
 */
package com.se.core.view;

import static com.se.core.view.MapHost.TILE_COLOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.se.core.constant.TextAlignConstant;
import com.se.core.data.LatLng;
import com.se.core.data.LatLngBound;
import com.se.core.view.overlay.Arc;
import com.se.core.view.overlay.Circle;
import com.se.core.view.overlay.Dot;
import com.se.core.view.overlay.Marker;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.OverlayManager;
import com.se.core.view.overlay.Polygon;
import com.se.core.view.overlay.Polyline;
import com.se.core.view.overlay.Text;
import com.se.core.view.overlay.common.CanvasBitmap;
import com.se.core.view.overlay.common.GeoImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class OverlaysTest {

    private MapHost host;
    private OverlayManager om;
    private float cx;
    private float cy;

    @Before
    public void setUp() throws Exception {
        host = new MapHost().open();
        om = host.map.getOverLayManager();
        cx = host.cx;
        cy = host.cy;
    }

    @After
    public void tearDown() {
        host.map.onDestroy();
    }

    /** Pixels in a box that are not the map's own. */
    private static int drawn(Bitmap cut, float left, float top, float right, float bottom) {
        // Counts pixels in the half-open box from left to right and top to bottom, with the start
        // values truncated to int; a box of (0, 0, 2, 1) checks two pixels, and zero means nothing
        // was drawn there.
        int count = 0;
        for (int x = (int) left; x < right; x++) {
            for (int y = (int) top; y < bottom; y++) {
                if (cut.getPixel(x, y) != TILE_COLOR) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Truncates the float view coordinates, because cx and cy are halves and can end in .5.
     */
    private int pixel(Bitmap cut, float x, float y) {
        return cut.getPixel((int) x, (int) y);
    }

    @Test
    public void overlaysDrawIntoTheMapPicture() {
        Marker marker = new Marker(om);
        marker.setPosition(host.at(cx - 100, cy - 130));
        marker.setFontColor(Color.BLUE);
        marker.addToManager();
        Text rotated = new Text(om);
        rotated.setPosition(host.at(cx + 90, cy - 140));
        rotated.setText("WWW");
        rotated.setFontSize(24);
        rotated.setFontColor(Color.BLACK);
        rotated.setAlign(TextAlignConstant.ALIGN_LEFT, TextAlignConstant.ALIGN_BOTTOM);
        // The text is aligned left and bottom at (cx+90, cy-140) and then rotated 90 degrees; the
        // checks below expect ink from cy-138 down to cy-80 and none to the left of the anchor.
        rotated.setRotate(90);
        rotated.addToManager();
        Dot dot = new Dot(om);
        dot.setCenter(host.at(cx - 100, cy - 20));
        dot.setColor(Color.GREEN);
        dot.addToManager();
        Circle circle = new Circle(om);
        circle.setCenter(host.at(cx, cy + 60));
        // 30 pixels in metres, at about 40075 km to 360 degrees.
        circle.setRadius((int) (30 * 4.007501668557849E07 / 360 / host.map.getMapScale()));
        circle.setFillColor(Color.BLUE);
        circle.addToManager();
        Polyline line = new Polyline(om);
        line.setPoints(Arrays.asList(host.at(cx - 140, cy + 110), host.at(cx - 20, cy + 110)));
        line.setWidth(9);
        line.setColor(Color.MAGENTA);
        line.addToManager();
        Polyline dotted = new Polyline(om);
        dotted.setPoints(Arrays.asList(host.at(cx - 140, cy + 140), host.at(cx - 20, cy + 140)));
        dotted.setDottedLine(true);
        dotted.setWidth(2);
        dotted.addToManager();
        Polygon polygon = new Polygon(om);
        polygon.setPoints(Arrays.asList(host.at(cx + 40, cy - 70), host.at(cx + 140, cy - 70), host.at(cx + 90, cy + 10)));
        polygon.setFillColor(Color.YELLOW);
        polygon.addToManager();
        Arc arc = new Arc(om);
        arc.setPoints(host.at(cx + 40, cy + 100), host.at(cx + 80, cy + 60), host.at(cx + 120, cy + 100));
        arc.setWidth(5);
        arc.setColor(Color.RED);
        arc.addToManager();

        Bitmap cut = host.map.getMapScreenCut();
        assertEquals(Color.BLUE, pixel(cut, cx - 100, cy - 130));
        // Turned a quarter clockwise, the text runs down from its anchor.
        assertTrue(drawn(cut, cx + 88, cy - 138, cx + 112, cy - 80) > 50);
        assertEquals(0, drawn(cut, cx + 40, cy - 158, cx + 86, cy - 142));
        assertEquals(Color.GREEN, pixel(cut, cx - 100, cy - 20));
        // The circle's centre is at cy+60 and its radius is about 30 px, so cy+86 (26 px out) is
        // inside and cy+95 (35 px out) is outside; the metre radius is cut to an int, which makes
        // it slightly smaller.
        assertEquals(Color.BLUE, pixel(cut, cx, cy + 86));
        assertEquals(TILE_COLOR, pixel(cut, cx, cy + 95));
        // The line at cy+110 is 9 px wide, so cy+113 lies within its half-width of 4.5 px.
        assertEquals(Color.MAGENTA, pixel(cut, cx - 80, cy + 113));
        // This is a one-pixel row, 100 px long, along the dotted line; between 20 and 80 drawn
        // pixels means dashes with gaps, neither a solid line nor nothing.
        int dashes = drawn(cut, cx - 130, cy + 140, cx - 30, cy + 141);
        assertTrue(dashes > 20 && dashes < 80);
        // (cx+90, cy-40) lies inside the triangle, whose top edge is at cy-70 and whose apex is at
        // cy+10.
        assertEquals(Color.YELLOW, pixel(cut, cx + 90, cy - 40));
        assertEquals(Color.RED, pixel(cut, cx + 80, cy + 60));
        // The three arc points lie on a circle centred at (cx+80, cy+100) with radius 40; its
        // bottom (cx+80, cy+140) is on that circle but outside the drawn span, so it keeps the
        // tile colour.
        assertEquals(TILE_COLOR, pixel(cut, cx + 80, cy + 140));

        // After the removal a fresh cut must show only tiles where the marker and the polygon
        // were.
        om.removeAllOverlay();
        cut = host.map.getMapScreenCut();
        assertEquals(TILE_COLOR, pixel(cut, cx - 100, cy - 130));
        assertEquals(TILE_COLOR, pixel(cut, cx + 90, cy - 40));
    }

    @Test
    public void tapsReachTheOverlaysListeners() {
        // The single-click and long-click listeners all add to this one list, so the assertion
        // checks both which overlays fired and in what order.
        final List<Object> clicked = new ArrayList<Object>();
        Overlay.OnSingleClickListener onClick = new Overlay.OnSingleClickListener() {
            @Override
            public void onSingleClick(Overlay ov) {
                clicked.add(ov);
            }
        };
        Marker marker = new Marker(om);
        marker.setPosition(host.at(cx - 100, cy - 130));
        marker.setOnSingleClickListener(onClick);
        marker.addToManager();
        Polyline line = new Polyline(om);
        line.setPoints(Arrays.asList(host.at(cx - 80, cy + 20), host.at(cx - 80, cy + 140)));
        line.setOnSingleClickListener(onClick);
        line.addToManager();
        Polygon polygon = new Polygon(om);
        polygon.setPoints(Arrays.asList(host.at(cx + 40, cy - 70), host.at(cx + 140, cy - 70), host.at(cx + 90, cy + 10)));
        polygon.setOnLongClickListener(new Overlay.OnLongClickListener() {
            @Override
            public void onLongClick(Overlay ov) {
                clicked.add(ov);
            }
        });
        polygon.addToManager();

        // This tap is 2 px off the marker's point; MapHost.tap waits out the double-tap timeout,
        // so each tap counts as a separate single tap.
        host.tap(cx - 98, cy - 132);
        // Within 15 px beside a line, and beyond.
        host.tap(cx - 70, cy + 80);
        // This tap is 30 px from the vertical line at cx-80, so only the tap before it adds the
        // line, and the line appears once in the expected list.
        host.tap(cx - 50, cy + 80);
        // The long press falls inside the triangle, and only the polygon has a long-click
        // listener.
        host.longPress(cx + 90, cy - 40);
        assertEquals(Arrays.<Object>asList(marker, line, polygon), clicked);

        final List<Object> selected = new ArrayList<Object>();
        // In selected mode, taps go to the manager's selection listeners: the first tap hits the
        // polygon, which has no single-click listener, and the second hits nothing, so the map
        // itself is reported.
        host.map.setOverlaySelectedMode(true);
        om.setOnOverlaySelectedListener(new OverlayManager.OnOverlaySelectedListener() {
            @Override
            public void OverlaySelected(Overlay ov) {
                selected.add(ov);
            }
        });
        om.setOnOverlaySelectedNothingListener(new OverlayManager.OnOverlaySelectedNothingListener() {
            @Override
            public void OverlaySelectedNothing(SMap m) {
                selected.add(m);
            }
        });
        host.tap(cx + 90, cy - 40);
        host.tap(cx + 100, cy + 120);
        assertEquals(Arrays.<Object>asList(polygon, host.map), selected);
        // The click position is the map point of the last tap and must match host.at for the same
        // pixel.
        LatLng position = host.map.getCurrentClickPosition();
        assertEquals(host.at(cx + 100, cy + 120).getLongitude(), position.getLongitude(), 1e-9);
        assertEquals(host.at(cx + 100, cy + 120).getLatitude(), position.getLatitude(), 1e-9);
    }

    @Test
    public void arcIsHitAlongItsDrawnSpanOnly() {
        Arc upper = new Arc(om);
        // The arc runs through the left, top and right of a circle of radius 40 around the centre,
        // so (cx, cy-38) is 2 px inside its top and (cx, cy+38) is on the undrawn lower half.
        upper.setPoints(host.at(cx - 40, cy), host.at(cx, cy - 40), host.at(cx + 40, cy));
        assertTrue(upper.hitTest(cx, cy - 38));
        assertFalse(upper.hitTest(cx, cy + 38));
        // An arc across the 0 degree direction, on the circle's right.
        Arc right = new Arc(om);
        right.setPoints(host.at(cx, cy - 40), host.at(cx + 40, cy), host.at(cx, cy + 40));
        // (cx+39, cy) lies at 0 degrees, inside the span that wraps from the top to the bottom,
        // while (cx-39, cy) lies at 180 degrees, outside it.
        assertTrue(right.hitTest(cx + 39, cy));
        assertFalse(right.hitTest(cx - 39, cy));
        // Three points on one line have no circle, so the arc is neither drawn nor hit.
        double lat = host.at(cx, cy).getLatitude();
        Arc flat = new Arc(om);
        // All three points share one latitude, so they are exactly in line in map units.
        flat.setPoints(new LatLng(host.at(cx - 40, cy).getLongitude(), lat), new LatLng(host.at(cx, cy).getLongitude(), lat),
                new LatLng(host.at(cx + 40, cy).getLongitude(), lat));
        flat.addToManager();
        // Drawing a cut passes the flat arc through a draw before its hit test is checked.
        host.map.getMapScreenCut();
        assertFalse(flat.hitTest(cx, cy));
    }

    @Test
    public void aRightwardSegmentLiesAtZeroDegrees() {
        assertEquals(0, Polyline.getXYAnagle(0, 0, 10, 0), 1e-9);
    }

    @Test
    public void centredTextSpreadsBothSidesOfItsAnchor() {
        Text text = new Text(om);
        text.setPosition(host.at(cx, cy - 100));
        text.setText("WWWW");
        text.setFontSize(24);
        text.setFontColor(Color.BLACK);
        text.setAlign(TextAlignConstant.ALIGN_CENTER_HORIZONTAL, TextAlignConstant.ALIGN_BOTTOM);
        text.addToManager();
        Bitmap cut = host.map.getMapScreenCut();
        // "WWWW" at 24 px is centred on cx; each box spans 38 px on one side of the anchor, above
        // its bottom line, leaving out the 4 px around cx, and both boxes must hold ink.
        assertNotEquals(0, drawn(cut, cx - 40, cy - 120, cx - 2, cy - 100));
        assertNotEquals(0, drawn(cut, cx + 2, cy - 120, cx + 40, cy - 100));
    }

    @Test
    public void tilesSortNearestFirstAndEqualDistancesCompareEqual() {
        // SortByRadius is an inner class, so it needs an Overlay instance; here it is centred on
        // tile (10, 10).
        Overlay.SortByRadius byRadius = host.map.mBaseOverlay.new SortByRadius(10, 10);
        List<GeoImage> tiles = new ArrayList<GeoImage>();
        for (int x = 5; x <= 15; x++) {
            for (int y = 5; y <= 15; y++) {
                tiles.add(new GeoImage(null, x, y, 4, null));
            }
        }
        // The first tile is (5, 5) and the last is (15, 15); both are the square root of 50 away
        // from (10, 10), so they compare as equal.
        assertEquals(0, byRadius.compare(tiles.get(0), tiles.get(tiles.size() - 1)));
        // A seeded shuffle gives a mixed but repeatable order, and sorting must then bring the
        // nearest tile, (10, 10), to the front.
        Collections.shuffle(tiles, new Random(1));
        Collections.sort(tiles, byRadius);
        assertEquals(10, tiles.get(0).X);
        assertEquals(10, tiles.get(0).Y);
    }

    @Test
    public void tileRowsCoverTheViewsEdges() {
        Overlay base = host.map.mBaseOverlay;
        MapTransform t = host.map.getMapTransform();
        int level = base.currentLevel();
        LatLngBound root = base.mGeoCacheLevel.getRootBound();
        // h is one tile row's height at the current level: the root height divided by 2 to the
        // power of the level.
        double h = root.getHeight() / (1 << level);
        LatLngBound view = t.getMapViewBound();
        // Moves the view's bottom edge 1/128 of a tile below a row boundary.
        double bottom = root.getTop() - Math.ceil((root.getTop() - view.getBottom()) / h) * h - h / 128;
        // Shifting the centre moves both edges of the view by the same amount, so the bottom edge
        // lands on the sliver just below a row boundary.
        t.setCenter(t.CenterX, t.CenterY + bottom - view.getBottom());
        t.update();
        view = t.getMapViewBound();
        Rect rows = base.getMapViewTileIndexBound();
        double[] tiles = base.getMapViewTileBound(rows, level);
        // tiles[1] is compared with the view's bottom and tiles[3] with its top; the rows chosen
        // must reach past both, the 1/128 sliver included.
        assertTrue(tiles[1] <= view.getBottom());
        assertTrue(tiles[3] >= view.getTop());
    }

    @Test
    public void canvasBuffersFollowTheViewportSize() {
        CanvasBitmap canvas = new CanvasBitmap();
        // Two draws happen at the first viewport size and two more after onSurfaceChanged sets it
        // to 200 by 100; the buffer must then have the new size.
        canvas.drawCanvas();
        canvas.drawCanvas();
        host.map.onSurfaceChanged((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[]{GL10.class}, (proxy, method, args) -> null), 200, 100);
        canvas.drawCanvas();
        canvas.drawCanvas();
        assertEquals(200, canvas.getBitmap().getWidth());
        assertEquals(100, canvas.getBitmap().getHeight());
    }

    @Test
    public void baseMapDrawsTilesAgainAfterARestart() throws InterruptedException {
        host.map.mBaseOverlay.stop();
        // Once stopped, the base overlay no longer draws its tile at MIDDLE.
        assertNotEquals(TILE_COLOR, host.pixel(host.map.getMapScreenCut(), MapHost.MIDDLE));
        host.map.mBaseOverlay.startGeoRequest();
        // Both the restarted request and a refresh come before the wait, which polls for up to
        // twenty seconds.
        host.map.refreshMap();
        assertEquals(TILE_COLOR, host.pixel(host.waitFor(MapHost.MIDDLE, TILE_COLOR), MapHost.MIDDLE));
    }
}
