/*
 * Turns native point and polyline records into geometries and wraps them in matching feature
 * objects. The geo_poly path first copies each non-null pointf into a SinglePoint list. For line
 * data it then builds one LineString or a MultiLineString, and for region data a Polygon of
 * LinearRings. Multi-part records are split using pPolyCount, which gives the point count of each
 * part, read in order from the flat point list. makeFeature picks the feature class from the exact
 * geometry class returned.
 */
package com.se.core.feature.geometry;

import com.se.core.constant.DatasetTypeConstant;
import com.se.core.feature.Feature;
import com.se.core.feature.SeLineStringFeature;
import com.se.core.feature.SeMutilLineStringFeature;
import com.se.core.feature.SePointFeature;
import com.se.core.feature.SePolygonFeature;
import com.se.map.SVCfiles.geo_poly;
import com.se.map.SVCfiles.pointf;

import java.util.ArrayList;
import java.util.List;

public final class GeometryFactory {
	/**
	 * 几何数据-->空间
	 * 
	 * @param ptAnchor
	 * @return
	 */
	public static Geometry makeGeometry(pointf ptAnchor) {

		SinglePoint mpoint = null;
		if (ptAnchor != null) {
			mpoint = new SinglePoint(ptAnchor.x, ptAnchor.y);
		}
		return mpoint;
	}

	/**
	 * 将点构造为点要素
	 * 
	 * @param ptAnchor
	 * @return
	 */
	public static Feature makeFeature(pointf ptAnchor) {

		Feature feature = null;
		if (ptAnchor != null) {
			SinglePoint mpoint = new SinglePoint(ptAnchor.x, ptAnchor.y);
			feature = new SePointFeature();
			feature.setGeometry(mpoint);
		}
		return feature;
	}

	/**
	 * 数据构造成geomotry（2：线，3：面）
	 * 
	 * @param geoPoly
	 * @param dtType
	 * @return
	 */
	public static Geometry makeGeometry(geo_poly geoPoly, int dtType) {

		Geometry geometry = null;

		// Missing or empty point arrays and missing part counts end early with null; a dtType that
		// is neither LINE nor REGION also yields null.
		if ((geoPoly != null)
				&& ((geoPoly.pPoints == null) || (geoPoly.pPoints.length == 0))) {
			return geometry;
		}

		if ((geoPoly == null)
				|| ((geoPoly.pPolyCount == null) || (geoPoly.pPolyCount.length == 0))) {
			return geometry;
		}

		List<SinglePoint> pPoints = getPoints(geoPoly.pPoints);
		if ((pPoints == null) || (pPoints.size() == 0)) {
			return geometry;
		}
		if (dtType == DatasetTypeConstant.LINE) {
			int nSubCount = geoPoly.nSubCount;
			if (nSubCount == 1) {
				geometry = new LineString(pPoints);
			} else {
				List<Geometry> geometrys = new ArrayList<Geometry>();
				int index = 0;
				// Parts are cut from the flat list in order; e.g. pPolyCount {3, 2} with nSubCount
				// 2 gives points 0-2 and 3-4. The counts must not sum past the converted point
				// count, or get throws IndexOutOfBoundsException.
				for (int i = 0; i < nSubCount; i++) {
					int pointsCount = geoPoly.pPolyCount[i];
					List<SinglePoint> temps = new ArrayList<SinglePoint>();
					for (int j = 0; j < pointsCount; j++) {
						temps.add(pPoints.get(index + j));
					}
					geometrys.add(new LineString(temps));
					index += pointsCount;
				}

				geometry = new MultiLineString(geometrys);
			}
		} else if (dtType == DatasetTypeConstant.REGION) {

			int nSubCount = geoPoly.nSubCount;
			List<Geometry> rings = new ArrayList<Geometry>();
			// A single-part region uses all points as one ring; with several parts each becomes
			// its own ring, and Polygon keeps only LinearRing instances.
			if (nSubCount == 1) {
				rings.add(new LinearRing(pPoints));

			} else {
				int index = 0;
				for (int i = 0; i < nSubCount; i++) {
					int pointsCount = geoPoly.pPolyCount[i];
					List<SinglePoint> temps = new ArrayList<SinglePoint>();
					for (int j = 0; j < pointsCount; j++) {
						temps.add(pPoints.get(index + j));
					}

					rings.add(new LinearRing(temps));
					index += pointsCount;
				}

			}
			geometry = new Polygon(rings);
		}

		return geometry;
	}

	/**
	 * 将几何数据构造为要素
	 * 
	 * @param geoPoly
	 * @param dtType
	 * @return
	 */
	public static Feature makeFeature(geo_poly geoPoly, int dtType) {

		Geometry geometry = makeGeometry(geoPoly, dtType);
		Feature feature = null;
		if (geometry != null) {
			// The classes are compared exactly, so any other geometry class gets no feature and
			// the method returns null.
			if (geometry.getClass() == LineString.class) {
				feature = new SeLineStringFeature();
			} else if (geometry.getClass() == MultiLineString.class) {
				feature = new SeMutilLineStringFeature();
			} else if (geometry.getClass() == Polygon.class) {
				feature = new SePolygonFeature();
			}
		}
		// 赋值
		if (feature != null) {
			feature.setGeometry(geometry);
		}
		return feature;
	}

	/**
	 * pointf[] --> List<SinglePoint>
	 * 
	 * @return
	 */
	private static List<SinglePoint> getPoints(pointf[] pPoints) {
		if ((pPoints == null) || (pPoints.length == 0)) {
			return null;
		}

		List<SinglePoint> array = null;
		int nCount = pPoints.length;
		SinglePoint temp = null;
		for (int i = 0; i < nCount; i++) {
			// Null entries are dropped, so indices in the result shift against pPoints when any
			// are null; the result is null if every entry is null.
			if (pPoints[i] != null) {
				temp = new SinglePoint(pPoints[i].x, pPoints[i].y);
				if (array == null)
					array = new ArrayList<SinglePoint>();
				array.add(temp);
				temp = null;
			}
		}
		return array;
	}

}
