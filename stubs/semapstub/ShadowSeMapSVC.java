/*
 * Stand-in for the native map engine (libse_spatial_base and libmapengine), which can't be had
 * here. A Robolectric shadow of com.se.map.SeMapSVC that keeps System.loadLibrary from running and
 * answers the natives the SDK calls with a small fixed world: one workspace with a fixed bound and
 * one map, one datasource with a point, a line and a region dataset, a few point features,
 * a layer list, queries by plain geometry, themes and avoid modes kept. Tiles are filled with a
 * plain colour; there are no labels. Offline raster tiles are cut from the raster file. Natives
 * the SDK does not call keep Robolectric's empty answers.
 */
package semapstub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.se.core.utils.CDataOutputStream;
import com.se.map.SVCfiles.XtIcon;
import com.se.map.SVCfiles.XtLayerPoiAndLabelInfo;
import com.se.map.SVCfiles.dataset_info;
import com.se.map.SVCfiles.datasource_info;
import com.se.map.SVCfiles.field_info;
import com.se.map.SVCfiles.geo_style;
import com.se.map.SVCfiles.layer_state;
import com.se.map.SVCfiles.pointf;
import com.se.map.SVCfiles.rectf;
import com.se.map.SVCfiles.server_info;
import com.se.map.SVCfiles.theme_label;
import com.se.map.SVCfiles.theme_range;
import com.se.map.SVCfiles.workspace_info;
import com.se.map.SeMapSVC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(value = SeMapSVC.class, isInAndroidSdk = false)
public class ShadowSeMapSVC {

    /** The workspace bound: left, bottom, right, top. */
    public static final double[] BOUND = {116.0, 39.5, 117.0, 40.5};
    public static final String DEFAULT_WORKSPACE = "workspace";
    public static final String DEFAULT_MAP = "map";
    public static final String DATASOURCE = "world";
    public static final int DATASOURCE_ID = 1;
    /** Colour of every tile. */
    public static final int TILE_COLOR = Color.rgb(0xE8, 0xE4, 0xD8);

    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final String[] DATASETS = {"city", "river", "lake"};
    private static final int[] DATASET_TYPES = {1, 2, 3};
    private static final String[] FIELDS = {"ID", "NAME"};
    private static final short[] FIELD_TYPES = {3, 10};
    /** The point features of dataset "city": id, x, y, name. */
    private static final Object[][] CITIES = {
            {1, 116.2, 39.7, "Anping"}, {2, 116.5, 40.0, "Beiyuan"}, {3, 116.8, 40.3, "Chengxi"},
            {4, 116.3, 40.2, "Dongba"}, {5, 116.7, 39.8, "Erli"}};

    private static class Layer {
        String name;
        int type;
        boolean visible = true;
        double minScale;
        double maxScale;
        geo_style style = new geo_style();
    }

    private static class QueryResult {
        final int[] ids;

        QueryResult(int[] ids) {
            this.ids = ids;
        }
    }

    private static String workspace;
    private static final List<String> maps = new ArrayList<String>();
    private static String currentMap;
    private static final List<Layer> layers = new ArrayList<Layer>();
    private static final Set<String> openDatasources = new HashSet<String>();
    private static final Map<Long, QueryResult> results = new HashMap<Long, QueryResult>();
    private static long nextKey = 1;
    private static final Set<Integer> selection = new HashSet<Integer>();
    private static final Map<String, theme_label> labelThemes = new HashMap<String, theme_label>();
    private static final Map<String, theme_range> rangeThemes = new HashMap<String, theme_range>();
    private static int labelAvoidMode;
    private static boolean symbolAvoid;
    private static boolean useFileService;

    @Resetter
    public static synchronized void reset() {
        workspace = null;
        maps.clear();
        currentMap = null;
        layers.clear();
        openDatasources.clear();
        results.clear();
        nextKey = 1;
        selection.clear();
        labelThemes.clear();
        rangeThemes.clear();
        labelAvoidMode = 0;
        symbolAvoid = false;
        useFileService = false;
    }

    /** Keeps the class's System.loadLibrary calls from running. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, GB2312);
    }

    // Session and workspace

    @Implementation
    protected static void init() {
    }

    /** 0 is success. */
    @Implementation
    protected static int initialize(String mapini, int renderMode) {
        return 0;
    }

    @Implementation
    protected static void setCachePath(byte[] path) {
    }

    /** Opens the workspace and its first map; 1 (no update needed) on success, 3 without a name. */
    @Implementation
    protected static synchronized int changeWorkspace(server_info s, byte[] pcMapName, double mapRate) {
        String name = text(pcMapName);
        if (name == null || name.isEmpty()) {
            return 3;
        }
        workspace = name;
        maps.clear();
        maps.add(DEFAULT_MAP);
        openMapNamed(DEFAULT_MAP);
        return 1;
    }

    private static void openMapNamed(String name) {
        currentMap = name;
        layers.clear();
        selection.clear();
        for (int i = 0; i < DATASETS.length; i++) {
            addLayer(DATASETS[i], DATASET_TYPES[i]);
        }
    }

    private static void addLayer(String dtName, int type) {
        Layer layer = new Layer();
        layer.name = dtName + "@" + DATASOURCE;
        layer.type = type;
        layers.add(layer);
    }

    @Implementation
    protected static synchronized void DisconnectAll() {
        currentMap = null;
        layers.clear();
        openDatasources.clear();
        selection.clear();
    }

    @Implementation
    protected static synchronized workspace_info[] queryAllWs(server_info s) {
        workspace_info ws = new workspace_info();
        ws.pcWsName = workspace != null ? workspace : DEFAULT_WORKSPACE;
        return new workspace_info[]{ws};
    }

    @Implementation
    protected static datasource_info[] queryAllDs(server_info s) {
        return new datasource_info[]{datasource()};
    }

    private static datasource_info datasource() {
        datasource_info ds = new datasource_info();
        ds.pcIP = "127.0.0.1";
        ds.pcDsAlias = DATASOURCE;
        ds.nDsID = DATASOURCE_ID;
        ds.nVersion = 1;
        ds.pcProjInfo = "WGS84";
        return ds;
    }

    @Implementation
    protected static synchronized boolean saveWorkspace(server_info s, String name) {
        return currentMap != null && name != null && name.equals(workspace);
    }

    @Implementation
    protected static synchronized boolean reloadWorkspace() {
        return workspace != null;
    }

    @Implementation
    protected static void enableLocalMapData() {
    }

    @Implementation
    protected static void disableLocalMapData() {
    }

    @Implementation
    protected static void loadConfigFromLocalCache() {
    }

    @Implementation
    protected static void loadConfigFromServer() {
    }

    @Implementation
    protected static synchronized void setUseFileService(boolean bFlag) {
        useFileService = bFlag;
    }

    @Implementation
    protected static synchronized boolean isUseFileService() {
        return useFileService;
    }

    // Maps

    @Implementation
    protected static synchronized boolean hasMapOpened() {
        return currentMap != null;
    }

    @Implementation
    protected static synchronized boolean openMap(byte[] pMapName) {
        String name = text(pMapName);
        if (workspace == null || !maps.contains(name)) {
            return false;
        }
        openMapNamed(name);
        return true;
    }

    @Implementation
    protected static synchronized boolean closeMap() {
        boolean wasOpen = currentMap != null;
        currentMap = null;
        layers.clear();
        selection.clear();
        return wasOpen;
    }

    @Implementation
    protected static synchronized boolean addNewMap(byte[] pMapName) {
        String name = text(pMapName);
        if (workspace == null || name == null || maps.contains(name)) {
            return false;
        }
        return maps.add(name);
    }

    @Implementation
    protected static synchronized int getMapCount() {
        return maps.size();
    }

    @Implementation
    protected static synchronized String getMap(int nMapIndex) {
        return nMapIndex >= 0 && nMapIndex < maps.size() ? maps.get(nMapIndex) : null;
    }

    @Implementation
    protected static synchronized String getCurrMapName() {
        return currentMap;
    }

    // Base map rendering

    @Implementation
    protected static double[] getWorkspaceBound() {
        return BOUND.clone();
    }

    @Implementation
    protected static int initMapTile(double[] dView, int nWidth, int nHeight, int nLevel) {
        return 0;
    }

    /** 0: every request is over. */
    @Implementation
    protected static int prepareMapDraw(double[] dView, int nWidth, int nHeight, double dAngle) {
        return 0;
    }

    @Implementation
    protected static int drawMap(double[] dView, double dAngle, Bitmap pShowMap) {
        pShowMap.eraseColor(TILE_COLOR);
        return 1;
    }

    @Implementation
    protected static void flushMemoryDataToFile() {
    }

    // Labels and icons: none

    @Implementation
    protected static int prepareLabels(double[] dView, int nWidth, int nHeight, double dAngle) {
        return 0;
    }

    @Implementation
    protected static int getLabelLayerCount() {
        return 0;
    }

    @Implementation
    protected static int getLayerLabelCount(int nLayerID) {
        return 0;
    }

    @Implementation
    protected static byte[] getLabelsByLayer(int pLayerName) {
        return null;
    }

    @Implementation
    protected static XtIcon[] getIconsByLayer(int nLayerID) {
        return null;
    }

    @Implementation
    protected static XtLayerPoiAndLabelInfo getPOIAndLabelInfoByLayer(int pLayerName) {
        return null;
    }

    @Implementation
    protected static void releaseLabels() {
    }

    // Layers; a higher index draws above a lower one.

    @Implementation
    protected static synchronized int getLayerCount() {
        return layers.size();
    }

    @Implementation
    protected static synchronized int getLayerIndex(byte[] pDatasetName) {
        String name = text(pDatasetName);
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static Layer layer(int index) {
        return index >= 0 && index < layers.size() ? layers.get(index) : null;
    }

    private static Layer layer(byte[] name) {
        return layer(getLayerIndex(name));
    }

    @Implementation
    protected static synchronized layer_state getLayerState(int nLayerIndex) {
        Layer layer = layer(nLayerIndex);
        if (layer == null) {
            return null;
        }
        layer_state state = new layer_state();
        state.sLayerName = layer.name;
        state.dVisibleScaleMax = layer.maxScale;
        state.dVisibleScaleMin = layer.minScale;
        state.bVisible = layer.visible;
        state.nLayerType = layer.type;
        state.bSymbolAvoid = symbolAvoid;
        state.nLabelAvoidMode = labelAvoidMode;
        return state;
    }

    @Implementation
    protected static synchronized geo_style getLayerStyle(int nLayerIndex, int nStyleIndex) {
        Layer layer = layer(nLayerIndex);
        return layer == null ? null : copy(layer.style);
    }

    @Implementation
    protected static synchronized boolean setLayerStyle(int nLayerIndex, int nStyleIndex, geo_style si) {
        Layer layer = layer(nLayerIndex);
        if (layer == null || si == null) {
            return false;
        }
        layer.style = copy(si);
        return true;
    }

    private static geo_style copy(geo_style from) {
        geo_style to = new geo_style();
        to.m_lSymbolSize = from.m_lSymbolSize;
        to.m_pcSymbolFileName = from.m_pcSymbolFileName;
        to.m_lPenStyle = from.m_lPenStyle;
        to.m_lPenWidth = from.m_lPenWidth;
        to.m_lPenColor = from.m_lPenColor;
        to.m_lBrushStyle = from.m_lBrushStyle;
        to.m_lBrushColor = from.m_lBrushColor;
        to.m_lBrushBackColor = from.m_lBrushBackColor;
        to.m_lSymbolColor = from.m_lSymbolColor;
        return to;
    }

    @Implementation
    protected static synchronized boolean setLayerVisible(byte[] pLayerName, boolean bVisible) {
        Layer layer = layer(pLayerName);
        if (layer != null) {
            layer.visible = bVisible;
        }
        return layer != null;
    }

    @Implementation
    protected static synchronized boolean setLayerMinScale(byte[] pLayerName, double dMinScale) {
        Layer layer = layer(pLayerName);
        if (layer != null) {
            layer.minScale = dMinScale;
        }
        return layer != null;
    }

    @Implementation
    protected static synchronized boolean setLayerMaxScale(byte[] pLayerName, double dMaxScale) {
        Layer layer = layer(pLayerName);
        if (layer != null) {
            layer.maxScale = dMaxScale;
        }
        return layer != null;
    }

    @Implementation
    protected static synchronized boolean layerDelete(int nLayerIndex) {
        if (layer(nLayerIndex) == null) {
            return false;
        }
        layers.remove(nLayerIndex);
        return true;
    }

    @Implementation
    protected static synchronized boolean layerMoveUp(int nLayerIndex) {
        return layerMoveTo(nLayerIndex, nLayerIndex + 1);
    }

    @Implementation
    protected static synchronized boolean layerMoveDown(int nLayerIndex) {
        return layerMoveTo(nLayerIndex, nLayerIndex - 1);
    }

    @Implementation
    protected static synchronized boolean layerMoveTop(int nLayerIndex) {
        return layerMoveTo(nLayerIndex, layers.size() - 1);
    }

    @Implementation
    protected static synchronized boolean layerMoveBottom(int nLayerIndex) {
        return layerMoveTo(nLayerIndex, 0);
    }

    @Implementation
    protected static synchronized boolean layerMoveTo(int nSrcLayerIndex, int nDestLayerIndex) {
        if (layer(nSrcLayerIndex) == null || layer(nDestLayerIndex) == null) {
            return false;
        }
        layers.add(nDestLayerIndex, layers.remove(nSrcLayerIndex));
        return true;
    }

    /** Adds a layer "dataset@datasource" on top, once. */
    @Implementation
    protected static synchronized boolean addDatasetToMap(byte[] pLayerAlias, byte[] pLayerName,
            byte[] pMapName, boolean bReal) {
        int dt = datasetIndex(text(pLayerAlias), text(pLayerName));
        if (currentMap == null || dt < 0
                || getLayerIndex((DATASETS[dt] + "@" + DATASOURCE).getBytes(GB2312)) >= 0) {
            return false;
        }
        addLayer(DATASETS[dt], DATASET_TYPES[dt]);
        return true;
    }

    // Datasources, datasets and fields

    private static int datasetIndex(String alias, String dtName) {
        if (!DATASOURCE.equals(alias)) {
            return -1;
        }
        for (int i = 0; i < DATASETS.length; i++) {
            if (DATASETS[i].equals(dtName)) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected static synchronized boolean openMultiDataSource(server_info s, byte[] pDsAlias, int nDsID) {
        if (!DATASOURCE.equals(text(pDsAlias)) || nDsID != DATASOURCE_ID) {
            return false;
        }
        openDatasources.add(DATASOURCE);
        return true;
    }

    @Implementation
    protected static synchronized int getDatasourceCount() {
        return openDatasources.size();
    }

    @Implementation
    protected static synchronized datasource_info getDatasource(int nIndex) {
        return nIndex >= 0 && nIndex < openDatasources.size() ? datasource() : null;
    }

    @Implementation
    protected static int getDatasetCount(byte[] pDatasetName) {
        return DATASOURCE.equals(text(pDatasetName)) ? DATASETS.length : 0;
    }

    @Implementation
    protected static dataset_info getDataset(byte[] pDatasource, int nDatasetIndex) {
        if (!DATASOURCE.equals(text(pDatasource)) || nDatasetIndex < 0
                || nDatasetIndex >= DATASETS.length) {
            return null;
        }
        return dataset(nDatasetIndex);
    }

    private static dataset_info dataset(int index) {
        dataset_info dt = new dataset_info();
        dt.pcDtName = DATASETS[index];
        dt.nType = DATASET_TYPES[index];
        dt.dBoundsLeft = BOUND[0];
        dt.dBoundsBottom = BOUND[1];
        dt.dBoundsRight = BOUND[2];
        dt.dBoundsTop = BOUND[3];
        return dt;
    }

    @Implementation
    protected static int getFieldCount(byte[] pDatasetName, byte[] pKeyField) {
        return datasetIndex(text(pDatasetName), text(pKeyField)) >= 0 ? FIELDS.length : 0;
    }

    @Implementation
    protected static field_info getFieldInfo(byte[] pDtName, byte[] pFieldName, int nIndex) {
        if (datasetIndex(text(pDtName), text(pFieldName)) < 0 || nIndex < 0 || nIndex >= FIELDS.length) {
            return null;
        }
        field_info field = new field_info();
        field.pcName = FIELDS[nIndex];
        field.nType = FIELD_TYPES[nIndex];
        return field;
    }

    // Queries over the point features

    private interface Area {
        boolean contains(double x, double y);
    }

    private static synchronized long query(Area area) {
        if (currentMap == null) {
            return 0;
        }
        List<Integer> found = new ArrayList<Integer>();
        for (Object[] city : CITIES) {
            if (area.contains((Double) city[1], (Double) city[2])) {
                found.add((Integer) city[0]);
            }
        }
        if (found.isEmpty()) {
            return 0;
        }
        int[] ids = new int[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = found.get(i);
        }
        long key = nextKey++;
        results.put(key, new QueryResult(ids));
        return key;
    }

    @Implementation
    protected static long circleQuery(final pointf pCenter, final double dRadius, double dTolerance) {
        return query(new Area() {
            @Override
            public boolean contains(double x, double y) {
                return Math.hypot(x - pCenter.x, y - pCenter.y) <= dRadius;
            }
        });
    }

    @Implementation
    protected static long rectQuery(final rectf rect, double dTolerance) {
        return query(new Area() {
            @Override
            public boolean contains(double x, double y) {
                return x >= rect.left && x <= rect.right && y >= rect.bottom && y <= rect.top;
            }
        });
    }

    /** Even-odd rule: a point is inside when a ray from it crosses the edges an odd number of times. */
    @Implementation
    protected static long polygonQuery(final pointf[] pPolygon, double dTolerance) {
        return query(new Area() {
            @Override
            public boolean contains(double x, double y) {
                boolean inside = false;
                for (int i = 0, j = pPolygon.length - 1; i < pPolygon.length; j = i++) {
                    pointf a = pPolygon[i];
                    pointf b = pPolygon[j];
                    if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                        inside = !inside;
                    }
                }
                return inside;
            }
        });
    }

    @Implementation
    protected static synchronized datasource_info getDataSourceInfoByKey(long key) {
        return results.containsKey(key) ? datasource() : null;
    }

    @Implementation
    protected static synchronized dataset_info getDataSetInfoByKey(long key) {
        return results.containsKey(key) ? dataset(0) : null;
    }

    @Implementation
    protected static synchronized boolean Select(long hdl) {
        QueryResult result = results.get(hdl);
        if (result == null) {
            return false;
        }
        for (int id : result.ids) {
            selection.add(id);
        }
        return true;
    }

    @Implementation
    protected static synchronized int[] getGeoIdArray(long pPtr, int nLayerIndex) {
        QueryResult result = results.get(pPtr);
        return result == null ? new int[0] : result.ids.clone();
    }

    @Implementation
    protected static synchronized boolean ReleaseQueryResult(long hdl) {
        return results.remove(hdl) != null;
    }

    @Implementation
    protected static synchronized void ClearSelection() {
        selection.clear();
    }

    /**
     * The point feature nearest (x, y) within 10 pixels of the view (l, t, r, b) w pixels wide, in
     * the byte layout query_result_geo_attr.Load reads; null when none is near.
     */
    @Implementation
    protected static synchronized byte[] pickex(double x, double y, double l, double t, double r,
            double b, int w, int h, double dBuffer) {
        if (currentMap == null || w <= 0) {
            return null;
        }
        double tolerance = 10 * Math.abs(r - l) / w;
        Object[] nearest = null;
        double nearestDistance = tolerance;
        for (Object[] city : CITIES) {
            double d = Math.hypot((Double) city[1] - x, (Double) city[2] - y);
            if (d <= nearestDistance) {
                nearest = city;
                nearestDistance = d;
            }
        }
        if (nearest == null) {
            return null;
        }
        double px = (Double) nearest[1];
        double py = (Double) nearest[2];
        CDataOutputStream out = new CDataOutputStream();
        try {
            out.writeString(DATASOURCE);
            out.writeInt32(DATASOURCE_ID);
            out.writeString(DATASETS[0]);
            out.writeInt32(0);
            out.writeInt32((Integer) nearest[0]);
            out.writeInt32(DATASET_TYPES[0]);
            // Bound left, top, right, bottom, then the anchor.
            out.writeDouble(px);
            out.writeDouble(py);
            out.writeDouble(px);
            out.writeDouble(py);
            out.writeDouble(px);
            out.writeDouble(py);
            out.writeInt32(0);
            out.writeInt32(FIELDS.length);
            for (String field : FIELDS) {
                out.writeString(field);
            }
            out.writeString(String.valueOf(nearest[0]));
            out.writeString((String) nearest[3]);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return out.toByteArray();
    }

    // Themes, keyed by the name the caller passes

    @Implementation
    protected static synchronized boolean setThemeLabel(byte[] pMapName, theme_label label) {
        if (currentMap == null || pMapName == null || label == null) {
            return false;
        }
        labelThemes.put(text(pMapName), label);
        return true;
    }

    @Implementation
    protected static synchronized boolean deleteThemeLabel(byte[] pMapName) {
        return labelThemes.remove(text(pMapName)) != null;
    }

    @Implementation
    protected static synchronized boolean setThemeRange(byte[] pMapName, theme_range range) {
        if (currentMap == null || pMapName == null || range == null) {
            return false;
        }
        rangeThemes.put(text(pMapName), range);
        return true;
    }

    @Implementation
    protected static synchronized boolean deleteThemeRange(byte[] pMapName) {
        return rangeThemes.remove(text(pMapName)) != null;
    }

    // Avoidance

    @Implementation
    protected static synchronized void setLabelAvoidMode(int nAvoidMode) {
        labelAvoidMode = nAvoidMode;
    }

    @Implementation
    protected static synchronized int getLabelAvoidMode() {
        return labelAvoidMode;
    }

    @Implementation
    protected static synchronized void setSymbolAvoid(boolean bIfAvoid) {
        symbolAvoid = bIfAvoid;
    }

    @Implementation
    protected static synchronized boolean getSymbolAvoid() {
        return symbolAvoid;
    }

    // Offline raster

    /**
     * A 256-pixel tile of an offline raster file, PNG-encoded: the file holds its width and height
     * as little-endian int32s, then the image as PNG or JPEG. nXTile is the tile's row and nYTile
     * its column, as RasterOfflineOverlay passes them. Level L - 1 shows the image at full size,
     * where L is the number of halvings that bring the longer side to 256 pixels, counted from 1.
     */
    @Implementation
    protected static byte[] getTileImg(byte[] mName, int nXTile, int nYTile, int nLevel) {
        byte[] file;
        try {
            file = Files.readAllBytes(new File(text(mName)).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (file.length <= 8) {
            return null;
        }
        ByteBuffer header = ByteBuffer.wrap(file, 0, 8).order(ByteOrder.LITTLE_ENDIAN);
        int max = Math.max(header.getInt(), header.getInt());
        Bitmap image = BitmapFactory.decodeByteArray(file, 8, file.length - 8);
        if (image == null) {
            return null;
        }
        int levels = 1;
        while (max > 256) {
            max /= 2;
            levels++;
        }
        // Image pixels per tile pixel.
        float s = (float) Math.pow(2, levels - 1 - nLevel);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-nYTile * 256 * s, -nXTile * 256 * s);
        matrix.postScale(1 / s, 1 / s);
        Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        new Canvas(tile).drawBitmap(image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tile.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
