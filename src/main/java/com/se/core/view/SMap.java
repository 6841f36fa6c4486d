/*
 * Turns a GL surface into an interactive map view that drives the map service in SeMapSVC and
 * draws its overlays with OpenGL. The constructor installs itself as renderer in on-demand mode
 * and starts a background worker that calls MapTransform.update and
 * OverlayManager.processGeoDataRequest about every 50 ms. openWorkSpace connects to the server and
 * opens the workspace, then builds the BaseOverlay that most map operations check for. Gestures
 * and the zoom and scroll methods change the shared MapTransform and call updateFrame, which
 * updates the overlays and asks the GL thread to draw through onDrawFrame. Selection methods
 * convert screen pixels to map coordinates, run a service query that returns a result key, and
 * copy the matching IDs or features into the shared SeSelection. MapTransform is touched from the
 * UI thread, the worker thread and the GL thread.
 */
package com.se.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.se.core.constant.DatasetTypeConstant;
import com.se.core.constant.LayerTypeConstant;
import com.se.core.data.LatLng;
import com.se.core.data.LatLngBound;
import com.se.core.data.Pixel;
import com.se.core.data.SeDataSource;
import com.se.core.data.SeDataSources;
import com.se.core.data.SeFont;
import com.se.core.data.SeLayers;
import com.se.core.data.SeMap;
import com.se.core.data.SeMaps;
import com.se.core.data.SeQueryResult;
import com.se.core.data.SeSelection;
import com.se.core.data.SeSymbol;
import com.se.core.data.SeThemeLabel;
import com.se.core.data.SeThemeRange;
import com.se.core.data.SeVectorLayer;
import com.se.core.feature.Feature;
import com.se.core.utils.ByteArrayUtils;
import com.se.core.utils.CDataInputStream;
import com.se.core.utils.StringUtils;
import com.se.core.view.overlay.OverlayManager;
import com.se.core.view.overlay.base.BaseOverlay;
import com.se.core.view.overlay.heatmap.HeatMap;
import com.se.core.view.overlay.location.LocationOverlay;
import com.se.map.SVCfiles.dataset_info;
import com.se.map.SVCfiles.datasource_info;
import com.se.map.SVCfiles.layer_state;
import com.se.map.SVCfiles.pointf;
import com.se.map.SVCfiles.query_result_geo_attr;
import com.se.map.SVCfiles.rectf;
import com.se.map.SVCfiles.server_info;
import com.se.map.SVCfiles.theme_label;
import com.se.map.SVCfiles.theme_range;
import com.se.map.SVCfiles.workspace_info;
import com.se.map.SeMapSVC;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SMap extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Set in the constructor, so getInstance returns whichever SMap was constructed last, or null
     * before any was.
     */
    public static SMap instance = null;
    /**
     * Null until initTileService runs after a workspace or map opens; many methods below act only
     * when it is non-null.
     */
    public BaseOverlay mBaseOverlay = null;
    public Context mContext = null;//Activity上下文
    private OnMapLoadedListener mapLoadedListener;
    private final OverlayManager mOverlayManager = new OverlayManager(this);
    // 当前线程运行的标识
    private volatile boolean isThreadRun = true;
    private static List<SeSymbol> mSymbols = null;// 系统符号库
    private Thread mDispacthThread;//任务派发线程
    public MapTransform mMapTransform;
    private SeSelection mSelection = null;// 当前选择

    private List<SeFont> mFonts = null;

    private boolean isLocalMapActive = false;//是否开启本地地图服务

    private boolean isOverlaySelectedMode = false;

    private LatLng mCurrentClickPosition = null;

    private boolean isBaseMapTransparent = false;

    private LocationOverlay mLocationOverlay;

    private HeatMap mHeatMap = null;
    private boolean isHeatMapEnable = false;

    /**
     * Viewport size from the latest onSurfaceChanged call. Both stay 0 until the surface is laid
     * out, and openMap passes them to initTileService.
     */
    public int vpWidth = 0;
    public int vpHeight = 0;
    public static SMap getInstance() {
        return instance;
    }

    /**
     * Yields 0, not a real level, when no map is open or the base overlay is not yet built.
     */
    public int getMapLevel() {
        if (hasOpenedMap()) {
            if (mBaseOverlay != null) {
                return mBaseOverlay.currentLevel();
            }
        }
        return 0;
    }

    public void setMapLevel(int level) {
        if (hasOpenedMap()) {
            if (mBaseOverlay != null) {
                mBaseOverlay.setCurrentLevel(level);
            }
        }
    }

    /**
     * The transform's CenterX becomes the longitude and CenterY the latitude. Null is returned
     * when no map or base overlay exists.
     */
    public LatLng getMapCenter() {
        if (hasOpenedMap()) {
            if (mBaseOverlay != null) {
                return new LatLng(mMapTransform.CenterX, mMapTransform.CenterY);
            }
        }
        return null;
    }

    /**
     * center must be non-null here; unlike setCenter, this method does not check it.
     */
    public void setMapCenter(LatLng center) {
        if (hasOpenedMap()) {
            if (mBaseOverlay != null) {
                mMapTransform.setCenter(center.getLongitude(), center.getLatitude());
            }
        }
    }

    /**
     * Background loop that keeps the transform and geo-data requests moving without waiting for a
     * touch. It runs until onDestroy clears isThreadRun; an interrupt during the sleep is only
     * printed and the loop carries on.
     */
    private class ProcessGeoDataRequestWorker implements Runnable {
        @Override
        public void run() {
            while (isThreadRun) {
                try {
                    mMapTransform.update();
                    mOverlayManager.processGeoDataRequest();
                    // Sets the polling period; each pass runs update and processGeoDataRequest
                    // once, so about 20 passes a second at most.
                    Thread.sleep(50);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Horizontal display density divided by 254, later passed to SeMapSVC.changeWorkspace. For
     * example, xdpi of 508 gives 2.0.
     */
    public float dpi;
    public SMap(Context context) {
        super(context);
        instance = this;
        this.mContext = context;// 获取父Activity上下文
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast assumes the context is an Activity; a different Context type makes this line
        // throw ClassCastException.
        dpi = dm.xdpi / 254;
        setRenderer(this);
        // With RENDERMODE_WHEN_DIRTY, frames are drawn only after requestRender, which refresh and
        // updateFrame call.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mMapTransform = new MapTransform();

        // Started before initSuperEngineMap and before any workspace exists, so the worker calls
        // mMapTransform.update from the start.
        mDispacthThread = new Thread(new ProcessGeoDataRequestWorker());
        mDispacthThread.start();
        // 初始化
        initSuperEngineMap(context);
    }

    /**
     * 请求渲染
     */
    public void refresh() {
        requestRender();
    }

    /**
     * Called by scrolling, zooming and refreshMap after the transform changes. The order matters:
     * the transform is updated first so the overlays see the new view, and only then is a redraw
     * requested.
     */
    public void updateFrame() {
        // 更新Transform
        mMapTransform.update();
        // 更新各层Overlay
        mOverlayManager.updateFrame();
        // 刷新视图
        requestRender();
    }
    public void updateCanvasOverlay() {
        mOverlayManager.updateCanvasOverlay();
    }

    private void initSuperEngineMap(Context mapActivity) {
        // In a layout editor preview, no symbols, fonts, selection or touch handling are set up.
        if (isInEditMode()) return;
        // 初始化一些基本的字体和符号
        if (mSymbols == null) {
            // mSymbols is static, so the symbol library loads once and every later SMap reuses it;
            // mFonts is per instance.
            mSymbols = ResourceFactory.getSymbols(mContext);
        }
        if (mFonts == null) {
            mFonts = ResourceFactory.getFonts(mContext);
        }

        mSelection = new SeSelection();
        setTouchListener();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a surface is created. It sets texturing, depth testing
        // with LEQUAL, an alpha test that drops fragments with alpha of 0.1 or less, and smoothing
        // hints.
        gl.glEnable(GL10.GL_TEXTURE_2D); //开启纹理
        gl.glShadeModel(GL10.GL_SMOOTH); // 启用阴影平滑
        gl.glClearColor(1, 1, 1, 0.5f);
        gl.glClearDepthf(1.0f); //深度缓存
        gl.glEnable(GL10.GL_DEPTH_TEST); //启用深度测试
        gl.glDepthFunc(GL10.GL_LEQUAL); // 所作深度测试的类型

        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);

        gl.glSampleCoverage(1, true);
        gl.glEnable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_MULTISAMPLE);

        // 抗锯齿
        gl.glEnable(GL10.GL_POINT_SMOOTH);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        gl.glEnable(GL10.GL_SAMPLE_COVERAGE);
        gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Replacing a zero height with 1 keeps later width/height arithmetic from dividing by
        // zero; vpHeight and the viewport then report 1 instead of 0.
        if (height == 0) {
            // 防止被0除
            height = 1;
        }
        vpWidth = width;
        vpHeight = height;
        // The transform's viewport and the GL viewport are kept the same size. The orthographic
        // projection maps one unit to one pixel with the origin at the bottom-left corner.
        mMapTransform.Viewport = new Rect(0, 0, width, height);
        gl.glViewport(0, 0, width, height); // 重置当前的视口
        gl.glMatrixMode(GL10.GL_PROJECTION); // 选择投影矩阵
        gl.glLoadIdentity(); // 重置投影矩阵
        // 建立投影矩阵
        gl.glOrthof(0.0f, width, 0.0f, height, -1.0f, 1.0f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Each frame clears the colour and depth buffers, then enables standard alpha blending so
        // that translucent overlay textures mix with what is drawn under them.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); // 清除屏幕和深度缓存
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        mOverlayManager.onDrawOpenGL(gl); // 开始绘制

        gl.glFlush();
    }

    /**
     * 对当前MAPVIEW设置TouchListener
     */
    private void setTouchListener() {
        // Both detectors are created once and captured by the listener. One pointer goes only to
        // the normal detector; two or more go to the scale detector first and then the normal one,
        // so pinch and pan can act on the same event.
        final GestureDetector gestureDetectorNormal = new GestureDetector(mContext, new NormalGestureListener(this));
        final ScaleGestureDetector gestureDetectorScale = new ScaleGestureDetector(mContext, new ScaleGestureListener(this));
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() == 1) {
                    gestureDetectorNormal.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateHeatMap();
                    }
                } else {
                    gestureDetectorScale.onTouchEvent(event);
                    gestureDetectorNormal.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateHeatMap();
                    }
                }
                // Returning true consumes every touch event, so no other listener or click
                // handling on this view sees them.
                return true;
            }
        });
    }

    /**
     * 卸载地图数据
     */
    private void uninitializedWs() {
        // 终止绘制线程
        mOverlayManager.stop();
        // 销毁所有层
        mOverlayManager.destroy();
        mOverlayManager.clear();
        // Drawing stops before overlays are destroyed, and the manager is emptied before the
        // transform is reset, so no overlay keeps working on a cleared transform.
        mMapTransform.clear();
    }

    public void showLocationOverlay() {
        if (mOverlayManager != null) {
            // Only one location overlay exists at a time; calling this again while one is shown
            // does nothing.
            if (mLocationOverlay == null) {
                mLocationOverlay = new LocationOverlay(mOverlayManager);
                mLocationOverlay.addToManager();
            }
        }
    }

    public LatLng getCurrentLocation() {
        // Null whenever no location overlay is shown.
        return (mLocationOverlay != null ? mLocationOverlay.getLocation() : null);
    }

    public void removeLocationOverlay() {
        if (mLocationOverlay != null) {
            mLocationOverlay.removeFromManager();
            mLocationOverlay.stopService();
            mLocationOverlay = null;
        }
    }

    public boolean isEnableLocationOverlay() {
        return (mLocationOverlay != null);
    }

    public void setCurrentLocationAsMapCenter() {
        if (mLocationOverlay != null) {
            // setCenter ignores a null location, so an overlay without a fix leaves the map where
            // it is.
            setCenter(mLocationOverlay.getLocation());
        }
    }

    public boolean isOverlaySelectedMode() {
        return isOverlaySelectedMode;
    }

    public void setOverlaySelectedMode(boolean b) {
        this.isOverlaySelectedMode = b;
    }

    /**
     * 打开工作空间
     *
     */
    public void openWorkSpace(final int level) {
        // The whole opening sequence is posted to the view's message queue, so it runs later on
        // the UI thread, not inside this call.
        this.post(new Runnable() {
            @Override
            public void run() {
                int ret = 0;
                // Remote mode connects with the configured IP and port; local mode only calls
                // init. A failed connect is logged and the sequence still goes on to
                // changeWorkspace.
                if (!SMap.this.isLocalMapActive) {
                    ret = SeMapSVC.initialize(SDKInitializer.getIP(),SDKInitializer.getPort());
                    if (ret == 0) {
                        Log.e("SEAPI","无法连接到服务器!");
                    }
                } else {
                    // init
                    SeMapSVC.init();
                }
                // 打开工作空间
                try {
                    server_info serverInfo = new server_info();
                    serverInfo.pcIP = SDKInitializer.getIP();
                    serverInfo.nPort = (short)SDKInitializer.getPort();
                    // An empty or null workspace name returns here, before the loaded listener, so
                    // this path is the only one where onMapLoaded is never called.
                    if (SDKInitializer.getWorkSpace() == null
                            || SDKInitializer.getWorkSpace().equals("")) {
                        Log.e("SEAPI","工作空间不存在!");
                        return;
                    }
                    // The workspace name, like all names passed to SeMapSVC in this class, goes
                    // through ByteArrayUtils.StringToByte.
                    byte[] array = ByteArrayUtils.StringToByte(SDKInitializer.getWorkSpace());
                    ret = SeMapSVC.changeWorkspace(serverInfo, array, SMap.this.dpi);
                    if (ret == 0) {
                        Log.e("SEAPI", "打开工作空间失败!");
                    } else {
                        // Uses the measured view size rather than vpWidth and vpHeight, which may
                        // still be 0 if the surface has not been sized yet.
                        SMap.this.initTileService(SMap.this.getMeasuredWidth(), SMap.this.getMeasuredHeight(), level);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after both success and failure, including a caught exception, so
                // listeners must check hasOpenedMap themselves.
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded(SMap.this);
                }
            }
        });
    }

    /**
     * Any existing overlays are cleared and a new base overlay is added first. A level of -1 means
     * fit the whole map with viewEntire; any other value sets that level. Geo requests start only
     * after the view is set.
     */
    private void initTileService(int vpWidth, int vpHeight, final int level) {
        // Clearing here drops overlays such as location from the manager without calling
        // stopService on them.
        if (mOverlayManager.size() != 0) {
            mOverlayManager.clear();
        }
        // 初始化底图层瓦片服务
        mBaseOverlay = new BaseOverlay(mOverlayManager, vpWidth, vpHeight);
        mOverlayManager.addOverlay(mBaseOverlay);

        if (level != -1) {
            setMapLevel(level);
        } else {
            viewEntire();
        }

        // Starts requests last, so the first tiles are requested for the final level and extent,
        // not a default one.
        mBaseOverlay.startGeoRequest();
    }
    public void changeWorkSpace(String ip,int port,String workspaceName) {
        // Only closes and records the new server and workspace; the new workspace opens only on a
        // later openWorkSpace call.
        closeWorkSpace();
        SDKInitializer.changeServer(ip, port, workspaceName);
    }
    /**
     * 关闭工作空间
     */
    public void closeWorkSpace() {
        try {
            // clearSelection runs first, while mBaseOverlay and the service connection still
            // exist, because it uses both before the overlays are torn down and disconnected.
            clearSelection();
            uninitializedWs();
            SeMapSVC.DisconnectAll();

            if (mLocationOverlay != null) {
                mLocationOverlay.removeFromManager();
                mLocationOverlay.stopService();
                mLocationOverlay = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获得字体
     *
     * @return
     */
    public List<SeFont> getFonts() {
        if (mFonts == null) {
            return null;
        }
        return mFonts;
    }

    /**
     * 获得指定字体
     *
     * @param fontName
     * @return
     */
    public Typeface getFont(String fontName) {
        if (mFonts == null) {
            return null;
        }
        // A null or empty name, or one that matches no font, yields the first font in the list.
        if (fontName == null || fontName.equals("")) {
            return mFonts.get(0).mTypeFace;
        }
        for (SeFont ft : mFonts) {
            if (ft.mFontName.equals(fontName)) {
                return ft.mTypeFace;
            }
        }
        return mFonts.get(0).mTypeFace;
    }

    /**
     * 获得系统所有符号
     *
     * @return
     */
    public List<SeSymbol> getSymbols() {
        if (mSymbols == null) {
            return null;
        }
        return mSymbols;
    }

    /**
     * 获得指定符号
     *
     * @param symbolName
     * @return
     */
    public Bitmap getSymbol(String symbolName) {
        if (mSymbols == null) {
            return null;
        }
        // A null, empty or unknown name is answered by a second lookup with the name
        // default_se.png.
        if (symbolName == null || symbolName.equals("")) {
            return getSymbol("default_se.png");
        }
        for (SeSymbol sm : mSymbols) {
            if (sm.symName.equals(symbolName)) {
                return sm.symContent;
            }
        }
        return getSymbol("default_se.png");
    }

    /**
     * 暂停定位服务
     */
    @Override
    public void onPause() {
        // The GL thread and the location service are paused and resumed here.
        super.onPause();
        // Stopping location updates with the GL thread keeps the overlay from receiving fixes
        // while the view is paused; onResume restarts them with this view.
        if (mLocationOverlay != null) {
            mLocationOverlay.stopService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocationOverlay != null) {
            mLocationOverlay.startService(this);
        }
    }
    public void onDestroy(){
        // Clearing the volatile flag ends the worker loop after its current pass; overlays are
        // then stopped and destroyed, and location updates end.
        isThreadRun = false;
        mOverlayManager.stop();
        mOverlayManager.destroy();

        if (mLocationOverlay != null) {
            mLocationOverlay.stopService();
            mLocationOverlay = null;
        }
    }
    public OverlayManager getOverLayManager() {
        return mOverlayManager;
    }

    public SeSelection getSelection() {
        // Created on demand, so callers get a non-null selection even if initSuperEngineMap did
        // not run.
        if (mSelection == null) {
            mSelection = new SeSelection();
        }
        return mSelection;
    }

    public void setCenter(LatLng cp) {
        // A null point is ignored; otherwise longitude becomes the transform's X and latitude its
        // Y.
        if (cp != null) {
            mMapTransform.setCenter(cp.getLongitude(), cp.getLatitude());
        }
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        mOverlayManager.clearCache();
    }

    public void refreshMap() {
        mMapTransform.forceUpdate();
        updateFrame();
    }

    /**
     * The heat map is not added to the overlay manager, which draws it under the overlays. It is
     * updated on touch release.
     */
    public void addHeatMap(HeatMap heatMap) {
        this.mHeatMap = heatMap;
        this.isHeatMapEnable = true;
    }

    public void removeHeatMap() {
        this.mHeatMap = null;
        this.isHeatMapEnable = false;
    }

    public void updateHeatMap() {
        if (this.mHeatMap != null) {
            // Rebuilds the heat map bitmap for the current view; with no heat map added, nothing
            // happens.
            this.mHeatMap.updateBitmap();
        }
    }

    public HeatMap getHeatMap() {
        return mHeatMap;
    }

    public void scrollMapByPixel(float distanceX, float distanceY) {
        mMapTransform.offsetCenterByPixel(distanceX, distanceY);
        updateFrame();
    }

    public void zoomMapByScale(float scale) {
        // Growth stops at mMaxScale. For example, with Scale 1000, mMaxScale 1100 and factor 1.2,
        // the product 1200 is clamped to 1100. Only the upper bound is checked here, so shrinking
        // factors are always applied in full.
        if (mMapTransform.Scale * scale >= mMapTransform.mMaxScale) {
            mMapTransform.setScale(mMapTransform.mMaxScale);
        } else {
            mMapTransform.setScaleByMultiply(scale);
        }
        updateFrame();
    }
    /**
     * Same clamping as zoomMapByScale, but the multiply is centred on point; when the clamp
     * applies, the point is not used.
     */
    public void zoomMapAroundByPoint(float scale, Pixel point) {
        if (mMapTransform.Scale * scale >= mMapTransform.mMaxScale) {
            mMapTransform.setScale(mMapTransform.mMaxScale);
        } else {
            mMapTransform.setScaleByMultiply(scale, point);
        }
        updateFrame();
    }
    public boolean openMap(String mapName) {
        if (mapName == null || mapName.isEmpty()) {
            return false;
        }
        boolean brt = false;
        try {
            // Any previous selection is dropped and, if a base overlay exists, the current
            // workspace data is torn down before the new map is opened.
            if (mSelection != null) {
                clearSelection();
            }
            if (mBaseOverlay != null) {
                uninitializedWs();
            }
            // The boolean from SeMapSVC.openMap is returned as is; only on true is a base overlay
            // built, using vpWidth and vpHeight and the whole map extent.
            byte[] array = ByteArrayUtils.StringToByte(mapName);
            brt = SeMapSVC.openMap(array);
            if (brt == false) {
                brt = false;
            } else {
                initTileService(vpWidth, vpHeight, -1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return brt;
    }

    public boolean closeMap() {
        boolean brt = false;
        // Returns false when no map is open, without calling the service.
        if (SeMapSVC.hasMapOpened()) {
            brt = SeMapSVC.closeMap();
        }
        return brt;
    }
    public void viewEntire() {
        try {
            // viewEntire sets the extent, then refreshMap forces the transform to recompute before
            // the overlays update.
            mMapTransform.viewEntire();
            refreshMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MapTransform getMapTransform() {
        return mMapTransform;
    }

    public double getMapScale() {
        return mMapTransform.Scale;
    }

    /**
     * 地图选择
     *
     * @param cp 当前中心点 x,y（以pixel为单位）
     * @param r  pixel为单位
     */
    public void selectByCircle(Pixel cp, double r) {
        // A radius of zero or less, or any missing map, overlay or centre, returns before the
        // current selection is cleared.
        if (!hasOpenedMap() || mBaseOverlay == null || cp == null || r <= 0) {
            return;
        }
        clearSelection();
        long key = 0;
        LatLng gp;
        gp = mMapTransform.viewToMap(cp);
        pointf pf = new pointf();
        pf.x = gp.getLongitude();
        pf.y = gp.getLatitude();
        // The pixel radius is converted to map units at the current scale before it is sent with
        // the map-space centre.
        double radius = mMapTransform.pixelLengthToMapLength(r);
        double scale = getMapScale();
        key = SeMapSVC.circleQuery(pf, radius, scale);

        selectByKey(key);
        refreshMap();
    }

    /**
     * 矩形选择
     *
     * @param cp1
     * @param cp2
     */
    public void selectByRect(Pixel cp1, Pixel cp2) {
        if (!hasOpenedMap() || mBaseOverlay == null || cp1 == null || cp2 == null) {
            return;
        }
        clearSelection();
        long key = 0;
        LatLng gp1 = mMapTransform.viewToMap(cp1);
        LatLng gp2 = mMapTransform.viewToMap(cp2);
        rectf rect = new rectf();
        // The two corners may come in any order; each edge takes the min or max. For example,
        // corners at longitudes 120 and 110 give left 110 and right 120, and top always holds the
        // larger latitude.
        rect.left = gp1.getLongitude() < gp2.getLongitude() ? gp1.getLongitude() : gp2.getLongitude();
        rect.right = gp1.getLongitude() > gp2.getLongitude() ? gp1.getLongitude() : gp2.getLongitude();
        rect.top = gp1.getLatitude() > gp2.getLatitude() ? gp1.getLatitude() : gp2.getLatitude();
        rect.bottom = gp1.getLatitude() < gp2.getLatitude() ? gp1.getLatitude() : gp2.getLatitude();

        double scale = getMapScale();
        key = SeMapSVC.rectQuery(rect, scale);
        selectByKey(key);
        refreshMap();
    }

    /**
     * 按多边行选择对象
     *
     * @param points
     */
    public void selectByPolygon(List<Pixel> points) {
        // An empty or null point list returns before the current selection is cleared.
        if (!hasOpenedMap() || mBaseOverlay == null || points == null || points.isEmpty()) {
            return;
        }

        clearSelection();
        long key = 0;
        int size = points.size();
        LatLng gp;
        // Each screen vertex becomes one map-space point, in the same order as the list.
        pointf[] pointfs = new pointf[size];
        for(int i=0;i<size;i++) {
            gp = mMapTransform.viewToMap(points.get(i));
            pointf pointf = new pointf();
            pointf.x = gp.getLongitude();
            pointf.y = gp.getLatitude();
            pointfs[i] = pointf;
        }
        double scale = getMapScale();
        key = SeMapSVC.polygonQuery(pointfs, scale);
        selectByKey(key);
        refreshMap();
    }

    /**
     * A key of 0 means the query found nothing, and the selection stays empty. Any other key is
     * released on every path that leaves this method.
     */
    private void selectByKey(long key) {
        if (key != 0) {
            datasource_info dsInfo = SeMapSVC.getDataSourceInfoByKey(key);
            if (dsInfo == null) {
                SeMapSVC.ReleaseQueryResult(key);
                return;
            }
            dataset_info dtInfo = SeMapSVC.getDataSetInfoByKey(key);
            if (dtInfo == null) {
                SeMapSVC.ReleaseQueryResult(key);
                return;
            }
            boolean ret = false;
            // Only non-point datasets are passed to SeMapSVC.Select first; if that fails, the key
            // is released and the selection stays empty. Point datasets skip this step.
            if (dtInfo.nType != DatasetTypeConstant.POINT) {
                ret = SeMapSVC.Select(key);
                if (!ret) {
                    SeMapSVC.ReleaseQueryResult(key);
                    return;
                }
            }
            // IDs go into a HashSet, so any ID the service reports twice is kept once.
            int[] ids = SeMapSVC.getGeoIdArray(key, 1);

            Set<Integer> geoIdList = new HashSet<Integer>();
            for (int id : ids) {
                geoIdList.add(id);
            }
            mSelection.setOnlyIDs(geoIdList);
            mSelection.setDtType(dtInfo.nType);
            mSelection.setDsAlias(dsInfo.pcDsAlias);
            mSelection.setDtName(dtInfo.pcDtName);

            // The key is released only after every field has been copied into mSelection, because
            // the data behind the key is gone after release.
            SeMapSVC.ReleaseQueryResult(key);
        }
    }

    /**
     * 清空当前选择
     */
    public void clearSelection() {
        // Clears both the service-side selection and the local SeSelection. Cached geo images are
        // then dropped for all levels except the current one before a forced redraw.
        SeMapSVC.ClearSelection();
        mSelection.destroy();

        if (mBaseOverlay != null) {
            mBaseOverlay.mGeoCacheLevel.clearGeoImageExceptLevel(mBaseOverlay.currentLevel());
        }
        refreshMap();
    }

    /**
     * 点选
     *
     * @param pix
     * @return
     */
    public SeQueryResult selectByPoint(Pixel pix) {
        // Returns null without clearing the selection when no map, base overlay or pixel is
        // available; otherwise the old selection is cleared first.
        if (!hasOpenedMap() || mBaseOverlay == null || pix == null) {
            return null;
        }
        clearSelection();
        SeQueryResult temp = null;
        query_result_geo_attr result = queryByPoint(pix);
        if (result != null) {
            temp = result.convertToSeQueryResult();
            if (temp != null && temp.getFeature() != null) {
                List<Feature> feature = temp.getFeature();
                // Point results add each feature's ID to the selection; other dataset types store
                // the feature list itself.
                if (temp.getDtType() == DatasetTypeConstant.POINT) {
                    for (int i = 0, size = feature.size(); i < size; i++) {
                        mSelection.addOnlyID(feature.get(i).getID());
                    }
                } else {
                    mSelection.setFeature(feature);
                }

                mSelection.setDtType(result.nDtType);
                mSelection.setDtName(result.pcDtName);
                mSelection.setDsAlias(result.pcDsAlias);
            }

            refreshMap();
        }
        return temp;
    }
    /**
     * 点查询
     *
     * @param pix
     * @return
     */
    private query_result_geo_attr queryByPoint(Pixel pix) {
        LatLngBound bounds;
        // The pick needs the clicked map point, the visible map bounds, the view size in pixels
        // and the current scale.
        LatLng GP = mMapTransform.viewToMap(pix);
        bounds = mMapTransform.getMapViewBound();
        query_result_geo_attr pickResult = null;
        if (bounds != null && GP != null) {
            // Bounds are passed as left, bottom, right, top.
            byte[] pickResultByte = SeMapSVC.pickex(GP.getLongitude(),
                    GP.getLatitude(), bounds.getLeft(), bounds.getBottom(),
                    bounds.getRight(), bounds.getTop(), this.getWidth(),
                    this.getHeight(), this.getMapScale());
            if (pickResultByte != null && pickResultByte.length > 0) {
                pickResult = new query_result_geo_attr();
                // The returned bytes are parsed from offset 0. If decoding throws
                // UnsupportedEncodingException, the error is logged and the partly loaded object
                // is still returned.
                CDataInputStream in = new CDataInputStream(pickResultByte, 0);
                try {
                    pickResult.Load(in);
                } catch (UnsupportedEncodingException e) {
                    Log.e("SEAPI", "UnsupportedEncodingException", e);
                }
            }
        }
        return pickResult;
    }

    public boolean deleteSelectedGeometry() {
        boolean ret = false;
        if (hasOpenedMap() && mBaseOverlay != null) {
            if (mSelection != null && mSelection.getCount() != 0) {
                String dtName = mSelection.getDtName();
                String dsAlias = mSelection.getDsAlias();
                Set<Integer> ids = mSelection.getOnlyIDs();

            }
        }
        return ret;
    }

    public boolean hasLocalMapActive() {
        return isLocalMapActive;
    }

    public void enableLocalMapData(boolean enable) {
        // The cache path is set before local data is enabled and its configuration loaded.
        // Disabling switches configuration back to the server. The flag decides whether
        // openWorkSpace calls initialize or init.
        if (enable) {
            byte[] bCachePath = ByteArrayUtils.StringToByte(SDKInitializer.getMapCacheDir());
            SeMapSVC.setCachePath((bCachePath));
            SeMapSVC.enableLocalMapData();
            SeMapSVC.loadConfigFromLocalCache();
            isLocalMapActive = true;
        } else {
            SeMapSVC.disableLocalMapData();
            SeMapSVC.loadConfigFromServer();
            isLocalMapActive = false;
        }
    }

    /**
     * 获得指定地图服务器的所有工作空间名称
     * @param ip IP地址
     * @param port 端口
     * @return
     */
    public List<String> queryAllWorkSpaceName(String ip, int port) {
        List<String> ret = null;

        // Returns null, not an empty list, when the IP is empty or the server lists no workspaces.
        if (!StringUtils.isEmpty(ip)) {
            server_info si = new server_info();
            si.pcIP = ip;
            // The short cast keeps only the low 16 bits of the port; for example, 40000 is stored
            // as -25536.
            si.nPort = (short)port;

            workspace_info[] wss = SeMapSVC.queryAllWs(si);
            int nCount = 0;
            // A null or empty array leaves nCount at 0, so the loop never runs.
            if (wss != null && wss.length > 0) {
                nCount = wss.length;
            }
            if (nCount > 0) {
                for (int i = 0; i < nCount; i++) {
                    if (ret == null)
                        ret = new ArrayList<String>();
                    ret.add(wss[i].pcWsName);
                }
            }
        }
        return ret;
    }

    /**
     * 获得当前工作空间的所有数据源
     * @return
     */
    public SeDataSources queryAllDataSource() {
        SeDataSources dss = null;
        // Data sources whose conversion yields null are skipped. If none remain, the result is
        // null rather than an empty collection.
        if (!StringUtils.isEmpty(SDKInitializer.getIP())) {
            server_info si = new server_info();
            si.pcIP = SDKInitializer.getIP();
            si.nPort = (short)SDKInitializer.getPort();
            datasource_info[] dis = SeMapSVC.queryAllDs(si);
            if (dis != null && dis.length > 0) {
                for (datasource_info di : dis) {
                    SeDataSource datasource = di.convertToSeDataSource();
                    if (datasource != null) {
                        if (dss == null) {
                            dss = new SeDataSources();
                        }
                        dss.add(datasource);
                    }
                }
            }
        }
        return dss;
    }

    /**
     * 获取当前服务器已经打开数据源
     * @return
     */
    public SeDataSources getDatasources() {
        SeDataSources mDss = null;
        // Indexes run from 0 to the reported count minus one; a count of 0 or less returns null.
        int nCount = SeMapSVC.getDatasourceCount();
        if (nCount > 0) {
            for(int i = 0; i < nCount; i++) {
                datasource_info dsInfo = SeMapSVC.getDatasource(i);
                SeDataSource ds = dsInfo.convertToSeDataSource();
                if (ds != null) {
                    if (mDss == null) {
                        mDss = new SeDataSources();
                    }
                    mDss.add(ds);
                }
            }
        }
        return mDss;
    }

    /**
     * 获得当前工作空间已有地图总个数
     * @return
     */
    public int getCurrentWorkSpaceMapCount() {
        return SeMapSVC.getMapCount();
    }
    /**
     * 获取当前工作空间所有地图
     * @return
     */
    public SeMaps getCurrentWorkSpaceAllMaps() {
        SeMaps mMaps = null;
        int nCount = SeMapSVC.getMapCount();
        if (nCount > 0) {
            for (int i = 0; i < nCount; i++) {
                // Null or empty map names are skipped, so the collection can hold fewer maps than
                // getMapCount reports.
                String sName = SeMapSVC.getMap(i);
                if (!StringUtils.isEmpty(sName)) {
                    SeMap mMap = new SeMap();
                    mMap.setName(sName);
                    if (mMaps == null) {
                        mMaps = new SeMaps();
                    }
                    mMaps.add(mMap);
                }
            }
        }
        return mMaps;
    }

    /**
     * 打开数据源
     * @param dsAlias
     * @return
     */
    public boolean openDataSource(String dsAlias, int dsID) {
        boolean ret = false;
        try {
            // A null or empty IP or alias returns false without calling the service. Exceptions
            // are logged by message and also return false.
            if (!StringUtils.isEmpty(SDKInitializer.getIP())
                    && !StringUtils.isEmpty(dsAlias)) {
                server_info si = new server_info();
                si.pcIP = SDKInitializer.getIP();
                si.nPort = (short) SDKInitializer.getPort();

                byte[] array = ByteArrayUtils.StringToByte(dsAlias);
                ret = SeMapSVC.openMultiDataSource(si, array, dsID);
            }
        }catch (Exception e) {
            Log.e("openDataSource",e.getMessage());
        }
        return ret;
    }

    /**
     * 保存当前工作空间
     * @return
     */
    public boolean saveWorkspace() {
        boolean ret = false;
        if (!StringUtils.isEmpty(SDKInitializer.getIP())
                && !StringUtils.isEmpty(SDKInitializer.getWorkSpace())) {
            server_info server = new server_info();
            server.pcIP = SDKInitializer.getIP();
            server.nPort = (short)SDKInitializer.getPort();
            ret = SeMapSVC.saveWorkspace(server, SDKInitializer.getWorkSpace());
        }
        return ret;
    }

    /**
     * 重载当前地图所引用到的所有所需元素
     * @return
     */
    public boolean reloadWorkspace() {
        return SeMapSVC.reloadWorkspace();
    }

    /**
     * 获取当前地图是否允许符号避让
     * @return
     */
    public boolean getSymbolAvoid() {
        boolean bys = false;
        if (this.mBaseOverlay != null && hasOpenedMap()) {
            bys = SeMapSVC.getSymbolAvoid();
        }
        return bys;
    }

    /**
     * 设置当前地图是否允许符号避让
     * @param bAvoid
     */
    public void setSymbolAvoid(boolean bAvoid) {
        if (this.mBaseOverlay != null && hasOpenedMap()) {
            SeMapSVC.setSymbolAvoid(bAvoid);
            refreshMap();
        }
    }
    
    /**
     * 获取当前地图是否有文字避让
     * @return
     */
    public boolean getLabelAvoid() {
        boolean bay = false;
        if (this.mBaseOverlay != null && hasOpenedMap()) {
            int avoidMode = SeMapSVC.getLabelAvoidMode();
            // Any non-zero avoid mode reads as true, whichever value set it.
            bay = avoidMode == 0 ? false : true;
        }
        return bay;
    }

    /**
     * 设置当前地图是否允许文字避让
     * @param bAvoid
     */
    public void setLabelAvoid(boolean bAvoid) {
        if (this.mBaseOverlay != null && hasOpenedMap()) {
            if (bAvoid) {
                // Turning avoidance on always writes mode 35, and turning it off writes 0.
                SeMapSVC.setLabelAvoidMode(35);
            } else {
                SeMapSVC.setLabelAvoidMode(0);
            }
            refreshMap();
        }
    }

    /**
     *  放大地图
     */
    public void zoomIn() {
        // Factors 1.2 and 5/6 multiply to 1.0, so zoomIn followed by zoomOut restores the scale
        // unless the max-scale clamp cut the first step.
        zoomMapByScale(1.2f);
    }

    /**
     * 缩小地图
     */
    public void zoomOut() {
        // 5/6f divides an int by a float, giving about 0.8333 rather than the integer result 0.
        zoomMapByScale(5/6f);
    }

    /**
     * Returns -1 when no map is open or the name is null or empty; otherwise it passes on whatever
     * index the service gives.
     */
    private int getLayerIndex(String layerName) {
        if (hasOpenedMap() && layerName != null && !layerName.isEmpty()) {
            byte[] array = ByteArrayUtils.StringToByte(layerName);
            return SeMapSVC.getLayerIndex(array);
        }
        return -1;
    }

    /**
     * 获取当前地图图层个数
     * @return
     */
    public int getLayerCount() {
        if (!hasOpenedMap())
            return 0;
        return SeMapSVC.getLayerCount();
    }

    public SeVectorLayer getLayerAtIndex(int index) {
        SeVectorLayer layer = null;
        if (hasOpenedMap() && index >= 0) {
            layer_state lyrState = SeMapSVC.getLayerState(index);
            // A negative index returns null before the service is called; an index past the end
            // depends on what getLayerState returns.
            if (lyrState == null) return null;
            layer = lyrState.convertToSeVectorLayer();
            if (layer == null) {
                layer = null;
            }
        }
        return layer;
    }
    /**
     * 获取当前地图所有图层
     * @return
     */
    public SeLayers getLayers() {
        SeLayers mLayers = null;
        if (!hasOpenedMap())
            return mLayers;
        int nCount = SeMapSVC.getLayerCount();
        if (nCount > 0) {
            for (int i = 0; i < nCount; i++) {
                layer_state lyrState = SeMapSVC.getLayerState(i);
                // A null state at any index discards every layer collected so far and returns
                // null.
                if (lyrState == null) return null;
                SeVectorLayer layer = lyrState.convertToSeVectorLayer();
                if (layer != null) {
                    // Compares each layer's position in the list with the index the service
                    // reports for its name, and logs a mismatch without changing the result.
                    if (getLayerIndex(layer.getName()) != i) {
                        Log.e("SEAPI", "图层顺序不一致!");
                    }
                    if (mLayers == null) {
                        mLayers = new SeLayers();
                    }
                    mLayers.add(layer);
                }
            }
        }
        return mLayers;
    }

    public String getMapName() {
        if (hasOpenedMap())
            return SeMapSVC.getCurrMapName();
        else
            return null;
    }

    public boolean createMap(String mapName) {
        if (mapName != null && !mapName.isEmpty()) {
            return SeMapSVC.addNewMap(ByteArrayUtils.StringToByte(mapName));
        }
        return false;
    }

    public boolean hasOpenedMap() {
        return SeMapSVC.hasMapOpened();
    }

    public boolean addDataSetToMap(String DsAlias, String sDtName, boolean bAddToTop) {
        boolean ret = false;
        if (hasOpenedMap()) {
            if (DsAlias != null && !DsAlias.isEmpty() && sDtName != null && !sDtName.isEmpty()) {
                byte[] alias = ByteArrayUtils.StringToByte(DsAlias);
                byte[] name = ByteArrayUtils.StringToByte(sDtName);
                ret = SeMapSVC.addDatasetToMap(alias, name, null, bAddToTop);
            }
        }
        return ret;
    }

    public boolean deleteLayer(int index) {
        boolean ret = false;
        if (hasOpenedMap()) {
            if (index >= 0 && index < SeMapSVC.getLayerCount()) {
                layer_state state = SeMapSVC.getLayerState(index);
                // The state object is flagged invisible just before the service deletes the layer
                // at this index.
                state.bVisible = false;
                ret = SeMapSVC.layerDelete(index);
            }
        }
        return ret;
    }

    public boolean deleteLayer(String name) {
        boolean ret = false;
        if (hasOpenedMap()) {
            if (name != null && !name.isEmpty()) {
                int count = SeMapSVC.getLayerCount();
                // Only the first layer whose name matches is deleted, and the search stops there.
                for(int i=0;i<count;i++) {
                    layer_state state = SeMapSVC.getLayerState(i);
                    if (state.sLayerName.equals(name)) {
                        state.bVisible = false;
                        ret = SeMapSVC.layerDelete(i);
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public boolean setLabelThematicMap(String layerName,SeThemeLabel themeLabel) {
        boolean ret = false;
        if (hasOpenedMap()) {
            if (layerName != null && !layerName.isEmpty() && themeLabel != null) {
                byte[] _name = ByteArrayUtils.StringToByte(layerName);
                // A theme that converts to null is not sent, and the method returns false.
                theme_label _label = SeThemeLabel.convertTotheme_label(themeLabel);
                if (_label != null) {
                    ret = SeMapSVC.setThemeLabel(_name,_label);
                }
            }
        }
        return ret;
    }

    public boolean setRangeThematicMap(String layerName,SeThemeRange themeRange) {
        boolean ret = false;
        if (hasOpenedMap()) {
            if (layerName != null && !layerName.isEmpty() && themeRange != null) {
                byte[] _name = ByteArrayUtils.StringToByte(layerName);
                theme_range _range = SeThemeRange.convertTotheme_range(themeRange);
                if (_range != null) {
                    ret = SeMapSVC.setThemeRange(_name,_range);
                }
            }
        }
        return ret;
    }

    public boolean deleteLabelThematicMap(String layerName) {
        boolean ret = false;
        if (hasOpenedMap()) {
            if (layerName != null && !layerName.isEmpty()) {
                byte[] _name = ByteArrayUtils.StringToByte(layerName);
                ret = SeMapSVC.deleteThemeLabel(_name);
            }
        }
        return ret;
    }
    public boolean deleteRangeThematicMap(String layerName) {
        boolean ret = false;
        if (hasOpenedMap()) {
            if (layerName != null && !layerName.isEmpty()) {
                byte[] _name = ByteArrayUtils.StringToByte(layerName);
                ret = SeMapSVC.deleteThemeRange(_name);
            }
        }
        return ret;
    }

    /**
     * Called once from openWorkSpace, on the UI thread, after the opening attempt ends, whether it
     * succeeded or not.
     */
    public interface OnMapLoadedListener {
        void onMapLoaded(SMap mMap);
    }

    public void setOnMapLoadedListener(SMap.OnMapLoadedListener l) {
        mapLoadedListener = l;
    }

    public LatLng getCurrentClickPosition() {
        return mCurrentClickPosition;
    }

    public void setCurrentClickPosition(LatLng mCurrentClickPosition) {
        this.mCurrentClickPosition = mCurrentClickPosition;
    }

    public void setBaseMapTransparent(boolean value) {
        isBaseMapTransparent = value;
    }

    public boolean isBaseMapTransparent() {
        return isBaseMapTransparent;
    }



    public void hidePolygonLayer() {
        SeLayers layers = getLayers();
        if (layers == null) {
            return;
        }
        for(SeVectorLayer layer : layers) {
            // 3 为面图层
            if (layer.getType() == LayerTypeConstant.LAYER_REGION) {
                layer.setVisible(false);
            }
        }
    }

    public void showPolygonLayer() {
        SeLayers layers = getLayers();
        if (layers == null) {
            return;
        }
        for(SeVectorLayer layer : layers) {
            // 3 为面图层
            if (layer.getType() == LayerTypeConstant.LAYER_REGION) {
                layer.setVisible(true);
            }
        }
    }

    public Bitmap getMapScreenCut() {
        // The snapshot is composed from the overlay manager's canvas drawing at the view's size,
        // not read back from the GL framebuffer.
        Bitmap sourceBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitCanvas = new Canvas(sourceBitmap);
        // Adds anti-aliasing and bitmap filtering to every draw on this canvas without changing
        // the Paint objects passed in.
        bitCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint p = new Paint();
        // Bitmap layers are drawn first and canvas overlays after, so overlays appear on top in
        // the snapshot.
        mOverlayManager.drawBitmap(bitCanvas,p);
        mOverlayManager.onDraw(bitCanvas);
        return sourceBitmap;
    }

    public void setUseFileService(boolean useFileService) {
        // Only passes the flag to the map service.
        SeMapSVC.setUseFileService(useFileService);
    }

    public boolean isUseFileService() {
        return SeMapSVC.isUseFileService();
    }
}
