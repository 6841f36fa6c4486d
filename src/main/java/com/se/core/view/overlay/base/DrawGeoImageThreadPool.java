/*
 * Renders map tiles away from the calling thread. Callers pass a batch of GeoImage tiles to
 * submitAll. A dispatcher thread, started in the constructor, moves them into a four-thread
 * TaskQueue. Each Worker draws its tile's bounds through SeMapSVC.drawMap into a 256x256 bitmap
 * kept per thread, then copies the pixels into the tile's buffer. mTaskList is both the hand-off
 * list and the wait/notify monitor, and the isRequestOver flag decides whether queued work is
 * dropped before a new batch.
 */
package com.se.core.view.overlay.base;

import android.graphics.Bitmap;

import com.se.core.data.LatLngBound;
import com.se.core.utils.LogUtils;
import com.se.core.view.MapTransform;
import com.se.core.view.overlay.common.GeoImage;
import com.se.core.view.overlay.common.TaskQueue;
import com.se.map.SeMapSVC;

import java.util.ArrayList;
import java.util.List;

public class DrawGeoImageThreadPool {

    private boolean isRunning;
    /**
     * Read and written only through setOrGetIsRequestOver, so every access shares the instance
     * lock.
     */
    private boolean isRequestOver;
    private TaskQueue mTaskQueue;
    /**
     * Each instance has its own list. The transform is static, so each new instance replaces the
     * transform seen by every Worker.
     */
    private List<GeoImage> mTaskList;
    private static MapTransform mMapTransform;

    public DrawGeoImageThreadPool(MapTransform mapTransform) {

        mTaskList = new ArrayList<GeoImage>();
        mMapTransform = mapTransform;

        isRunning = true;
        // The dispatcher starts by waiting on the empty list, so it reads mTaskQueue only after a
        // notify from submitAll or destroy.
        new Thread(new submitTaskToThreadPool()).start();
        mTaskQueue = new TaskQueue(4);

    }

    class submitTaskToThreadPool implements Runnable {
        @Override
        public void run() {
            while (isRunning) {
                synchronized (mTaskList) {
                    // This is an if, not a loop, so any wakeup, including the one from destroy,
                    // runs one more pass. That pass queues nothing if the list is still empty.
                    // Once destroy has cleared isRunning it does not wait at all.
                    if (mTaskList.isEmpty() && isRunning) {
                        try {
                            // wait for request
                            mTaskList.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // With the flag clear, new tiles are appended behind the pool's backlog. With it
                // set, the backlog is cancelled first so only the newest batch runs, and then the
                // flag is reset.
                if (!setOrGetIsRequestOver(-1)) {
                    synchronized (mTaskList) {
                        for (GeoImage img : mTaskList) {
                            mTaskQueue.execute(new Worker(img));
                        }
                        mTaskList.clear();
                    }
                } else {

                    // cancel all tasks in work queue
                    mTaskQueue.cancelAll();

                    // queue the pending requests now
                    synchronized (mTaskList) {
                        for (GeoImage o : mTaskList) {
                            mTaskQueue.execute(new Worker(o));
                        }
                        mTaskList.clear();
                    }
                    setOrGetIsRequestOver(0);
                }
            }
        }
    }

    /**
     * Replaces the pending batch rather than merging: tiles from an earlier call that the
     * dispatcher has not yet taken are dropped.
     */
    public void submitAll(List<GeoImage> list) {
        synchronized (mTaskList) {
            mTaskList.clear();
            mTaskList.addAll(list);
            mTaskList.notify();
        }
    }

    /**
     * Drops tiles waiting for the dispatcher and tasks waiting in the pool, but a Worker already
     * drawing keeps going.
     */
    public void cancelAll() {
        synchronized (mTaskList) {
            mTaskList.clear();
        }
        mTaskQueue.cancelAll();
    }

    /**
     * The pool's threads are joined before isRunning is cleared, so this blocks until each running
     * Worker finishes its tile. The notify then lets a waiting dispatcher see isRunning false and
     * leave its loop.
     */
    public void destroy() {
        mTaskQueue.destroy();
        isRunning = false;
        synchronized (mTaskList) {
            mTaskList.notify();
        }
    }

    static class Worker implements Runnable {
        /**
         * One reusable render target per pool thread, made on that thread's first task, so Workers
         * running at once never draw into the same bitmap.
         */
        private static ThreadLocal<Bitmap> cacheBitmap = new ThreadLocal<>();

        GeoImage img;

        Worker(GeoImage image) {
            img = image;
        }

        @Override
        public void run() {

            try {

                if (img != null) {
                    LatLngBound bound = img.mBound;
                    double latLngBound[] = new double[4];
                    latLngBound[0] = bound.getLeft();
                    latLngBound[1] = bound.getBottom();
                    latLngBound[2] = bound.getRight();
                    latLngBound[3] = bound.getTop();

                    if (cacheBitmap.get() == null) {
                        Bitmap b = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                        cacheBitmap.set(b);
                    }
                    if (cacheBitmap.get() != null) {
                        long stime = System.currentTimeMillis();
                        int ret = SeMapSVC.drawMap(latLngBound, mMapTransform.Scale, cacheBitmap.get());
                        LogUtils.i("SEAPI",
                                "drawMap cost：" + String.valueOf(System.currentTimeMillis() - stime) + " ret:" + ret);

                        try {
                            // The tile's lock is also taken by GeoImage.getBitmap and
                            // releaseBuffer, so the buffer is not read or returned to the pool
                            // mid-copy. rewind makes the copy start at byte 0.
                            synchronized (img) {
                                img.allocBuffer();
                                img.mBuffer.rewind();
                                cacheBitmap.get().copyPixelsToBuffer(img.mBuffer);
                                img.mStatus = ret;
                            }
                            // 通知
                            img.setChanged();
                        } catch (OutOfMemoryError e) {
                            // If allocating the buffer runs out of memory, the error is logged and
                            // the tile keeps its old status.
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * is Request Over
     * 
     * @param getOrSet -1 for get 0 for set false 1 for set true
     */
    public synchronized boolean setOrGetIsRequestOver(int getOrSet) {

        // Only -1 returns the flag; 0 and 1 return false, and any other value changes nothing.
        boolean result = false;
        switch (getOrSet) {
            case -1:
                result = isRequestOver;
                break;

            case 0:
                this.isRequestOver = false;
                break;

            case 1:
                this.isRequestOver = true;
                break;

            default:
                break;
        }
        return result;
    }

}
