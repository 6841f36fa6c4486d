/*
 * Checks that offline raster images show inside their bounds. Each test builds a MapHost without
 * opening a workspace. It writes an image file with a width-and-height header followed by a PNG
 * that is half red and half blue, plus a text file holding the bounds. It then adds a
 * RasterOfflineOverlay and checks that one map point in each half shows red and blue.
 */
package com.se.core.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.se.core.data.LatLng;
import com.se.core.view.overlay.raster.RasterOfflineOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class RasterOfflineTest {

    /**
     * Each test assigns host itself, since there is no set-up method, and tearDown destroys its
     * map.
     */
    private MapHost host;

    @After
    public void tearDown() {
        host.map.onDestroy();
    }

    /**
     * A raster file as the engine reads it: width and height, then the image, red in its first
     * half and blue in its second (left and right when wide, top and bottom when tall), with its
     * bounds beside it in a .dat file.
     */
    private String rasterFile(String name, int width, int height, String bounds) throws IOException {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // When the image is wide, red fills the left half at full height; otherwise red fills the
        // top half at full width; for 300 by 600 that is rows 0 to 300.
        new Canvas(image).drawRect(0, 0, width > height ? width / 2f : width, width > height ? height : height / 2f, red);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(host.activity.getCacheDir(), name + ".img");
        FileOutputStream out = new FileOutputStream(file);
        // The header is 8 bytes: the width and then the height as little-endian 32-bit ints,
        // followed by the PNG bytes.
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(width).putInt(height).array());
        png.writeTo(out);
        out.close();
        out = new FileOutputStream(new File(host.activity.getCacheDir(), name + ".dat"));
        out.write(bounds.getBytes("US-ASCII"));
        out.close();
        return file.getPath();
    }

    private void assertShows(String file, LatLng red, LatLng blue) throws InterruptedException {
        new RasterOfflineOverlay(host.map.getOverLayManager(), file).addToManager();
        // The wait ends once the blue point shows blue or after twenty seconds, and then both
        // halves are checked on the same picture.
        Bitmap cut = host.waitFor(blue, Color.BLUE);
        assertEquals(Color.RED, host.pixel(cut, red));
        assertEquals(Color.BLUE, host.pixel(cut, blue));
    }

    @Test
    public void wideRasterShowsWithinItsBounds() throws Exception {
        host = new MapHost();
        // Without its .dat file a raster has no bounds; it shows nothing and one added after it still does.
        String unbound = rasterFile("unbound", 600, 300, "");
        // The empty .dat written just above is deleted, so this raster has no bounds file at all.
        new File(host.activity.getCacheDir(), "unbound.dat").delete();
        new RasterOfflineOverlay(host.map.getOverLayManager(), unbound).addToManager();
        // The bounds run from longitude 116.2 to 116.8, so the left, red half ends at 116.5; 116.3
        // falls in red and 116.7 in blue, both at latitude 39.85 between 39.7 and 40.0.
        assertShows(rasterFile("wide", 600, 300, "116.2,39.7,116.8,40.0"),
                new LatLng(116.3, 39.85), new LatLng(116.7, 39.85));
    }

    @Test
    public void tallRasterShowsWithinItsBounds() throws Exception {
        host = new MapHost();
        // The latitude runs from 39.6 to 40.2, so the top, red half starts at 39.9; 40.1 falls in
        // red and 39.7 in blue.
        assertShows(rasterFile("tall", 300, 600, "116.2,39.6,116.5,40.2"),
                new LatLng(116.35, 40.1), new LatLng(116.35, 39.7));
    }
}
