package com.se.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.se.R;
import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.view.overlay.Marker;
import com.se.core.view.overlay.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class MapViewTest {

    private static final int TILE_COLOR = Color.rgb(0xE8, 0xE4, 0xD8);

    @Test
    public void mapOpensZoomsPansAndCutsAPictureWithOverlays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        activity.setContentView(mapView);
        SMap map = mapView.getMap();
        mapView.showZoomControls();
        idle();
        // No GL surface exists under Robolectric; the host plays the GL thread's part with a GL
        // that draws nothing, so the map learns its viewport.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[]{GL10.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        map.onSurfaceChanged(gl, map.getWidth(), map.getHeight());

        SDKInitializer.initServer(System.getProperty("se.map.ip", "127.0.0.1"),
                Integer.getInteger("se.map.port", 8090), System.getProperty("se.map.workspace", "workspace"));
        final boolean[] loaded = {false};
        map.setOnMapLoadedListener(new SMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded(SMap m) {
                loaded[0] = true;
            }
        });
        map.openWorkSpace(-1);
        idle();
        assertTrue(loaded[0]);
        assertTrue(map.hasOpenedMap());
        // The workspace's middle shows in the middle of the view.
        LatLng middle = new LatLng(116.5, 40.0);
        assertEquals(TILE_COLOR, waitForTiles(map, middle).getPixel(map.getWidth() / 2, map.getHeight() / 2));

        double scale = map.getMapScale();
        mapView.findViewById(R.id.zoom_in).performClick();
        assertEquals(scale * 1.2, map.getMapScale(), scale * 1e-6);
        mapView.findViewById(R.id.zoom_out).performClick();
        assertEquals(scale, map.getMapScale(), scale * 1e-6);

        // A drag moves the map with the finger.
        MapTransform tf = map.getMapTransform();
        LatLng grabbed = tf.viewToMap(new Pixel(200, 200));
        drag(map, new float[][]{{200, 200}, {170, 190}, {140, 180}, {100, 160}, {100, 160}});
        Pixel moved = tf.mapToView(grabbed);
        assertEquals(100, moved.getX(), 0.5);
        assertEquals(160, moved.getY(), 0.5);

        Marker marker = new Marker(map.getOverLayManager());
        marker.setPosition(tf.viewToMap(new Pixel(60, 60)));
        marker.setFontColor(Color.BLUE);
        marker.addToManager();
        Polyline line = new Polyline(map.getOverLayManager());
        line.setPoints(Arrays.asList(tf.viewToMap(new Pixel(20, 150)), tf.viewToMap(new Pixel(220, 150))));
        line.setColor(Color.RED);
        line.addToManager();

        Bitmap cut = waitForTiles(map, middle);
        Pixel middleNow = tf.mapToView(middle);
        assertEquals(TILE_COLOR, cut.getPixel((int) middleNow.getX(), (int) middleNow.getY()));
        assertEquals(Color.BLUE, cut.getPixel(60, 60));
        assertEquals(Color.RED, cut.getPixel(120, 150));
        map.onDestroy();
    }

    /** The map's picture once the tile under a point is drawn. */
    private static Bitmap waitForTiles(SMap map, LatLng point) throws InterruptedException {
        Pixel p = map.getMapTransform().mapToView(point);
        Bitmap cut = map.getMapScreenCut();
        for (int i = 0; i < 200 && cut.getPixel((int) p.getX(), (int) p.getY()) != TILE_COLOR; i++) {
            Thread.sleep(50);
            cut = map.getMapScreenCut();
        }
        return cut;
    }

    private static void drag(SMap map, float[][] points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, points[i][0], points[i][1], 0);
            map.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
