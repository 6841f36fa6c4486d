/*
 * Base for everything OverlayManager draws and hit-tests: it holds visibility, z-order, id, click
 * listeners and an optional map bound, and leaves draw, hitTest and the tile hooks empty for
 * subclasses. Tiled overlays also own a GeoImageCacheManager. With that set, processGeoDataRequest
 * turns the current view into a range of tile indices at the level derived from the cache's pixel
 * size and passes each tile to requestGeoImage. Methods that read mGeoCacheLevel without a null
 * check need it to be set.
 */
package com.se.core.view.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.se.core.data.LatLngBound;
import com.se.core.view.MapTransform;
import com.se.core.view.overlay.common.GeoCacheBuffer;
import com.se.core.view.overlay.common.GeoImage;
import com.se.core.view.overlay.common.GeoImageCacheManager;

import java.util.Comparator;

public abstract class Overlay {

    public interface OnSingleClickListener {
        void onSingleClick(Overlay ov);
    }

    public interface OnLongClickListener {
        void onLongClick(Overlay ov);
    }

    protected OnLongClickListener longClickListener;
    protected OnSingleClickListener singleClickListener;
    /**
     * Pixel margin around a hit area; Marker.hitTest adds it on every side.
     */
    public final int TOLARANCE = 15;
    /**
     * Compared with the transform's UpdateMagicCookie so that tile requests run once per view
     * change.
     */
    protected int mLastDrawCookie = 1;
    protected int mMaxLevel = 20;
    public LatLngBound mMapBound;
    public MapTransform mMapTransform;
    protected long id = -1;
    protected OverlayManager mManager;
    public GeoImageCacheManager mGeoCacheLevel;
    private boolean isVisible;

    public void setMapBound(LatLngBound mapBound) {
        this.mMapBound = mapBound;
    }

    public long getID() {
        return this.id;
    }

    public void setID(long id) {
        this.id = id;
    }

    private float mAlpha;
    private int mZIndex = 1;

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(final int zIndex) {
        mZIndex = zIndex;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public void setVisible(final boolean isVisible) {
        this.isVisible = isVisible;
    }

    protected Overlay(OverlayManager om) {
        mManager = om;
        this.isVisible = true;
        // The transform is read once here, so the manager's map must already exist when an overlay
        // is constructed.
        mMapTransform = om.getSuperMap().mMapTransform;
    }

    public void addToManager() {
        mManager.addOverlay(this);
    }

    public void removeFromManager() {
        mManager.removeOverlay(this);
    }

    public void draw(Canvas canvas) {

    }

    public void drawBitmap(Canvas canvas) {

    }

    public void updateFrame() {
        if (mGeoCacheLevel != null) {
            mGeoCacheLevel.updateFrame();
        }
    }

    public void updateNodes() {
        if (mGeoCacheLevel != null) {
            mGeoCacheLevel.updateNodes();
        }
    }

    public int currentLevel() {
        if (mGeoCacheLevel != null) {
            return mMapTransform.adjustLevel(mGeoCacheLevel.PixelSize);
        }

        return 0;
    }

    public void setCurrentLevel(int level) {
        if (mGeoCacheLevel != null) {
            // This is the inverse of currentLevel, giving scale = 2^level / PixelSize; for
            // example, PixelSize 1.0 and level 3 give s = 0.125 and scale 8.
            double s = mGeoCacheLevel.PixelSize / (1 << level);
            mMapTransform.setScale(1.0 / s);
        }
    }

    public void processGeoDataRequest() {
        // The cookie is stored before the level check, so a level above mMaxLevel is also not
        // retried until the view changes again.
        if (mLastDrawCookie != mMapTransform.UpdateMagicCookie) {
            mLastDrawCookie = mMapTransform.UpdateMagicCookie;
            int level = currentLevel();
            if (mMaxLevel < level) {
                return;
            }

            LatLngBound viewRect = mMapTransform.getMapViewBound();
            Rect viewTileIndexBound = getMapViewTileIndexBound();
            // Index bounds are inclusive, hence the + 1 on bottom and right.
            for (int y = viewTileIndexBound.top; y < viewTileIndexBound.bottom + 1; y++) {
                for (int x = viewTileIndexBound.left; x < viewTileIndexBound.right + 1; x++) {
                    GeoImage image = mGeoCacheLevel.getImage(x, y, level);
                    requestGeoImage(image);
                }
            }
            // Tiles outside the view at this level are stripped only once GeoCacheBuffer.mPopNum
            // reaches 200.
            if (GeoCacheBuffer.mPopNum >= 200) {
                mGeoCacheLevel.stripImageOutOfBound(level, viewRect);
            }
            updateNodes();
        }
    }

    public void requestGeoImage(GeoImage image) {
    }

    public void stop() {
    }

    public void destroy() {
        if (mGeoCacheLevel != null) {
            // Tiles go to the manager's recycle set instead of being freed here; the manager
            // destroys them in onDrawOpenGL with the GL10 it receives there.
            mManager.addRecycleTiles(mGeoCacheLevel.lastDrawTiles);
            mManager.addRecycleTiles(mGeoCacheLevel.currentLevelTiles);
            mGeoCacheLevel.destroy();
        }
    }

    public void clearCache() {
    }

    /**
     * Orders images by squared distance from (X,Y); equal distances compare as 0.
     */
    public class SortByRadius implements Comparator {
        private int X;
        private int Y;

        public SortByRadius(int x, int y) {
            X = x;
            Y = y;
        }

        public int compare(Object o1, Object o2) {
            GeoImage s1 = (GeoImage) o1;
            GeoImage s2 = (GeoImage) o2;

            // Squared distances give the same order as true distances without a square root.
            int r1 = (s1.X - X) * (s1.X - X) + (s1.Y - Y) * (s1.Y - Y);
            int r2 = (s2.X - X) * (s2.X - X) + (s2.Y - Y) * (s2.Y - Y);
            if (r1 > r2) {
                return 1;
            } else if (r1 < r2) {
                return -1;
            }
            return 0;
        }
    }

    public Rect getMapViewTileIndexBound() {
        int level = currentLevel();
        LatLngBound viewBound = mMapTransform.getMapViewBound();
        LatLngBound rootBound = mGeoCacheLevel.getRootBound();

        // Each level splits the root bound 2^level times per axis, and ddx and ddy widen the view
        // by 1/64 of a tile on each side.
        double w = rootBound.getWidth() / (1 << level);
        double h = rootBound.getHeight() / (1 << level);
        double ddx = w / 64;
        double ddy = h / 64;

        int x0, y0, x1, y1;

        // Columns count from the root's left edge and rows downward from its top edge. For
        // example, root width 360 at level 2 gives w = 90, and a view left 170 units in gives (170
        // - 1.41) / 90 = 1.87, truncated to column 1.
        x0 = (int) ((viewBound.getLeft() - rootBound.getLeft() - ddx) / w);
        y0 = (int) ((rootBound.getTop() - viewBound.getTop() - ddy) / h);
        x1 = (int) ((viewBound.getRight() - rootBound.getLeft() + ddx) / w);
        y1 = (int) ((rootBound.getTop() - viewBound.getBottom() + ddy) / h);

        return new Rect(x0, y0, x1, y1);
    }

    public double[] getMapViewTileBound(Rect indexBound, int level) {
        LatLngBound rootBound = mGeoCacheLevel.getRootBound();

        int x0 = indexBound.left, x1 = indexBound.right, y0 = indexBound.top, y1 = indexBound.bottom;
        double w = rootBound.getWidth() / (1 << level);
        double h = rootBound.getHeight() / (1 << level);

        // Converts an inclusive tile range back to map coordinates, returned as {left, bottom,
        // right, top}; columns 1 to 2 with w = 90 give left = rootLeft + 90 and right = left +
        // 180.
        double left = rootBound.getLeft() + x0 * w;
        double top = rootBound.getTop() - y0 * h;
        double right = left + (x1 - x0 + 1) * w;
        double bottom = top - (y1 - y0 + 1) * h;

        return new double[]{left, bottom, right, top};
    }

    public boolean hitTest(float x, float y) {
        return false;
    }

    public void setOnSingleClickListener(OnSingleClickListener l) {
        singleClickListener = l;
    }

    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
    }
}
