/*
 * Checks WMS and WMTS overlays against a local OGC server. The server is started on a free port
 * before the map opens, and it is stopped after the map is destroyed. Each test queries the
 * capabilities, adds the overlay, and then polls the screen cut until a pixel on a tile edge stops
 * being the base tile colour. That pixel must then be strongly blue, while a point between the
 * server's lines still shows the base tiles.
 */
package com.se.core.view;

import static com.se.core.view.MapHost.TILE_COLOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.se.core.data.LatLng;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.ogc.WMSOverlay;
import com.se.core.view.overlay.ogc.WMTSOverlay;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ogcserver.OgcServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class OgcOverlaysTest {

    /** A level-8 tile edge (-180 + 211 x 360 / 256) and a point between the server's lines. */
    private static final LatLng EDGE = new LatLng(116.71875, 39.9);
    private static final LatLng INSIDE = new LatLng(116.5, 39.9);

    private HttpServer server;
    private String baseUrl;
    private MapHost host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl is built from the port that was
        // actually bound.
        server = OgcServer.start(0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        host = new MapHost().open();
    }

    @After
    public void tearDown() {
        host.map.onDestroy();
        server.stop(0);
    }

    /** The picture once the tile edge shows, drawn in the server's edge colour. */
    private Bitmap assertTileEdgesShow(Overlay overlay) throws InterruptedException {
        overlay.addToManager();
        Bitmap cut = host.map.getMapScreenCut();
        // Unlike host.waitFor, this waits only while the edge still shows the base colour and does
        // not idle the main looper; 400 tries of 50 ms cap the wait at about twenty seconds.
        for (int i = 0; i < 400 && host.pixel(cut, EDGE) == TILE_COLOR; i++) {
            Thread.sleep(50);
            cut = host.map.getMapScreenCut();
        }
        int edge = host.pixel(cut, EDGE);
        // A range of blue-without-red is accepted rather than one exact colour, and the message
        // shows the actual colour in hex when the check fails.
        assertTrue(Integer.toHexString(edge), Color.blue(edge) > 150 && Color.red(edge) < 100);
        // INSIDE keeping the tile colour shows that the overlay lets the base map through away
        // from its lines.
        assertEquals(TILE_COLOR, host.pixel(cut, INSIDE));
        return cut;
    }

    @Test
    public void wmsTilesAreTheServersMapsOfTheirBoxes() throws Exception {
        WMSOverlay wms = new WMSOverlay(host.map.getOverLayManager());
        wms.setBaseUrl(baseUrl);
        wms.setVersion("1.1.1");
        wms.setLayers("graticule");
        // Capabilities must load first; both tests assert this before the overlay is added.
        assertTrue(wms.getCapabilities());
        assertTileEdgesShow(wms);
    }

    @Test
    public void wmtsTilesAreTheServersTiles() throws Exception {
        WMTSOverlay wmts = new WMTSOverlay(host.map.getOverLayManager());
        wmts.setBaseUrl(baseUrl);
        wmts.setLayer("graticule");
        wmts.setFormat("image/png");
        assertTrue(wmts.getCapabilities());
        assertTileEdgesShow(wmts);
    }
}
