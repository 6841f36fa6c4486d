/*
 * Drives the map view's edit and select modes with synthetic touches through a MapHost that is
 * opened fresh before each test and destroyed after it. Edit tests collect what the finished-edit
 * listener reports and compare it with the map positions of the touched pixels. Select tests
 * compare the selection's IDs after each mode with the workspace points that fall inside the drawn
 * shape. One test draws a holed polygon feature straight onto a bitmap and reads back its pixels.
 */
package com.se.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.se.core.constant.EditConstant;
import com.se.core.constant.SelectConstant;
import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.data.SeQueryResult;
import com.se.core.data.SeStyle;
import com.se.core.feature.SePolygonFeature;
import com.se.core.feature.geometry.Geometry;
import com.se.core.feature.geometry.LinearRing;
import com.se.core.feature.geometry.Polygon;
import com.se.core.feature.geometry.SinglePoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class EditSelectTest {

    private MapHost host;
    private MapView mapView;

    @Before
    public void setUp() throws Exception {
        host = new MapHost().open();
        mapView = host.mapView;
    }

    @After
    public void tearDown() {
        host.map.onDestroy();
    }

    private void down(Pixel p) {
        host.touch(mapView, MotionEvent.ACTION_DOWN, p.getX(), p.getY());
    }

    private void move(Pixel p) {
        host.touch(mapView, MotionEvent.ACTION_MOVE, p.getX(), p.getY());
    }

    /**
     * Turns pixel pairs (x0, y0, x1, y1, ...) into a ring of map points, longitude first, so xy
     * must hold an even number of values.
     */
    private LinearRing ring(float... xy) {
        List<SinglePoint> points = new ArrayList<SinglePoint>();
        for (int i = 0; i < xy.length; i += 2) {
            LatLng p = host.at(xy[i], xy[i + 1]);
            points.add(new SinglePoint(p.getLongitude(), p.getLatitude()));
        }
        return new LinearRing(points);
    }

    /**
     * Compares longitude and latitude to within 1e-6, which allows for the pixel-to-map round
     * trip.
     */
    private static void assertAt(LatLng expected, LatLng actual) {
        assertEquals(expected.getLongitude(), actual.getLongitude(), 1e-6);
        assertEquals(expected.getLatitude(), actual.getLatitude(), 1e-6);
    }

    @Test
    public void editModesReportTheShapeInPixelsAndOnTheMap() {
        final List<Object> results = new ArrayList<Object>();
        // Circle edits add two entries, centre then radius. Every other type adds one.
        mapView.setOnEditFinishedListener(new MapView.OnEditFinishedListener() {
            @Override
            public void onEditFinished(EditView view) {
                switch (view.getEditType()) {
                    case EditConstant.EDIT_TYPE_POINT:
                        results.add(view.getPointLatLng());
                        break;
                    case EditConstant.EDIT_TYPE_LINE:
                        results.add(view.getLineLatLng());
                        break;
                    case EditConstant.EDIT_TYPE_POLYGON:
                        results.add(view.getPolygonLatLng());
                        break;
                    case EditConstant.EDIT_TYPE_CIRCLE:
                        results.add(view.getCircleLatLng());
                        results.add(view.getRadious());
                        break;
                    case EditConstant.EDIT_TYPE_ARC:
                        results.add(view.getArcLatLng());
                        break;
                }
            }
        });
        // a and b sit 100 px apart on one row, which fixes the circle radius checked at the end. c
        // lies below, midway between them.
        Pixel a = new Pixel(host.cx - 50, host.cy - 40);
        Pixel b = new Pixel(host.cx + 50, host.cy - 40);
        Pixel c = new Pixel(host.cx, host.cy + 60);
        // A point edit ended without a tap reports nothing.
        mapView.beginEditMode(EditConstant.EDIT_TYPE_POINT);
        MapHost.idle();
        host.screen();
        mapView.endEditMode();
        assertTrue(results.isEmpty());

        int[] types = {EditConstant.EDIT_TYPE_POINT, EditConstant.EDIT_TYPE_LINE,
                EditConstant.EDIT_TYPE_POLYGON, EditConstant.EDIT_TYPE_ARC};
        for (int type : types) {
            mapView.beginEditMode(type);
            MapHost.idle();
            // Point edits take one tap. The others take three, in the order a, b, c.
            for (Pixel p : type == EditConstant.EDIT_TYPE_POINT ? Arrays.asList(a) : Arrays.asList(a, b, c)) {
                down(p);
            }
            host.screen();
            mapView.endEditMode();
        }
        mapView.beginEditMode(EditConstant.EDIT_TYPE_CIRCLE);
        MapHost.idle();
        // The drag from a to b gives a circle centred on a with a 100 px radius.
        down(a);
        move(b);
        host.screen();
        mapView.endEditMode();

        LatLng la = host.at(a.getX(), a.getY());
        List<LatLng> abc = Arrays.asList(la, host.at(b.getX(), b.getY()), host.at(c.getX(), c.getY()));
        // One point, three vertex lists for line, polygon and arc, then centre and radius: 1 + 3 +
        // 2 = 6. The point edit with no tap added nothing.
        assertEquals(6, results.size());
        assertAt(la, (LatLng) results.get(0));
        for (int i = 1; i <= 3; i++) {
            List<?> shape = (List<?>) results.get(i);
            assertEquals(3, shape.size());
            for (int j = 0; j < 3; j++) {
                assertAt(abc.get(j), (LatLng) shape.get(j));
            }
        }
        assertAt(la, (LatLng) results.get(4));
        // The radius must equal the map length of 100 px times 111000, matching the a-to-b drag.
        assertEquals(host.map.getMapTransform().pixelLengthToMapLength(100) * 111000, (Double) results.get(5), 1e-6);
    }

    @Test
    public void aSelectedPolygonLeavesItsHoleOpen() {
        float x = host.cx, y = host.cy;
        // An outer square of 80 px round a hole of 20 px, both listed the same way round.
        Polygon polygon = new Polygon(Arrays.<Geometry>asList(
                ring(x - 40, y - 40, x + 40, y - 40, x + 40, y + 40, x - 40, y + 40),
                ring(x - 10, y - 10, x + 10, y - 10, x + 10, y + 10, x - 10, y + 10)));
        SePolygonFeature feature = new SePolygonFeature();
        feature.setGeometry(polygon);
        SeStyle style = new SeStyle();
        style.setBrushColor(Color.RED);
        // A fresh ARGB_8888 bitmap starts fully transparent, so any pixel the fill misses reads as
        // Color.TRANSPARENT.
        Bitmap picture = Bitmap.createBitmap(host.map.getWidth(), host.map.getHeight(), Bitmap.Config.ARGB_8888);
        feature.draw(new Canvas(picture), new Paint(), style, host.map);
        // x - 30 lies between the hole's edge at x - 10 and the outer edge at x - 40, so it must
        // be filled. The centre lies in the hole and must stay unpainted, even though both rings
        // share one winding.
        assertEquals(Color.RED, picture.getPixel((int) x - 30, (int) y));
        assertEquals(Color.TRANSPARENT, picture.getPixel((int) x, (int) y));
    }

    @Test
    public void selectModesSelectTheWorkspacePoints() {
        final List<SeQueryResult> picked = new ArrayList<SeQueryResult>();
        mapView.setOnPointSelectListener(new MapView.OnPointSelectListener() {
            @Override
            public void onPointSelect(SeQueryResult queryResult) {
                picked.add(queryResult);
            }
        });
        // The stand-in workspace's points: 2 at (116.5, 40.0), 4 at (116.3, 40.2), 5 at (116.7, 39.8).
        Pixel beiyuan = host.view(new LatLng(116.5, 40.0));
        // A tap on point 2's pixel in point mode must pick only that feature and make it the whole
        // selection.
        mapView.beginSelectMode(SelectConstant.SELECT_TYPE_POINT);
        MapHost.idle();
        down(beiyuan);
        mapView.endSelectMode();
        assertEquals(1, picked.size());
        assertEquals(2, picked.get(0).getFeature().get(0).getID());
        // Index 1 of the temporary field values holds the name checked here.
        assertEquals("Beiyuan", picked.get(0).getFeature().get(0).getTempFieldValues()[1]);
        assertEquals(new HashSet<Integer>(Arrays.asList(2)), host.map.getSelection().getOnlyIDs());

        mapView.beginSelectMode(SelectConstant.SELECT_TYPE_CIRCLE);
        MapHost.idle();
        down(beiyuan);
        // A 30 px drag gives a circle small enough to take in only point 2.
        move(new Pixel(beiyuan.getX() + 30, beiyuan.getY()));
        host.screen();
        mapView.endSelectMode();
        assertEquals(new HashSet<Integer>(Arrays.asList(2)), host.map.getSelection().getOnlyIDs());

        mapView.beginSelectMode(SelectConstant.SELECT_TYPE_RECT);
        MapHost.idle();
        down(host.view(new LatLng(116.1, 40.4)));
        move(host.view(new LatLng(116.55, 39.75)));
        host.screen();
        mapView.endSelectMode();
        // The corners span longitude 116.1 to 116.55 and latitude 39.75 to 40.4. That box takes in
        // points 2 and 4; point 5, at longitude 116.7, lies east of it.
        assertEquals(new HashSet<Integer>(Arrays.asList(2, 4)), host.map.getSelection().getOnlyIDs());

        mapView.beginSelectMode(SelectConstant.SELECT_TYPE_POLYGON);
        MapHost.idle();
        down(host.view(new LatLng(116.1, 39.6)));
        down(host.view(new LatLng(116.9, 39.6)));
        down(host.view(new LatLng(116.9, 40.1)));
        host.screen();
        mapView.endSelectMode();
        // The triangle's slanted edge runs from (116.1, 39.6) to (116.9, 40.1). At longitude 116.7
        // it reaches latitude 39.975, above point 5, but at 116.5 and 116.3 it sits at 39.85 and
        // 39.725, below points 2 and 4. So only point 5 is inside, and the earlier 2 and 4 are
        // gone, which shows each mode replaces the selection.
        assertEquals(new HashSet<Integer>(Arrays.asList(5)), host.map.getSelection().getOnlyIDs());
    }
}
