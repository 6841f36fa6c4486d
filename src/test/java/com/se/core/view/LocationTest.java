/*
 * Feeds simulated GPS fixes through Robolectric's location manager and checks how the map's
 * location overlay, centre and current location respond, including after a pause and resume.
 */
package com.se.core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.se.core.data.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class LocationTest {

    /**
     * The tolerance is a tight 1e-9 because fixes are compared as given, with no pixel round trip.
     */
    private static void assertAt(double lng, double lat, LatLng actual) {
        assertEquals(lng, actual.getLongitude(), 1e-9);
        assertEquals(lat, actual.getLatitude(), 1e-9);
    }

    private static void fix(ShadowLocationManager locations, double lng, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        // Fixes come a second apart at the least.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        // Lets the fix reach the map before the caller reads it.
        MapHost.idle();
    }

    @Test
    public void locationOverlayFollowsAndroidFixes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and the enabled provider are set before the map opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapHost host = new MapHost().open();
        SMap map = host.map;
        map.showLocationOverlay();

        // The first fix centres the map and shows there.
        fix(locations, 116.3, 40.2);
        map.refreshMap();
        assertAt(116.3, 40.2, map.getMapCenter());
        assertAt(116.3, 40.2, map.getCurrentLocation());
        // The overlay draws green at the fix.
        assertEquals(Color.GREEN, host.pixel(map.getMapScreenCut(), new LatLng(116.3, 40.2)));

        // Later fixes move the location, not the map, until asked.
        fix(locations, 116.6, 39.8);
        map.refreshMap();
        assertAt(116.3, 40.2, map.getMapCenter());
        assertAt(116.6, 39.8, map.getCurrentLocation());
        // Only this call moves the centre to the latest fix.
        map.setCurrentLocationAsMapCenter();
        map.refreshMap();
        assertAt(116.6, 39.8, map.getMapCenter());

        // Paused and resumed, the fixes come again.
        map.onPause();
        map.onResume();
        // A fix after resume still updates the location, so pausing did not leave updates switched
        // off.
        fix(locations, 116.4, 40.1);
        assertAt(116.4, 40.1, map.getCurrentLocation());
        // There is no @After here, so the map is destroyed at the end of the test itself.
        map.onDestroy();
    }
}
