/*
 * Checks that a place picked on the nearby-places screen travels back to the post screen and into
 * the post the server stores. A Robolectric shadow replaces Geocoder's methods, so any coordinates
 * resolve to the same two named addresses. The test grants the fine-location permission and opens
 * the picker from the post screen. It then feeds the location manager one GPS fix, picks the
 * second row, hands the picker's result back to the post screen and sends the post.
 */
package com.bravinex.android.superengine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.data.UserData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationListActivityTest.NearbyGeocoder.class)
public class LocationListActivityTest {

    /** The device's geocoder: two addresses around any place. */
    @Implements(Geocoder.class)
    public static class NearbyGeocoder {
        /**
         * Code that checks Geocoder.isPresent() is told a geocoder exists, so it goes on to
         * geocode.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Shadows the listener form of getFromLocation. The coordinates and max are ignored, and
         * the listener is called on the calling thread with the tower first and the park second,
         * so row 1 below is the park.
         */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            Address tower = new Address(Locale.CHINA);
            tower.setFeatureName("电视塔");
            Address park = new Address(Locale.CHINA);
            park.setFeatureName("人民公园");
            listener.onGeocode(Arrays.asList(tower, park));
        }
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    @Test
    public void pickedNearbyPlaceIsSentWithThePost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainAddNewsActivity post = MainAddNewsActivityTest.openPostScreen("13830000011");
        post.findViewById(R.id.add_location).performClick();
        LocationListActivity places = AppTestSupport.next(post, LocationListActivity.class);
        assertEquals("附近的位置", places.getTitle().toString());
        // No list exists before a fix arrives, so the screen builds it only after a location comes
        // in.
        assertNull(places.findViewById(R.id.location_list));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.06);
        // The fix is stamped with the current time so it counts as a fresh location.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) places.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Poll until the list has been added instead of idling for a fixed time.
        AppTestSupport.waitFor(() -> places.findViewById(R.id.location_list) != null);
        ListView list = (ListView) places.findViewById(R.id.location_list);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is the second address NearbyGeocoder returns, "人民公园".
        shadowOf(list).performItemClick(1);

        ShadowActivity shadow = shadowOf(places);
        // The picker finishes with result code 1 and puts the chosen name in "location_name".
        assertEquals(1, shadow.getResultCode());
        Intent picked = shadow.getResultIntent();
        assertEquals("人民公园", picked.getStringExtra("location_name"));
        // The picker's own intent serves as the request intent, so Robolectric matches the result
        // to the post screen's pending request.
        shadowOf(post).receiveResult(places.getIntent(), 1, picked);
        assertEquals("人民公园", ((TextView) post.findViewById(R.id.add_location)).getText().toString());

        ((TextView) post.findViewById(R.id.add_content)).setText("在公园");
        MainAddNewsActivityTest.menu(post, R.id.menu_add);
        AppTestSupport.waitFor(post::isFinishing);
        JSONObject sent = MainAddNewsActivityTest.latestPost(UserData.get().getUserId());
        assertEquals("在公园", sent.getString("content"));
        assertEquals("人民公园", sent.getString("position"));
        // positionxy is longitude then latitude: the fix's 104.06 and 30.66 are joined as
        // "104.06,30.66".
        assertEquals("104.06,30.66", sent.getString("positionxy"));
    }
}
