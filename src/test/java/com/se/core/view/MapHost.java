package com.se.core.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.se.core.data.LatLng;
import com.se.core.data.Pixel;

import org.robolectric.Robolectric;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's part for the map tests: a plain activity showing a MapView, and the GL thread's
 * surface callback, which Robolectric has no surface for, played with a GL that draws nothing.
 */
final class MapHost {

    /** The engine stand-in's tile colour. */
    static final int TILE_COLOR = Color.rgb(0xE8, 0xE4, 0xD8);
    /** The middle of the engine stand-in's workspace. */
    static final LatLng MIDDLE = new LatLng(116.5, 40.0);

    final Activity activity;
    final MapView mapView;
    final SMap map;
    /** The middle of the view; the open workspace spans 160 px up and down from it. */
    final float cx;
    final float cy;

    MapHost() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mapView = new MapView(activity);
        activity.setContentView(mapView);
        map = mapView.getMap();
        idle();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[]{GL10.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        map.onSurfaceChanged(gl, map.getWidth(), map.getHeight());
        cx = map.getWidth() / 2f;
        cy = map.getHeight() / 2f;
    }

    /** Opens the workspace named by the settings and waits for its tiles. */
    MapHost open() throws InterruptedException {
        SDKInitializer.initServer(System.getProperty("se.map.ip", "127.0.0.1"),
                Integer.getInteger("se.map.port", 8090), System.getProperty("se.map.workspace", "workspace"));
        map.openWorkSpace(-1);
        idle();
        waitFor(MIDDLE, TILE_COLOR);
        return this;
    }

    Pixel view(LatLng point) {
        return map.getMapTransform().mapToView(point);
    }

    LatLng at(float x, float y) {
        return map.getMapTransform().viewToMap(new Pixel(x, y));
    }

    int pixel(Bitmap picture, LatLng point) {
        Pixel p = view(point);
        return picture.getPixel((int) p.getX(), (int) p.getY());
    }

    /** The map's picture once a point shows a colour, or after five seconds. */
    Bitmap waitFor(LatLng point, int color) throws InterruptedException {
        Bitmap cut = map.getMapScreenCut();
        for (int i = 0; i < 100 && pixel(cut, point) != color; i++) {
            Thread.sleep(50);
            idle();
            cut = map.getMapScreenCut();
        }
        return cut;
    }

    /** The whole map view drawn as it shows, the edit and select views included. */
    Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        return bitmap;
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(mapView, MotionEvent.ACTION_DOWN, x, y);
        touch(mapView, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getDoubleTapTimeout() + 10, TimeUnit.MILLISECONDS);
    }

    void longPress(float x, float y) {
        touch(mapView, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
        touch(mapView, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** A one-finger drag through the points, lifted at the last one. */
    void drag(float[]... points) {
        for (int i = 0; i < points.length; i++) {
            touch(mapView, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
        }
        float[] last = points[points.length - 1];
        touch(mapView, MotionEvent.ACTION_UP, last[0], last[1]);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
