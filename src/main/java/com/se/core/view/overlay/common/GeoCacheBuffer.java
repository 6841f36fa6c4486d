/*
 * Pools byte buffers sized for one 256x256 ARGB_8888 tile, reusing returned ones before
 * allocating, and counts how many are handed out.
 */
package com.se.core.view.overlay.common;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class GeoCacheBuffer {

    /**
     * Four bytes per pixel: 256*256*4 = 262144.
     */
    public static int mBufSize = 256 * 256 * 4;
    public static int mPopNum = 0;
    private static LinkedList<ByteBuffer> cacheList = new LinkedList<ByteBuffer>();

    public static ByteBuffer pop() {
        synchronized (cacheList) {
            ByteBuffer buff;
            if (cacheList.size() > 0) {
                buff = cacheList.pop();

            } else {
                buff = ByteBuffer.allocate(mBufSize);
            }
            mPopNum++;
            return buff;
        }
    }

    public static void push(ByteBuffer buff) {
        synchronized (cacheList) {
            if (buff != null) {
                cacheList.push(buff);
                // A null push is ignored and leaves the count unchanged.
                mPopNum--;
            }
        }
    }
}
