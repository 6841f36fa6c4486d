/*
 * Keeps a map's overlays in one list ordered by ascending z-index and drives them. onDraw paints
 * them onto a Canvas bottom to top, and onDrawOpenGL renders the tile caches and then a shared
 * canvas bitmap. The tap handlers walk the list top to bottom, so the highest overlay under the
 * finger wins. Adding or removing an overlay recomputes the map bound from the visible overlays
 * and refreshes the map. Overlays with a geo cache also get frame updates and data requests, and
 * their released tiles collect in a synchronized set that the OpenGL pass destroys.
 */
package com.se.core.view.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.se.core.data.LatLngBound;
import com.se.core.data.Pixel;
import com.se.core.view.MapTransform;
import com.se.core.view.SMap;
import com.se.core.view.overlay.common.CanvasBitmap;
import com.se.core.view.overlay.common.GLBitmap;
import com.se.core.view.overlay.common.GeoImage;
import com.se.core.view.overlay.common.TaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public class OverlayManager {

    private SMap mSeMap;
    /**
     * Iterators on a copy-on-write list work on a snapshot, so drawing and tap handling can loop
     * while overlays are added or removed, and removeAllOverlay can remove inside its own loop.
     */
    private final CopyOnWriteArrayList<Overlay> mOverlayList;

    private CanvasBitmap canvasBitmap;

    private TaskQueue canvasQueue;

    /**
     * Tiles whose GL resources await destruction; every access synchronizes on the set itself
     * because addRecycleTiles fills it and onDrawOpenGL drains it.
     */
    private HashSet<GeoImage> recycleTiles;

    public OnOverlaySelectedListener overlaySelectedListener;
    public OnOverlaySelectedNothingListener overlaySelectedNothingListener;

    public OverlayManager(SMap semap) {
        mSeMap = semap;
        mOverlayList = new CopyOnWriteArrayList<Overlay>();
        canvasBitmap = new CanvasBitmap();
        canvasQueue = new TaskQueue(1);
        recycleTiles = new HashSet<GeoImage>();
    }

    public void updateCanvasOverlay() {
        // The redraw is handed to canvasQueue instead of running inline on the caller.
        canvasQueue.execute(new Runnable() {
            @Override
            public void run() {
                canvasBitmap.drawCanvas();
            }
        });
    }

    public void addOverlay(Overlay o) {
        // A duplicate add leaves the list contents unchanged but still re-sorts and refreshes,
        // which picks up a changed z-index.
        if (!this.mOverlayList.contains(o)) {
            this.mOverlayList.add(o);
            updateOverlayBound();
        }

//		sort overlays by zIndex
        List<Overlay> temp = new ArrayList<Overlay>(mOverlayList);
        // Collections.sort is stable, so overlays with equal z-index keep their insertion order:
        // the later one draws on top and is hit-tested first.
        Collections.sort(temp, new SortByZIndex());
        mOverlayList.clear();
        mOverlayList.addAll(temp);

        mSeMap.refreshMap();
    }

    /**
     * Returns true even when o was not in the list.
     */
    public boolean removeOverlay(Overlay o) {
        this.mOverlayList.remove(o);
        updateOverlayBound();
        mSeMap.refreshMap();
        return true;
    }

    public void removeAllOverlay() {
        for (Overlay e : mOverlayList) {
            // Only overlays without a geo cache are removed; tile layers stay.
            if (e.mGeoCacheLevel == null) {
                mOverlayList.remove(e);
            }
        }
        mSeMap.refreshMap();
    }

    public void clear() {
        this.mOverlayList.clear();
        this.canvasBitmap.clear();
    }

    public Overlay get(int i) {
        return mOverlayList.get(i);
    }

    public int size() {
        return mOverlayList.size();
    }

    private Iterable<Overlay> overlaysReversed() {
        return new Iterable<Overlay>() {

            @Override
            public Iterator<Overlay> iterator() {
                // Starts past the last element and walks backwards, yielding the highest z-index
                // first.
                final ListIterator<Overlay> i = mOverlayList.listIterator(mOverlayList.size());
                return new Iterator<Overlay>() {

                    @Override
                    public boolean hasNext() {
                        return i.hasPrevious();
                    }

                    @Override
                    public Overlay next() {
                        return i.previous();
                    }

                    @Override
                    public void remove() {
                        i.remove();
                    }
                };
            }
        };
    }

    public SMap getSuperMap() {
        return mSeMap;
    }

    public void addRecycleTiles(Set<GeoImage> tiles) {
        synchronized (recycleTiles) {
            recycleTiles.addAll(tiles);
        }
    }

    public void drawBitmap(Canvas canvas, Paint p) {
        for (Overlay overlay : mOverlayList) {
            if (overlay.isVisible()
                    && overlay.mGeoCacheLevel != null) {
                overlay.mGeoCacheLevel.drawBitmap(canvas, p);
            }
        }
    }

    public void onDraw(Canvas canvas) {
        // The map's heat map goes under the overlays.
        if (mSeMap.getHeatMap() != null) {
            mSeMap.getHeatMap().draw(canvas);
        }
        for (Overlay overlay : mOverlayList) {
            if (overlay.isVisible()) {
                overlay.draw(canvas);
            }
        }
    }

    public void onDrawOpenGL(GL10 gl) {
        synchronized (recycleTiles) {
            // Recycled tiles are destroyed with the GL10 passed in, and the set is cleared so each
            // tile is destroyed once.
            for (GLBitmap tile : recycleTiles) {
                tile.destroy(gl);
            }
            recycleTiles.clear();
        }

        // The vertex and texture-coordinate arrays are enabled once for every tile and canvas draw
        // below, then disabled at the end.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        for (Overlay overlay : mOverlayList) {
            if (overlay.isVisible()
                    && overlay.mGeoCacheLevel != null) {
                // Each cache recycles its own tiles before drawing.
                overlay.mGeoCacheLevel.recycleTiles(gl);
                overlay.mGeoCacheLevel.draw(gl);
            }
        }

        // The canvas bitmap draws after all tile layers, so it lies on top of them.
        if (canvasBitmap != null) {
            canvasBitmap.loadGLTexture(gl);
            canvasBitmap.draw(gl);
        }

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    /**
     * The bound is the union of the visible overlays' bounds; with none, the map keeps its bound.
     */
    public void updateOverlayBound() {
        LatLngBound maxBound = null;
        for (Overlay overlay : mOverlayList) {
            if (overlay.isVisible()
                    && overlay.mMapBound != null) {
                if (maxBound == null) {
                    maxBound = overlay.mMapBound;
                } else {
                    maxBound = maxBound.union(overlay.mMapBound);
                }
            }
        }
        if (maxBound != null)
            mSeMap.mMapTransform.updateMapBound(maxBound);
    }

    public void updateFrame() {
        for (Overlay overlay : mOverlayList) {
            if (overlay.isVisible()
                    && overlay.mGeoCacheLevel != null) {
                overlay.updateFrame();
            }
        }
        // Only visible overlays with a geo cache get frame updates, but the canvas bitmap is
        // always updated.
        canvasBitmap.updateFrame();
    }

    public void processGeoDataRequest() {
        for (Overlay overlay : mOverlayList) {
            if (overlay.isVisible() && overlay.mGeoCacheLevel != null) {
                overlay.processGeoDataRequest();
            }
        }
    }

    public void stop() {
        for (Overlay overlay : mOverlayList) {
            overlay.stop();
        }
    }

    public void destroy() {
        for (Overlay overlay : mOverlayList) {
            overlay.destroy();
        }
    }

    public void clearCache() {
        for (Overlay overlay : mOverlayList) {
            overlay.clearCache();
        }
    }

    /**
     * In selection mode with a listener, the tap is always consumed. The topmost hit overlay goes
     * to overlaySelectedListener; if nothing is hit, overlaySelectedNothingListener is told. In
     * both cases the tapped point is stored in map coordinates.
     */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        //如果地图处于要素选中模式，则先判断是否选中要素，若没有点中要素则进行进行地图平移
        //如果当前地图不是要素选中模式，
        if (mSeMap.isOverlaySelectedMode() && overlaySelectedListener != null) {
            for (Overlay overlay : overlaysReversed()) {
                //如果选中要素
                if (overlay.hitTest(event.getX(), event.getY())) {
                    overlaySelectedListener.OverlaySelected(overlay);
                    MapTransform tf = mSeMap.getMapTransform();
                    if (tf != null) {
                        mSeMap.setCurrentClickPosition(tf.viewToMap(new Pixel(event.getX(), event.getY())));
                    }

                    return true;
                }
            }

            //如果没有选中要素
            MapTransform tf = mSeMap.getMapTransform();
            if (tf != null) {
                mSeMap.setCurrentClickPosition(tf.viewToMap(new Pixel(event.getX(), event.getY())));
            }

            if (overlaySelectedNothingListener != null) {
                overlaySelectedNothingListener.OverlaySelectedNothing(this.mSeMap);

            }
            return true;
        }

        // Outside selection mode, overlays without a listener are skipped before hit testing, so a
        // listener-less overlay on top does not block one beneath it; returning false leaves the
        // tap to the caller.
        for (Overlay overlay : overlaysReversed()) {
            if (overlay.singleClickListener != null &&
                    overlay.hitTest(event.getX(), event.getY())) {
                overlay.singleClickListener.onSingleClick(overlay);
                return true;
            }
        }
        return false;
    }

    public boolean onLongClickEvent(MotionEvent event) {
        boolean consumed = false;

        // Long presses follow the same rule: the first listener-bearing overlay hit, counting from
        // the top, consumes the press.
        for (Overlay overlay : overlaysReversed()) {
            if (overlay.longClickListener != null &&
                    overlay.hitTest(event.getX(), event.getY())) {
                overlay.longClickListener.onLongClick(overlay);
                consumed = true;
                break;
            }
        }
        return consumed;
    }

    public void setOnOverlaySelectedListener(OnOverlaySelectedListener l) {
        overlaySelectedListener = l;
    }

    public void setOnOverlaySelectedNothingListener(OnOverlaySelectedNothingListener l) {
        overlaySelectedNothingListener = l;
    }

    public interface OnOverlaySelectedListener {
        void OverlaySelected(Overlay ov);
    }

    public interface OnOverlaySelectedNothingListener {
        void OverlaySelectedNothing(SMap m);
    }

    class SortByZIndex implements Comparator {
        public int compare(Object o1, Object o2) {
            Overlay s1 = (Overlay) o1;
            Overlay s2 = (Overlay) o2;
            // The order is ascending z-index, so lower values come first in the list and draw
            // underneath.
            if (s1.getZIndex() > s2.getZIndex()) {
                return 1;
            } else if (s1.getZIndex() < s2.getZIndex()) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
