/*
 * Robolectric tests, in native graphics mode, for map posts. MainActivity's add tab opens
 * AddMpaActivity. Tapping its map area offers a dialog of map kinds, and the choice starts
 * MapActivity. The marker or track result comes back into AddMpaActivity's static fields
 * bjLocationList, GJlatLngs and add_bitmap. The helpers run in a fixed order: addMap, then create
 * or openMap, then loaded, then tap or fix, then finish, which clicks OK and hands the result
 * back. Published maps are found again in the feed held by main and reopened through the community
 * detail screen.
 */
package com.bravinex.android.superengine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.Location.MyMarker;
import com.bravinex.android.superengine.bean.MapBjLocation;
import com.bravinex.android.superengine.fragment.ShequListFragmentTest;
import com.se.core.data.LatLng;
import com.se.core.data.Pixel;
import com.se.core.view.MapView;
import com.se.core.view.SMap;
import com.talratia.util.MchSDCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static com.bravinex.android.superengine.AppTestSupport.next;
import static com.bravinex.android.superengine.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {

    /**
     * Set by addMap and read by openFromFeed, so openFromFeed needs addMap to run earlier in the
     * same test.
     */
    private MainActivity main;

    /** The host's GL: there is no GL surface under Robolectric, so its calls draw nothing. */
    private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Granting fine location lets the track map receive the fixes that fix() simulates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void markerMapPlacesTitledMarkersAndReturnsTheMapPicture() throws Exception {
        AddMpaActivity add = addMap();
        MapActivity map = create(add, "创建标记地图");
        LatLng placed = tap(loaded(map), 120, 200, "桥");
        finish(add, map);

        // One tap gives one entry in the static marker list, with the typed title and the tapped
        // coordinates matching within 1e-9.
        assertEquals(1, AddMpaActivity.bjLocationList.size());
        MapBjLocation marker = AddMpaActivity.bjLocationList.get(0);
        assertEquals("桥", marker.getLocationTitle());
        assertEquals(placed.getLongitude(), marker.getLongitude(), 1e-9);
        assertEquals(placed.getLatitude(), marker.getLatitude(), 1e-9);
        Bitmap picture = AddMpaActivity.add_bitmap;
        // The image shown in add_map must be the very Bitmap object stored in add_bitmap.
        assertSame(picture, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.add_map)).getDrawable()).getBitmap());
        // The saved picture has the marker colour at the tapped pixel, so the marker is drawn
        // where it was placed.
        assertEquals(map.getResources().getColor(R.color.map_marker), picture.getPixel(120, 200));
        // The capture is also written as temp_map.png under MchSDCardUtils' SD-card path.
        assertTrue(new File(MchSDCardUtils.getSDCardGPath(), "temp_map.png").exists());
    }

    @Test
    public void trackMapRecordsEachMovedFixAsAPolyline() throws Exception {
        AddMpaActivity add = addMap();
        MapActivity map = create(add, "创建轨迹地图");
        SMap sMap = loaded(map);
        // The same fix sent twice and then a moved fix give only 2 recorded points, so a repeat at
        // the same place adds nothing.
        fix(116.40, 39.90);
        fix(116.40, 39.90);
        fix(116.42, 39.91);
        assertEquals(2, AddMpaActivity.GJlatLngs.size());
        assertEquals(116.42, AddMpaActivity.GJlatLngs.get(1).getLongitude(), 1e-9);
        assertEquals(39.91, AddMpaActivity.GJlatLngs.get(1).getLatitude(), 1e-9);
        finish(add, map);

        // (116.41, 39.905) is the midpoint of the two recorded fixes. It lies on the straight span
        // between them, so its pixel must be track-coloured.
        Pixel middle = sMap.getMapTransform().mapToView(new LatLng(116.41, 39.905));
        assertEquals(map.getResources().getColor(R.color.map_track),
                AddMpaActivity.add_bitmap.getPixel((int) middle.getX(), (int) middle.getY()));
    }

    @Test
    public void reopenedMapShowsWhatWasPlaced() throws Exception {
        AddMpaActivity add = addMap();
        MapActivity map = create(add, "创建标记地图");
        LatLng placed = tap(loaded(map), 120, 200, "桥");
        finish(add, map);

        // A post that already has a map opens the map directly on tap, with no kind dialog, so
        // openMap is called without tapText.
        add.findViewById(R.id.add_map_layout).performClick();
        map = openMap(add);
        SMap sMap = loaded(map);
        Pixel shown = sMap.getMapTransform().mapToView(placed);
        // getMapScreenCut reads the live map rather than add_bitmap, so the marker must have been
        // redrawn from the stored list.
        assertEquals(map.getResources().getColor(R.color.map_marker),
                sMap.getMapScreenCut().getPixel((int) shown.getX(), (int) shown.getY()));
        finish(add, map);
        // Finishing the reopened map keeps a single marker and does not duplicate it.
        assertEquals(1, AddMpaActivity.bjLocationList.size());
    }

    @Test
    public void publishingChecksTitleContentAndTheMapAndBackMakesNoMap() throws Exception {
        AddMpaActivity add = addMap();
        shadowOf(add).clickMenuItem(R.id.menu_add);
        // With title and content empty, the empty-input toast comes before any map check.
        assertEquals("输入不能为空...", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_title)).setText("标题");
        ((EditText) add.findViewById(R.id.add_content)).setText("内容");
        shadowOf(add).clickMenuItem(R.id.menu_add);
        assertEquals("请先创建地图...", ShadowToast.getTextOfLatestToast());

        // A marker map finished with no markers still counts as missing its markers.
        finish(add, create(add, "创建标记地图"));
        shadowOf(add).clickMenuItem(R.id.menu_add);
        assertEquals("请先创建标记地图...", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.add_map_layout).performClick();
        MapActivity map = openMap(add);
        tap(loaded(map), 120, 200, "桥");
        // Backing out of the map discards it: the toast reverts to the no-map message, even though
        // a marker was placed.
        map.onBackPressed();
        returnTo(add, map);
        shadowOf(add).clickMenuItem(R.id.menu_add);
        assertEquals("请先创建地图...", ShadowToast.getTextOfLatestToast());

        finish(add, create(add, "创建轨迹地图"));
        shadowOf(add).clickMenuItem(R.id.menu_add);
        // A track map with no fixes gives the track-specific toast.
        assertEquals("请先创建轨迹地图...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishedMarkerMapOpensWithItsTitledMarkers() throws Exception {
        AddMpaActivity add = addMap();
        MapActivity map = create(add, "创建标记地图");
        SMap sMap = loaded(map);
        LatLng bridge = tap(sMap, 120, 200, "桥");
        LatLng tower = tap(sMap, 200, 120, "塔");
        finish(add, map);
        publish(add, "标记地图");

        map = openFromFeed("标记地图");
        sMap = loaded(map);
        List<MyMarker> markers = new ArrayList<>();
        // The overlay manager can hold other overlays, so only MyMarker entries are kept, in list
        // order.
        for (int i = 0; i < sMap.getOverLayManager().size(); i++) {
            if (sMap.getOverLayManager().get(i) instanceof MyMarker) {
                markers.add((MyMarker) sMap.getOverLayManager().get(i));
            }
        }
        // The markers return in placement order, bridge then tower, each with its title and
        // position.
        assertEquals(2, markers.size());
        assertEquals("桥", markers.get(0).getText());
        assertEquals(bridge.getLongitude(), markers.get(0).getPosition().getLongitude(), 1e-9);
        assertEquals(bridge.getLatitude(), markers.get(0).getPosition().getLatitude(), 1e-9);
        assertEquals("塔", markers.get(1).getText());
        assertEquals(tower.getLongitude(), markers.get(1).getPosition().getLongitude(), 1e-9);
        assertEquals(tower.getLatitude(), markers.get(1).getPosition().getLatitude(), 1e-9);
    }

    @Test
    public void publishedTrackMapOpensWithItsTrack() throws Exception {
        AddMpaActivity add = addMap();
        MapActivity map = create(add, "创建轨迹地图");
        loaded(map);
        fix(116.40, 39.90);
        fix(116.42, 39.91);
        finish(add, map);
        publish(add, "轨迹地图");

        map = openFromFeed("轨迹地图");
        SMap sMap = loaded(map);
        Pixel middle = sMap.getMapTransform().mapToView(new LatLng(116.41, 39.905));
        // The track's midpoint lands within one pixel of the horizontal centre, so the reopened
        // track map is centred on its track.
        assertEquals(sMap.getWidth() / 2, middle.getX(), 1);
        assertEquals(map.getResources().getColor(R.color.map_track),
                sMap.getMapScreenCut().getPixel((int) middle.getX(), (int) middle.getY()));
    }

    @Test
    public void pastingPastTheTitleAndContentLimitsCutsTheExcess() {
        // Built on its own, without MainActivity, because only the two edit fields and the counter
        // matter.
        AddMpaActivity add = Robolectric.buildActivity(AddMpaActivity.class).setup().get();
        EditText title = add.findViewById(R.id.add_title);
        EditText content = add.findViewById(R.id.add_content);
        title.append("t".repeat(35));
        content.append("c".repeat(310));
        // 35 appended characters are cut to 30 and the cursor stays at the end. Likewise, 310
        // characters of content are cut to 300 and the counter reads "300/300".
        assertEquals("t".repeat(30), title.getText().toString());
        assertEquals(30, title.getSelectionStart());
        assertEquals(300, content.length());
        assertEquals("300/300", ((TextView) add.findViewById(R.id.add_length)).getText().toString());
    }

    /** 地图 in MainActivity's add menu. */
    private AddMpaActivity addMap() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_add).performClick();
        // Gives the add menu time to show before its map entry is tapped.
        MainActivityTest.idle(1000);
        main.findViewById(R.id.main_tab_add_map).performClick();
        return next(main, AddMpaActivity.class);
    }

    /** Taps the map area of a new map post and picks the kind of map. */
    private static MapActivity create(AddMpaActivity add, String kind) {
        add.findViewById(R.id.add_map_layout).performClick();
        // The latest dialog lists the map kinds, and tapText picks one by its label.
        MainActivityTest.tapText(add, ShadowDialog.getLatestDialog().getWindow().getDecorView(), kind);
        return openMap(add);
    }

    /**
     * Creates the MapActivity that from started. On a device the GL thread learns the surface size
     * while the view is laid out, before anything posted then runs; here the host plays that part.
     */
    private static MapActivity openMap(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails fast if the last start was not MapActivity.
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).create();
        final SMap map = ((MapView) controller.get().findViewById(R.id.map_view)).getMap();
        // Registered after create but before start and visible, so the first layout already
        // reports the surface size to the map.
        map.getViewTreeObserver().addOnGlobalLayoutListener(() -> map.onSurfaceChanged(NO_GL, map.getWidth(), map.getHeight()));
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static SMap loaded(MapActivity map) throws Exception {
        SMap sMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // Polls until the map's base overlay exists; taps and fixes come after this.
        waitFor(() -> sMap.mBaseOverlay != null);
        return sMap;
    }

    /** Taps the map at (x, y) and gives the marker its title; answers where the tap is on the map. */
    private static LatLng tap(SMap map, float x, float y, String title) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(up);
        // Lets the title dialog appear.
        MainActivityTest.idle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(title);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.idle(100);
        // Converts the tap pixel with the map's current transform after the marker is placed,
        // giving the coordinates the assertions compare.
        return map.getMapTransform().viewToMap(new Pixel(x, y));
    }

    /** Finishes the map from its menu and hands its result back. */
    private static void finish(Activity add, MapActivity map) {
        shadowOf(map).clickMenuItem(R.id.menu_map_ok);
        returnTo(add, map);
    }

    /** Hands the closed map's result back to the screen that started it. */
    private static void returnTo(Activity from, Activity map) {
        // The map must already be finishing, or there is no result to return.
        assertTrue(map.isFinishing());
        shadowOf(from).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    /** A location fix, then one track span. */
    private static void fix(double longitude, double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Provider, time, elapsed realtime and accuracy are all set, so the fix is complete.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Lets the map's location listener take the fix and update the track.
        MainActivityTest.idle(3000);
    }

    /** Logs a new user in, then publishes the map post with content as its title and content. */
    private static void publish(final AddMpaActivity add, String content) throws Exception {
        // The nanoTime suffix gives each call a new user name.
        AppTestSupport.loggedIn("map" + System.nanoTime(), "pw", "地图");
        ((EditText) add.findViewById(R.id.add_title)).setText(content);
        ((EditText) add.findViewById(R.id.add_content)).setText(content);
        shadowOf(add).clickMenuItem(R.id.menu_add);
        // Waits for the add screen to close after the upload, then checks the success toast.
        waitFor(add::isFinishing);
        assertEquals("地图发布成功...", ShadowToast.getTextOfLatestToast());
    }

    /** The feed's 地图 list shows the post with its picture; its detail, then its picture, opens the map. */
    private MapActivity openFromFeed(String content) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        final View[] item = {null};
        // Polls until the first row of the list exists and its title is the published content; the
        // one-element array lets the lambda hand the row out.
        waitFor(() -> {
            RecyclerView rows = ShequListFragmentTest.list(main, "1");
            item[0] = rows == null || rows.getChildCount() == 0 ? null : rows.getChildAt(0);
            return item[0] != null && content.equals(((TextView) item[0].findViewById(R.id.user_tile)).getText().toString());
        });
        View picture = item[0].findViewById(R.id.user_maximage);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The feed shows it a quarter to a sixth of the uploaded picture's height.
        assertTrue(picture.getLayoutParams().height >= AddMpaActivity.add_bitmap.getHeight() / 6);
        item[0].performClick();
        CommunityInfoActivity info = next(main, CommunityInfoActivity.class);
        final ViewGroup pages = (ViewGroup) info.findViewById(R.id.info_page);
        waitFor(() -> pages.getChildCount() > 0);
        // The first detail page is the map picture, and clicking it starts MapActivity from the
        // detail screen.
        pages.getChildAt(0).performClick();
        return openMap(info);
    }
}
