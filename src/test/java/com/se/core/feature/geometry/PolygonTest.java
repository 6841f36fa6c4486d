/*
 * Builds a raw two-ring polygon record by hand and checks that the factory turns it into a Polygon
 * whose rings and vertices are each counted once.
 */
package com.se.core.feature.geometry;

import static org.junit.Assert.assertEquals;

import com.se.map.SVCfiles.geo_poly;
import com.se.map.SVCfiles.pointf;

import org.junit.Test;

public class PolygonTest {

    private static pointf point(double x, double y) {
        pointf p = new pointf();
        p.x = x;
        p.y = y;
        return p;
    }

    @Test
    public void polygonHoldsEachRingOnce() {
        // An outer ring of four points and a hole of three, as a query result gives them.
        geo_poly poly = new geo_poly();
        poly.nSubCount = 2;
        // The per-ring point counts, 4 + 3, must add up to nPointCount, 7, and they index pPoints
        // in order.
        poly.pPolyCount = new int[]{4, 3};
        poly.pPoints = new pointf[]{point(0, 0), point(10, 0), point(10, 10), point(0, 0),
                point(2, 2), point(4, 2), point(2, 2)};
        poly.nPointCount = 7;
        Polygon polygon = (Polygon) GeometryFactory.makeGeometry(poly, 3);
        assertEquals(2, polygon.getComponents().size());
        assertEquals(7, polygon.toVertices().size());
    }
}
