/*
 * Shows a map in one of four modes picked by the maptag extra: 1 records a live track, 2 lets the
 * user tap empty map space to add titled markers, 3 shows markers parsed from the sign and
 * signcontent extras, and 4 shows a track parsed from trac. showMap runs from the map-loaded
 * listener set in initViewListener, draws what already exists and centres on it. Track points,
 * saved markers and the final screenshot are shared with AddMpaActivity through its static
 * GJlatLngs, bjLocationList and add_bitmap fields. New markers stay in bjLocations until the OK
 * menu item copies them over and finishes with result code 1.
 */
package com.bravinex.android.superengine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.bravinex.android.superengine.Location.BaiduLocation;
import com.bravinex.android.superengine.Location.LocationBean;
import com.bravinex.android.superengine.Location.MyMarker;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.MapBjLocation;
import com.se.core.data.LatLng;
import com.se.core.view.MapView;
import com.se.core.view.SDKInitializer;
import com.se.core.view.SMap;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.OverlayManager;
import com.se.core.view.overlay.Polyline;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.util.MchCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页面，maptag：1 创建轨迹地图，2 创建标记地图（完成时结果码为1，轨迹点、标记和地图截图放在AddMpaActivity里），
 * 3 查看标记地图（sign、signcontent），4 查看轨迹地图（trac）
 */
public class MapActivity extends MchBaseActivity {

    //地图授权服务地址、端口和工作空间，默认本机
    private static final String MAP_IP = System.getProperty("se.map.ip", "127.0.0.1");
    /**
     * Integer.getInteger falls back to 8090 both when the property is absent and when it does not
     * parse as an integer.
     */
    private static final int MAP_PORT = Integer.getInteger("se.map.port", 8090);
    private static final String MAP_WORKSPACE = System.getProperty("se.map.workspace", "workspace");
    //轨迹定位间隔，需大于等于1000ms
    private final int LOCATION_SPAN = 3000;

    /**
     * Expected to be 1 to 4; any other value, including the 0 that a missing extra gives, gets the
     * track title, no mode-specific listeners, nothing drawn in showMap and no menu.
     */
    private int maptag;
    /**
     * sign and trac hold points as lon,lat|lon,lat, and signcontent holds |-separated titles
     * matched to the sign points by index.
     */
    private String sign, signcontent, trac;
    private MapView map_view;
    private SMap sMap;
    /**
     * Created only for maptag 1, so it is null in the other modes and onDestroy checks for that.
     */
    private BaiduLocation baiduLocation;
    /**
     * Created on the first non-empty drawTrack; later calls only replace its points, so one
     * activity draws at most one track line.
     */
    private Polyline polyline;
    /**
     * Copied into AddMpaActivity.bjLocationList only when OK is pressed, so leaving the screen any
     * other way discards these markers.
     */
    private List<MapBjLocation> bjLocations = new ArrayList<>();//本次新加的标记

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_map;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt gives 0 when the key is missing, and getString gives null, which toLatLngs
        // and the signcontent check treat as empty.
        maptag = extras.getInt("maptag");
        sign = extras.getString("sign");
        signcontent = extras.getString("signcontent");
        trac = extras.getString("trac");
    }

    @Override
    protected boolean isBackPressed() {
        return false;
    }

    @Override
    protected boolean isToolbars() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void initData() {
        // The ternary chain matches 1, 2 and 3 explicitly, so every other tag value shows the
        // track-map title.
        setTitle(maptag == 1 ? "创建轨迹地图" : maptag == 2 ? "创建标记地图" : maptag == 3 ? "标记地图" : "轨迹地图");
        SDKInitializer.initServer(MAP_IP, MAP_PORT, MAP_WORKSPACE);
    }

    @Override
    public void initView() {
        map_view = (MapView) findViewById(R.id.map_view);
        sMap = map_view.getMap();
        map_view.showZoomControls();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {
        // Everything drawn in showMap needs a loaded map, so drawing waits for this callback
        // instead of running in initViewData.
        sMap.setOnMapLoadedListener(new SMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded(SMap mMap) {
                showMap();
            }
        });
        if (maptag == 2) {
            //点中已有标记时不做处理，点在空白处时添加标记
            sMap.getOverLayManager().setOnOverlaySelectedListener(new OverlayManager.OnOverlaySelectedListener() {
                @Override
                public void OverlaySelected(Overlay ov) {
                }
            });
            sMap.getOverLayManager().setOnOverlaySelectedNothingListener(new OverlayManager.OnOverlaySelectedNothingListener() {
                @Override
                public void OverlaySelectedNothing(SMap m) {
                    // The click position from the map becomes the new marker's position once the
                    // title dialog is confirmed.
                    addLocation(m.getCurrentClickPosition());
                }
            });
        } else if (maptag == 1) {
            baiduLocation = new BaiduLocation(this, LOCATION_SPAN);
            baiduLocation.setLocationListener(new BaiduLocation.LocationListener() {
                @Override
                public void onLocation(LocationBean location) {
                    if (location != null) {
                        // LatLng takes longitude first, so the argument order is the reverse of
                        // the bean's latitude/longitude field order.
                        LatLng latLng = new LatLng(location.getLongitude(), location.getLatitude());
                        // Each fix is appended to the static track list, the view is centred on
                        // it, and the whole list is redrawn as one line, so the line grows by one
                        // point roughly every LOCATION_SPAN ms.
                        AddMpaActivity.GJlatLngs.add(latLng);
                        sMap.setCenter(latLng);
                        sMap.refreshMap();
                        drawTrack(AddMpaActivity.GJlatLngs);
                    }
                }

                @Override
                public void onStop() {

                }
            });
        }
    }

    @Override
    public void ActivityCreatedData() {
        // Opening the workspace is what eventually fires the map-loaded listener that calls
        // showMap.
        sMap.openWorkSpace(-1);
    }

    @Override
    public void onBackClickListener() {

    }

    /**
     * 地图打开后画出已有的轨迹或标记，并以它们为中心
     */
    private void showMap() {
        // When the map did not open, only a toast is shown: nothing is drawn and, in mode 1,
        // location updates are never started.
        if (!sMap.hasOpenedMap()) {
            MchCommon.MakeText(this, "地图打开失败...");
            return;
        }
        // points gathers every coordinate used to centre the view, track points and marker
        // positions alike, while locations holds the markers to draw.
        List<LatLng> points = new ArrayList<>();
        List<MapBjLocation> locations = new ArrayList<>();
        switch (maptag) {
            case 1:
                // A copy is taken so that the centring below works on a snapshot while later
                // location fixes keep appending to GJlatLngs.
                points.addAll(AddMpaActivity.GJlatLngs);
                drawTrack(points);
                // Location starts only after the existing track is drawn, so new fixes extend the
                // line already on screen.
                baiduLocation.startLocation();
                break;
            case 2:
                // Markers saved by an earlier visit are redrawn; markers added now go to
                // bjLocations through addLocation.
                locations.addAll(AddMpaActivity.bjLocationList);
                sMap.setOverlaySelectedMode(true);
                break;
            case 3:
                List<LatLng> signs = toLatLngs(sign);
                // The -1 limit keeps trailing empty titles. With three sign points and signcontent
                // "A|B", the markers get titles A, B and "", because missing titles fall back to
                // the empty string.
                String[] titles = MchCommon.isEmpty(signcontent) ? new String[0] : signcontent.split("\\|", -1);
                for (int i = 0; i < signs.size(); i++) {
                    locations.add(new MapBjLocation(signs.get(i).getLongitude(), signs.get(i).getLatitude(), i < titles.length ? titles[i] : ""));
                }
                break;
            case 4:
                // The parsed list replaces the empty one, so the track points alone decide the
                // centre in mode 4.
                points = toLatLngs(trac);
                drawTrack(points);
                break;
        }
        // Each marker is drawn and its position added to points, so markers count towards the
        // centre like track points.
        for (MapBjLocation location : locations) {
            drawMarker(location);
            points.add(new LatLng(location.getLongitude(), location.getLatitude()));
        }
        if (!points.isEmpty()) {
            // Builds the bounding box of all points and centres on its middle. For points (116,39)
            // and (118,41) the box is 116–118 by 39–41 and the centre is (117,40); the zoom level
            // is not changed.
            double left = points.get(0).getLongitude(), right = left, bottom = points.get(0).getLatitude(), top = bottom;
            for (LatLng p : points) {
                left = Math.min(left, p.getLongitude());
                right = Math.max(right, p.getLongitude());
                bottom = Math.min(bottom, p.getLatitude());
                top = Math.max(top, p.getLatitude());
            }
            sMap.setCenter(new LatLng((left + right) / 2, (bottom + top) / 2));
            sMap.refreshMap();
        }
    }

    /**
     * 轨迹点格式：经度,纬度|经度,纬度...
     */
    private List<LatLng> toLatLngs(String s) {
        // Null or empty input gives an empty list. "1,2|3,4" gives (1,2) and (3,4), and a trailing
        // | is dropped by split. An empty middle segment such as "1,2||3,4" reaches
        // parseDouble("") and throws NumberFormatException, and a point without a comma throws
        // ArrayIndexOutOfBoundsException; neither is caught here.
        List<LatLng> latLngs = new ArrayList<>();
        if (!MchCommon.isEmpty(s)) {
            for (String point : s.split("\\|")) {
                String[] xy = point.split(",");
                // The first number is the longitude, matching the LatLng constructor order.
                latLngs.add(new LatLng(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
            }
        }
        return latLngs;
    }

    private void drawTrack(List<LatLng> points) {
        // An empty list draws nothing, so the polyline stays null until real points arrive.
        if (points.isEmpty()) {
            return;
        }
        // The polyline always receives a copy, so appending to the caller's list, such as
        // GJlatLngs, does not change the drawn line until the next drawTrack call.
        if (polyline == null) {
            polyline = new Polyline(sMap.getOverLayManager());
            polyline.setColor(getResources().getColor(R.color.map_track));
            polyline.setWidth(getResources().getDimensionPixelSize(R.dimen.map_track_width));
            polyline.setPoints(new ArrayList<>(points));
            polyline.addToManager();
        } else {
            polyline.setPoints(new ArrayList<>(points));
        }
        sMap.updateCanvasOverlay();
    }

    private void drawMarker(MapBjLocation location) {
        // Every call adds a new marker without checking for existing ones, so the same position
        // added twice shows two markers.
        MyMarker marker = new MyMarker(sMap.getOverLayManager());
        marker.setPosition(new LatLng(location.getLongitude(), location.getLatitude()));
        marker.setText(location.getLocationTitle());
        marker.setFontColor(getResources().getColor(R.color.map_marker));
        marker.setFontSize(getResources().getDimensionPixelSize(R.dimen.map_marker_text));
        marker.addToManager();
        sMap.updateCanvasOverlay();
    }

    /**
     * 输入标题后在点击的位置添加标记
     */
    private void addLocation(final LatLng position) {
        final EditText title = new EditText(this);
        title.setSingleLine(true);
        new AlertDialog.Builder(this)
                .setTitle(R.string.map_text_marker_title)
                .setView(title)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty title the dialog still closes, as positive buttons do by
                        // default, but only a toast is shown and no marker is added.
                        if (MchCommon.isEmpty(title.getText())) {
                            MchCommon.MakeText(getActivity(), "标题不能为空...");
                        } else {
                            MapBjLocation location = new MapBjLocation(position.getLongitude(), position.getLatitude(), title.getText().toString());
                            // The marker is kept locally and drawn at once; it reaches
                            // AddMpaActivity only through the OK menu item.
                            bjLocations.add(location);
                            drawMarker(location);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the two create modes get the OK menu; the viewing modes 3 and 4 have no menu items.
        if (maptag == 1 || maptag == 2) {
            getMenuInflater().inflate(R.menu.map_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_map_ok) {
            if (maptag == 2) {
                // Only mode 2 copies markers here; in mode 1 every fix was already appended to
                // GJlatLngs as it arrived.
                AddMpaActivity.bjLocationList.addAll(bjLocations);
            }
            // The screenshot is whatever the view currently shows, taken in both create modes.
            AddMpaActivity.add_bitmap = sMap.getMapScreenCut();
            // Result code 1 is the signal for the caller to read the static fields set above.
            setResult(1);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates exist only in mode 1, where baiduLocation was created.
        if (baiduLocation != null) {
            baiduLocation.stopLocation();
        }
        sMap.onDestroy();
    }
}
