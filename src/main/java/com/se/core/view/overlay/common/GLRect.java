package com.se.core.view.overlay.common;

/**
 * A rectangle in GL view coordinates, where y grows upward, so top is above bottom and
 * height() is top - bottom.
 */
public class GLRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public GLRect() {
    }

    public GLRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }
}
