/*
 * Axis-aligned rectangle of doubles with public edge fields, where Y grows upward so MaxY is the
 * top. intersect and union copy this bound first and only read the argument, so the receiver is
 * not changed; extendFromBounds may return the receiver itself.
 */
package com.se.core.data;

public class LatLngBound {
    public double MinX;
    public double MaxX;
    public double MinY;
    public double MaxY;

    /**
     * Arguments run minX, minY, maxX, maxY, not left, top, right, bottom.
     */
    public LatLngBound(double minX, double minY, double maxX, double maxY) {
        this.MinX = minX;
        this.MinY = minY;
        this.MaxX = maxX;
        this.MaxY = maxY;
    }

    public LatLngBound(LatLngBound simpleMapBound) {
        this.MinX = simpleMapBound.MinX;
        this.MinY = simpleMapBound.MinY;
        this.MaxX = simpleMapBound.MaxX;
        this.MaxY = simpleMapBound.MaxY;
    }

    public double getLeft() {
        return MinX;
    }

    public double getRight() {
        return MaxX;
    }

    /**
     * Top is MaxY, so a larger Y is higher.
     */
    public double getTop() {
        return MaxY;
    }

    public double getBottom() {
        return MinY;
    }

    public double getWidth() {
        return MaxX - MinX;
    }

    public double getHeight() {
        return MaxY - MinY;
    }

    public LatLng getCenter() {
        return new LatLng((MinX + MaxX) / 2, (MinY + MaxY) / 2);
    }

    /**
     * Returns the overlap as a new bound. Edges that only touch do not count: (0,0,10,10) with
     * (10,0,20,10) fails the strict test and returns an unchanged copy of this, not an empty box.
     * (0,0,10,10) with (5,5,20,20) gives (5,5,10,10).
     */
    public LatLngBound intersect(LatLngBound other) {
        LatLngBound bound = new LatLngBound(this);
        boolean bIntersect = bound.MinX < other.MaxX && other.MinX < bound.MaxX &&
                bound.MinY < other.MaxY && other.MinY < bound.MaxY;
        if (bIntersect) {
            if (bound.MinX < other.MinX)
                bound.MinX = other.MinX;
            if (bound.MinY < other.MinY)
                bound.MinY = other.MinY;
            if (bound.MaxX > other.MaxX)
                bound.MaxX = other.MaxX;
            if (bound.MaxY > other.MaxY)
                bound.MaxY = other.MaxY;
        }
        return bound;
    }

    /**
     * Smallest box covering both, e.g. (0,0,10,10) with (5,5,20,20) gives (0,0,20,20).
     */
    public LatLngBound union(LatLngBound other) {
        LatLngBound bound = new LatLngBound(this);
        if (other.MinX < bound.MinX)
            bound.MinX = other.MinX;
        if (other.MinY < bound.MinY)
            bound.MinY = other.MinY;
        if (other.MaxX > bound.MaxX)
            bound.MaxX = other.MaxX;
        if (other.MaxY > bound.MaxY)
            bound.MaxY = other.MaxY;
        return bound;
    }

    /**
     * Same strict test as intersect, so bounds sharing only an edge give false.
     */
    public boolean intersects(LatLngBound bound) {
        return (MinX < bound.MaxX && bound.MinX < MaxX &&
                MinY < bound.MaxY && bound.MinY < MaxY);
    }

    /**
     * Gives the same box as union, but a null argument returns this object itself rather than a
     * copy, so later edits to the result change the receiver.
     */
    public LatLngBound extendFromBounds(LatLngBound bound) {
        LatLngBound resultBounds = this;
        if (bound != null) {
            LatLngBound tmpBounds = bound;
            double newLeft = 0;
            double newBottom = 0;
            double newRight = 0;
            double newTop = 0;
            newLeft = tmpBounds.getLeft() < this.getLeft() ? tmpBounds
                    .getLeft() : this.getLeft();

            newBottom = tmpBounds.getBottom() < this.getBottom() ? tmpBounds
                    .getBottom() : this.getBottom();

            newRight = tmpBounds.getRight() > this.getRight() ? tmpBounds
                    .getRight() : this.getRight();

            newTop = tmpBounds.getTop() > this.getTop() ? tmpBounds.getTop()
                    : this.getTop();

            resultBounds = new LatLngBound(newLeft, newBottom, newRight,
                    newTop);
        }
        return resultBounds;
    }
}
