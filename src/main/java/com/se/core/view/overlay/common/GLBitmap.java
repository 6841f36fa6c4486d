package com.se.core.view.overlay.common;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.se.core.view.SMap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns one OpenGL ES 1 texture made from getBitmap() and draws it as a quad at getBounds(), in
 * the y-up view that SMap sets up with glOrthof(0, w, 0, h). setChanged may be called from any
 * thread; everything taking a GL10 runs on the GL thread.
 */
public abstract class GLBitmap {
    private final int[] mTexture = new int[1];
    private int mTexWidth;
    private int mTexHeight;
    // Part of the texture the bitmap fills; less than 1 when its size is not a power of two.
    private float mMaxS = 1;
    private float mMaxT = 1;
    private volatile boolean mChanged = false;
    private FloatBuffer mVertices;
    private FloatBuffer mTexCoords;

    public abstract Bitmap getBitmap();

    public abstract GLRect getBounds();

    /**
     * Marks the bitmap for upload and asks for a frame, since the map renders only when dirty.
     */
    public void setChanged() {
        mChanged = true;
        SMap map = SMap.getInstance();
        if (map != null) {
            map.refresh();
        }
    }

    /**
     * Uploads the bitmap when it changed. False while no texture is ready.
     */
    public boolean loadGLTexture(GL10 gl) {
        if (mChanged) {
            // Cleared first, so a change made during the upload is uploaded on the next frame.
            mChanged = false;
            Bitmap bitmap = getBitmap();
            if (bitmap != null) {
                upload(gl, bitmap);
            } else {
                mChanged = true;
            }
        }
        return mTexture[0] != 0;
    }

    private void upload(GL10 gl, Bitmap bitmap) {
        if (mTexture[0] == 0) {
            gl.glGenTextures(1, mTexture, 0);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        // GLES 1 textures have power-of-two sides, so a view-sized bitmap goes into the top-left
        // corner of a larger texture.
        int texWidth = powerOfTwo(bitmap.getWidth());
        int texHeight = powerOfTwo(bitmap.getHeight());
        if (texWidth != mTexWidth || texHeight != mTexHeight) {
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, texWidth, texHeight, 0,
                    GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
            mTexWidth = texWidth;
            mTexHeight = texHeight;
        }
        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        mMaxS = (float) bitmap.getWidth() / texWidth;
        mMaxT = (float) bitmap.getHeight() / texHeight;
    }

    private static int powerOfTwo(int n) {
        int p = 1;
        while (p < n) {
            p <<= 1;
        }
        return p;
    }

    /**
     * Draws the loaded texture at getBounds(). The caller enables the vertex and texture
     * coordinate arrays.
     */
    public void draw(GL10 gl) {
        GLRect rc = getBounds();
        if (mTexture[0] == 0 || rc == null) {
            return;
        }
        if (mVertices == null) {
            mVertices = floatBuffer(8);
            mTexCoords = floatBuffer(8);
        }
        // A triangle strip: bottom left, bottom right, top left, top right. The bitmap's first row
        // is its top, at texture t = 0.
        mVertices.put(0, rc.left).put(1, rc.bottom).put(2, rc.right).put(3, rc.bottom)
                .put(4, rc.left).put(5, rc.top).put(6, rc.right).put(7, rc.top);
        mTexCoords.put(0, 0).put(1, mMaxT).put(2, mMaxS).put(3, mMaxT)
                .put(4, 0).put(5, 0).put(6, mMaxS).put(7, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static FloatBuffer floatBuffer(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Deletes the texture. The bitmap is uploaded again if the object is drawn later.
     */
    public void destroy(GL10 gl) {
        if (mTexture[0] != 0) {
            gl.glDeleteTextures(1, mTexture, 0);
            mTexture[0] = 0;
            mTexWidth = 0;
            mTexHeight = 0;
        }
        mChanged = true;
    }
}
