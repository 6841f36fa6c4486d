/*
 * Reads one geometry-and-attribute record from a binary stream and turns it into an SeQueryResult.
 * Load must run first: it fills the public fields in a fixed wire order (dataset and datatable
 * identity, geometry ID and type, bounds, anchor, polys, then all field names followed by all
 * field values). convertToSeQueryResult then builds features only from those fields, choosing the
 * anchor point or the polys by the geometry type. Each feature built this way carries the record's
 * geometry ID and shares its field name and value arrays.
 */
package com.se.map.SVCfiles;

import com.se.core.constant.DatasetTypeConstant;
import com.se.core.data.SeQueryResult;
import com.se.core.feature.Feature;
import com.se.core.feature.geometry.GeometryFactory;
import com.se.core.utils.CDataInputStream;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class query_result_geo_attr 
{
	public int							nDtType		= -1;	// geometry type
	public int							nGeoID		= 0;
	public String						pcDsAlias	= "";
	public int							nDsID		= 0;
	public String						pcDtName	= "";
	public int							nDtID		= 0;
	public rectf						rcGeoBound	= null;
	public pointf						ptAnchor	= null;	// anchor point
	public geo_poly[]					pGeoPoly	= null;
	public int 							nPolyCount	= 0;
	public int							nFieldCount	= 0;
	public String[]						pcFieldName	= null;
	public String[]						pcFieldValue= null;
	
	/**
	 * Every read depends on the one before it, so moving any read shifts every later value. It
	 * returns true whenever the stream throws nothing.
	 */
	public boolean Load(CDataInputStream stream) throws UnsupportedEncodingException
	{
		// load ds/dt info
		this.pcDsAlias = stream.getString();
		this.nDsID = stream.getInt();
		this.pcDtName = stream.getString();
		this.nDtID = stream.getInt();
		
		// load geometry data
		this.nGeoID = stream.getInt();
		this.nDtType = stream.getInt();
		
		// Bounds come as four doubles in left, top, right, bottom order, followed by the anchor as
		// x then y.
		this.rcGeoBound = new rectf();
		this.rcGeoBound.left = stream.getDouble();
		this.rcGeoBound.top = stream.getDouble();
		this.rcGeoBound.right = stream.getDouble();
		this.rcGeoBound.bottom = stream.getDouble();
		this.ptAnchor = new pointf();
		this.ptAnchor.x = stream.getDouble();
		this.ptAnchor.y = stream.getDouble();
		// load polys
		this.nPolyCount = stream.getInt(); 
		List<geo_poly> polys = new ArrayList<geo_poly>();
		int i;
		// Each poly is laid out as point count, part count, that many part sizes, then the points
		// as x,y double pairs. For example, a poly with parts of 3 and 4 points reads the ints 7,
		// 2, 3, 4, then 14 doubles.
		for(i = 0; i<nPolyCount; i++)
		{
			geo_poly tempGeo = new geo_poly();
			int num = stream.getInt();
			tempGeo.nPointCount = num;
			num = stream.getInt();
			tempGeo.nSubCount = num;
			// With a part count of zero or less, no part sizes are read and pPolyCount is not
			// assigned.
			if (tempGeo.nSubCount > 0){
				List<Integer> subCounts = new ArrayList<Integer>();
				int j;
				for (j=0;j<tempGeo.nSubCount;j++){
					int tmpData = stream.getInt();
					subCounts.add(tmpData);
				}
				tempGeo.pPolyCount = new int[subCounts.size()];
				for (j=0;j<subCounts.size();j++){
					tempGeo.pPolyCount[j] = subCounts.get(j);
				}
			}
			// With a point count of zero or less, no coordinates are read and pPoints is not
			// assigned.
			if (tempGeo.nPointCount > 0){
				List<pointf> points = new ArrayList<pointf>();
				int j;
				for (j=0;j<tempGeo.nPointCount;j++){
					pointf pt = new pointf();
					pt.x = stream.getDouble();
					pt.y = stream.getDouble();
					points.add(pt);
				}
				tempGeo.pPoints = points.toArray(new pointf[points.size()]);
			}
			polys.add(tempGeo);
		}
		this.pGeoPoly = polys.toArray(new geo_poly[polys.size()]);
		// The count is taken again from the array length, so a negative count on the wire, which
		// runs the loop zero times, ends up as 0.
		this.nPolyCount = this.pGeoPoly.length;
		
		// load attributes
		this.nFieldCount = stream.getInt();
		// With a field count of zero or less, no strings are read and both field arrays keep their
		// earlier values, which are null on a new object.
		if (nFieldCount > 0){
			this.pcFieldName = new String[nFieldCount];
			this.pcFieldValue = new String[nFieldCount];
			// All names are read before all values, and name i pairs with value i.
			for (i=0;i<nFieldCount;i++){
				this.pcFieldName[i] = stream.getString();  
			} 
			for (i=0;i<nFieldCount;i++){ 
				this.pcFieldValue[i] = stream.getString();
			}
		} 
		return true;
	}

	/*
	 * 将从服务器上下载的数据转换成SeQueryResult对象
	 */
	public SeQueryResult convertToSeQueryResult(){
		SeQueryResult queryRet = new SeQueryResult();
		queryRet.setDsID(this.nDsID);
		queryRet.setDtID(this.nDtID);
		queryRet.setDtType(this.nDtType);
		queryRet.setDsAlias(this.pcDsAlias);
		queryRet.setDtName(this.pcDtName);
		List<Feature> mFeatures = new ArrayList<Feature>();
		Feature feature;
		int i;
		// POINT makes one feature from ptAnchor. LINE and REGION make one feature per poly. Any
		// other type leaves the feature list empty.
		switch (queryRet.getDtType()) {
		case DatasetTypeConstant.POINT:
			// single feature built from the anchor point
			feature = GeometryFactory.makeFeature(this.ptAnchor);
			// makeFeature can return null, and that geometry is then skipped without any error.
			if(feature !=null){
				feature.setID(this.nGeoID);
				feature.setTempFieldNames(this.pcFieldName);
				feature.setTempFieldValues(this.pcFieldValue);
				mFeatures.add(feature);
			}
			break;
		case DatasetTypeConstant.LINE:
			for(i = 0; i<this.nPolyCount;i++){
				feature = GeometryFactory.makeFeature(this.pGeoPoly[i], this.nDtType);
				if(feature !=null){
					feature.setID(this.nGeoID);
					feature.setTempFieldNames(this.pcFieldName);
					feature.setTempFieldValues(this.pcFieldValue);
					mFeatures.add(feature);
				}
			}
			break;
		case DatasetTypeConstant.REGION:
			for(i = 0; i<this.nPolyCount;i++){
				feature = GeometryFactory.makeFeature(this.pGeoPoly[i], this.nDtType);
				if(feature !=null){
					feature.setID(this.nGeoID);
					feature.setTempFieldNames(this.pcFieldName);
					feature.setTempFieldValues(this.pcFieldValue);
					mFeatures.add(feature);
				}
			}
			break;
		default:
			break;
		}
		queryRet.setFeature(mFeatures);

		return queryRet;
	}				
};
