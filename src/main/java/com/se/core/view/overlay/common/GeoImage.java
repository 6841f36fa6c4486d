/*
 * A node in a quadtree of map tiles. A tile at level Z with indices X, Y covers mBound, and its
 * four children split that box and its screen frame into quarters. Pixels sit in a buffer borrowed
 * from GeoCacheBuffer and returned on clear. Lookups create missing nodes on the way down.
 */
package com.se.core.view.overlay.common;

import android.graphics.Bitmap;

import com.se.core.data.LatLngBound;

import java.nio.ByteBuffer;

public class GeoImage extends GLBitmap implements Comparable<GeoImage> {

    public static final int StatusNone = 0;
    public static final int StatusFullGeo = 1;
    public static final int StatusPartGeo = 2;

    /**
     * Shared by all tiles and overwritten on each getBitmap call, so it holds only the last tile
     * read.
     */
    public static Bitmap bitmap;

    public GeoImage mParent;
    public GeoImage[] mChilds = new GeoImage[4];
    public int X;
    public int Y;
    public int Z;
    public LatLngBound mBound;
    public GLRect mFrame;
    public ByteBuffer mBuffer;
    public int mStatus;
    public String url;

    long mUpdateTime = 0;

    public GeoImage(GeoImage parent, int x, int y, int z, LatLngBound bound) {

        this.mParent = parent;
        this.X = x;
        this.Y = y;
        this.Z = z;
        this.mStatus = StatusNone;
        this.mBound = bound;

        mBuffer = null;
        mFrame = new GLRect();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.releaseBuffer();
    }

    public GLRect getChildFrame(int index) {
        GLRect frame = mFrame;
        // Bit 0 picks the right half and bit 1 the lower half. For example, index 3 of a frame
        // with left 0, top 100, width and height 100 gives left 50, right 100, top 50, bottom 0.
        int dx = index & 1;
        int dy = (index >> 1) & 1;
        float w = frame.width() / 2.0f;
        float h = frame.height() / 2.0f;
        float left = frame.left + dx * w;
        float right = left + w;
        float top = frame.top - dy * h;
        float bottom = top - h;
        return new GLRect(left, top, right, bottom);
    }

    public void updateFrame(GLRect frame) {
        mFrame = frame;
        for (int i = 0; i < 4; i++) {
            if (mChilds[i] != null)
                mChilds[i].updateFrame(getChildFrame(i));
        }
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap;
        // Null until a buffer is allocated, and again after release.
        if (mBuffer != null) {
            if (GeoImage.bitmap == null)
                GeoImage.bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            synchronized (this) {
                mBuffer.rewind();
                GeoImage.bitmap.copyPixelsFromBuffer(mBuffer);
                bitmap = GeoImage.bitmap;
            }
        } else
            bitmap = null;
        return bitmap;
    }

    @Override
    public GLRect getBounds() {
        return mFrame;
    }

    public void clearImage() {
        releaseBuffer();
        for (GeoImage tmp : mChilds) {
            if (tmp != null)
                tmp.clearImage();
        }
    }

    public void allocBuffer() {

        synchronized (this) {
            // Keeps an existing buffer, so redrawing a tile does not take a second one from the
            // pool.
            if (mBuffer == null) {
                mBuffer = GeoCacheBuffer.pop();
            }
        }
    }

    public void releaseBuffer() {
        synchronized (this) {
            if (mBuffer != null) {
                GeoCacheBuffer.push(mBuffer);
                mBuffer = null;
                mStatus = StatusNone;
            }
        }
    }

    public void clearImageExceptLevel(int level) {
        if (level != Z)
            releaseBuffer();
        for (GeoImage tmp : mChilds) {
            if (tmp != null)
                tmp.clearImageExceptLevel(level);
        }
    }

    /**
     * Keeps buffers near the view. Coarser nodes are tested against a box 2^(level-Z-1) times the
     * view's size, so one level up is the same size and three up is 4x. Same-level nodes use a box
     * 8x the view, and finer ones the view itself. A miss clears the whole subtree.
     */
    public void stripImageOutOfBound(int level, LatLngBound bound) {
        LatLngBound levelBound = bound;
        if (Z < level) {
            double cx = (bound.getLeft() + bound.getRight()) / 2;
            double cy = (bound.getBottom() + bound.getTop()) / 2;
            double w = bound.getWidth() * (1 << (level - Z - 1)) / 2;
            double h = bound.getHeight() * (1 << (level - Z - 1)) / 2;
            levelBound = new LatLngBound(cx - w, cy - h, cx + w, cy + h);
        } else if (Z == level) {
            double cx = (bound.getLeft() + bound.getRight()) / 2;
            double cy = (bound.getBottom() + bound.getTop()) / 2;
            double w = bound.getWidth() * 4;
            double h = bound.getHeight() * 4;
            levelBound = new LatLngBound(cx - w, cy - h, cx + w, cy + h);
        }
        if (!mBound.intersects(levelBound)) {
            clearImage();
        } else {
            for (int i = 0; i < 4; i++) {
                if (mChilds[i] != null)
                    mChilds[i].stripImageOutOfBound(level, bound);
            }
        }
    }

    /**
     * Bit dz of x and y gives the child on the path. For example, from Z 0 to (3, 1, 2), dz is 1,
     * dx 1, dy 0, so the index is 1.
     */
    public int getChildIndex(int x, int y, int z) {
        int dz = z - (Z + 1);
        int dx = (x >> dz) & 1;
        int dy = (y >> dz) & 1;
        return dy * 2 + dx;
    }

    public void addChildAtIndex(int index) {
        if (mChilds[index] == null) {
            int dx = index & 1;
            int dy = (index >> 1) & 1;
            int x = this.X * 2 + dx;
            int y = this.Y * 2 + dy;
            double tileW = mBound.getWidth() / 2;
            double tileH = mBound.getHeight() / 2;
            double x0 = mBound.getLeft() + dx * tileW;
            // y0 counts down from the top, so dy 1 is the lower half, and the child indices are x
            // = 2X+dx, y = 2Y+dy.
            double y0 = mBound.getTop() - dy * tileH;
            LatLngBound bound = new LatLngBound(x0, y0 - tileH, x0 + tileW, y0);
            mChilds[index] = new GeoImage(this, x, y, Z + 1, bound);
            mChilds[index].mFrame = getChildFrame(index);
        }
    }

    /**
     * Returns null if z is coarser than this node or if the tile at this level differs; deeper
     * lookups grow the tree.
     */
    public GeoImage getChildAtLevel(int x, int y, int z) {

        GeoImage timage = null;
        if (z == Z) {
            if (x == this.X && y == this.Y) {
                timage = this;
            }
        } else if (Z < z) {
            int idx = getChildIndex(x, y, z);
            if (mChilds[idx] == null) {
                addChildAtIndex(idx);
            }
            timage = mChilds[idx].getChildAtLevel(x, y, z);
        }
        return timage;
    }

    // 排序比较
    @Override
    public int compareTo(GeoImage another) {
        return this.mUpdateTime > another.mUpdateTime ? 1
                : this.mUpdateTime == another.mUpdateTime ? 0 : -1;
    }

}
