/*
 * Picks the tiles a view needs and draws them. updateNodes reads the level and index range,
 * refreshes frames, and rebuilds currentLevelTiles. The previous set moves to lastDrawTiles and is
 * drawn beneath until every new tile has a texture, then goes to recycleTiles for recycleTiles(gl)
 * to free. Tree walks lock CachedImagesLock, and the draw sets lock currentLevelTiles.
 */
package com.se.core.view.overlay.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.se.core.data.LatLngBound;
import com.se.core.utils.LogUtils;
import com.se.core.view.MapTransform;
import com.se.core.view.SMap;
import com.se.core.view.overlay.Overlay;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class GeoImageCacheManager {

    public Set<GeoImage> lastDrawTiles;
    public Set<GeoImage> currentLevelTiles;
    public Set<GeoImage> recycleTiles;

    public MapTransform mMapTransform;
    public double PixelSize;
    public Overlay mOwner;
    /**
     * Lookups can add nodes, so they share this lock with the clear and strip walks.
     */
    private final Object CachedImagesLock = new Object();

    protected GeoImage NodeRoot;

    public GeoImageCacheManager(Overlay owner, LatLngBound bound, double pixelSize) {

        this.PixelSize = pixelSize;
        this.mOwner = owner;
        this.NodeRoot = new GeoImage(null, 0, 0, 0, bound);
        this.lastDrawTiles = new HashSet<GeoImage>();
        this.currentLevelTiles = new HashSet<GeoImage>();
        this.recycleTiles = new HashSet<GeoImage>();
        this.mMapTransform = SMap.getInstance().mMapTransform;
    }

    public LatLngBound getRootBound() {
        return NodeRoot.mBound;
    }

    public void destroy() {
        this.clearGeoImage();
    }

    public void draw(GL10 gl) {
        synchronized (currentLevelTiles) {
            LogUtils.i("OpenGL", "begin draw");
            for (GeoImage bitmap : lastDrawTiles) {
                bitmap.draw(gl);
                LogUtils.i("OpenGL", String.format("tile frame:%d,%d,%d", bitmap.X, bitmap.Y,
                        bitmap.Z));
            }

            // Old tiles are drawn first, underneath. A tile whose texture fails to load is
            // skipped, and that keeps the old tiles for the next frame.
            boolean isAllTilesReady = true;
            for (GeoImage bitmap : currentLevelTiles) {
                if (!bitmap.loadGLTexture(gl)) {
                    isAllTilesReady = false;
                    continue;
                }
                bitmap.draw(gl);
                LogUtils.i("OpenGL", String.format("tile frame:%d,%d,%d", bitmap.X, bitmap.Y,
                        bitmap.Z));
            }

            // The old tiles are handed over only once every current tile has drawn; an empty
            // current set also counts as ready.
            if (isAllTilesReady) {
                synchronized (recycleTiles) {
                    recycleTiles.addAll(lastDrawTiles);
                    lastDrawTiles.clear();
                }
            }
            LogUtils.i("OpenGL", "end draw");
        }
    }

    public void drawBitmap(Canvas canvas, Paint p) {
        synchronized (currentLevelTiles) {
            // Flips y because frames count up from the bottom; for example, with height 800 a
            // frame top of 700 lands at y 100.
            Rect srcRect = new Rect(0, 0, 256, 256);
            int h = mMapTransform.Viewport.height();
            for (GeoImage bitmap : currentLevelTiles) {
                Bitmap theBitmap = bitmap.getBitmap();
                if (theBitmap != null) {
                    GLRect rc = bitmap.getBounds();
                    RectF destRect = new RectF(rc.left, h - rc.top, rc.right, h - rc.bottom);
                    canvas.drawBitmap(theBitmap, srcRect, destRect, p);
                }
            }
        }
    }

    public void updateFrame() {
        synchronized (currentLevelTiles) {
            NodeRoot.updateFrame(mMapTransform.getMapFrame(NodeRoot.mBound));
        }
    }

    public void updateNodes() {

        int level;
        Rect indexBound;
        // Level and range are read under one lock so they describe the same view state.
        synchronized (mMapTransform) {
            level = mMapTransform.adjustLevel(PixelSize);
            indexBound = mOwner.getMapViewTileIndexBound();
        }
        updateFrame();
        updateWithIndexBound(indexBound, level);
    }

    public void recycleTiles(final GL10 gl) {
        synchronized (recycleTiles) {
            for (GeoImage bitmap : recycleTiles) {
                bitmap.destroy(gl);
            }
            recycleTiles.clear();
        }
    }

    public void addDrawTiles(GeoImage bitmap) {
        synchronized (currentLevelTiles) {
            if (!currentLevelTiles.contains(bitmap))
                currentLevelTiles.add(bitmap);
        }
    }

    // level 为当前采样的层级
    public void updateWithIndexBound(final Rect indexBound, int level) {
        // Locks are taken in the same order as in draw: currentLevelTiles, then recycleTiles.
        synchronized (currentLevelTiles) {
            synchronized (recycleTiles) {
                lastDrawTiles.addAll(currentLevelTiles);
                currentLevelTiles.clear();
                // The index range is inclusive, so left 2 and right 4 give x 2, 3 and 4.
                for (int y = indexBound.top; y < indexBound.bottom + 1; ++y) {
                    for (int x = indexBound.left; x < indexBound.right + 1; ++x) {
                        GeoImage img = getImage(x, y, level);
                        if (img != null) {
                            currentLevelTiles.add(img);
                        }
                    }
                }

                // Tiles needed again are taken out of the old and recycle sets, so a current tile
                // is not also drawn as old or freed.
                lastDrawTiles.removeAll(currentLevelTiles);
                recycleTiles.removeAll(currentLevelTiles);
            }
        }
    }

    public void clearGeoImage() {
        synchronized (CachedImagesLock) {
            NodeRoot.clearImage();
        }
    }

    public void clearGeoImageExceptLevel(int level) {
        synchronized (CachedImagesLock) {
            NodeRoot.clearImageExceptLevel(level);
        }
    }

    public void stripImageOutOfBound(int level, LatLngBound bound) {
        synchronized (CachedImagesLock) {
            NodeRoot.stripImageOutOfBound(level, bound);
        }
    }

    public GeoImage getImage(int x, int y, int z) {
        GeoImage timage;
        synchronized (CachedImagesLock) {
            timage = NodeRoot.getChildAtLevel(x, y, z);
        }
        return timage;
    }
}
