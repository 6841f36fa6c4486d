package com.se.core.data;

/**
 * A mutable point in view pixels, origin at the top left and y growing downward.
 */
public class Pixel {
    private float x;
    private float y;

    public Pixel() {
    }

    public Pixel(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
