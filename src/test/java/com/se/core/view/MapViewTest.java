/*
 * Runs MapView and SMap under Robolectric with real pixel drawing. The first test builds a
 * MapHost, opens the workspace named by the settings, and then checks the loaded listener, the
 * zoom buttons, a drag, and overlays drawn into the screen cut. The other two tests check that
 * each map keeps its own view's context and that clearing the cache removes the SHP folders.
 * MapHost runs the surface callback before any test code, so the map already has a size when the
 * tests use it.
 */
package com.se.core.view;

import static com.se.core.view.MapHost.MIDDLE;
import static com.se.core.view.MapHost.TILE_COLOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * Native graphics mode makes Bitmap.getPixel return the colours that were really drawn, and every
 * colour assertion here depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class MapViewTest {

    @Test
    public void mapOpensZoomsPansAndCutsAPictureWithOverlays() throws Exception {
        MapHost host = new MapHost();
        SMap map = host.map;
        host.mapView.showZoomControls();
        // This is a one-element array because the anonymous listener can only capture a final
        // local; it records whether the callback fired during open().
        final boolean[] loaded = {false};
        map.setOnMapLoadedListener(new SMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded(SMap m) {
                loaded[0] = true;
            }
        });
        // open() returns only after load() has seen TILE_COLOR at MIDDLE, and throws "no tiles"
        // otherwise, so the listener has to be set before this call.
        host.open();
        assertTrue(loaded[0]);
        assertTrue(map.hasOpenedMap());
        // The workspace's middle shows in the middle of the view.
        assertEquals(TILE_COLOR, map.getMapScreenCut().getPixel(map.getWidth() / 2, map.getHeight() / 2));

        // The assertions expect one zoom-in click to multiply the scale by 1.2 and one zoom-out
        // click to undo it; the tolerance is a millionth of the scale itself.
        double scale = map.getMapScale();
        host.mapView.findViewById(R.id.zoom_in).performClick();
        assertEquals(scale * 1.2, map.getMapScale(), scale * 1e-6);
        host.mapView.findViewById(R.id.zoom_out).performClick();
        assertEquals(scale, map.getMapScale(), scale * 1e-6);

        // A drag moves the map with the finger.
        LatLng grabbed = host.at(200, 200);
        // The finger moves 100 px left and 40 px up over three moves, and the grabbed map point
        // must end within half a pixel of the last touch at (100, 160).
        host.drag(new float[]{200, 200}, new float[]{170, 190}, new float[]{140, 180}, new float[]{100, 160});
        Pixel moved = host.view(grabbed);
        assertEquals(100, moved.getX(), 0.5);
        assertEquals(160, moved.getY(), 0.5);

        // Both overlays are placed through host.at after the drag, so they sit at the view pixels
        // checked below; (120, 150) lies in the middle of the line from x 20 to 220.
        Marker marker = new Marker(map.getOverLayManager());
        marker.setPosition(host.at(60, 60));
        marker.setFontColor(Color.BLUE);
        marker.addToManager();
        Polyline line = new Polyline(map.getOverLayManager());
        line.setPoints(Arrays.asList(host.at(20, 150), host.at(220, 150)));
        line.setColor(Color.RED);
        line.addToManager();

        // The drag can leave tiles still to fetch, so this waits for MIDDLE to show again; MIDDLE
        // is read through host.pixel because it moved on screen.
        Bitmap cut = host.waitFor(MIDDLE, TILE_COLOR);
        assertEquals(TILE_COLOR, host.pixel(cut, MIDDLE));
        assertEquals(Color.BLUE, cut.getPixel(60, 60));
        assertEquals(Color.RED, cut.getPixel(120, 150));
        map.onDestroy();
    }

    @Test
    public void eachMapViewBuildsItsMapWithItsOwnContext() {
        // The second MapView is built on a different activity after the first, and the first map
        // must still hold the first activity as its context.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        MapView firstView = new MapView(first);
        new MapView(Robolectric.buildActivity(Activity.class).setup().get());
        SMap map = firstView.getMap();
        assertSame(first, map.getContext());
        map.onDestroy();
    }

    @Test
    public void clearMapCacheDeletesTheShpFoldersWithTheirFiles() throws Exception {
        // External storage is marked as mounted before the cache directory is looked up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder holds a file, so clearMapCache has to delete a folder that is not empty.
        File folder = new File(SDKInitializer.getMapCacheDir(), "SHP_world");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "tile.dat").createNewFile());
        SDKInitializer.clearMapCache();
        assertFalse(folder.exists());
    }
}
