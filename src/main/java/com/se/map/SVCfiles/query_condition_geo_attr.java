/*
 * Holds the filter for a geometry attribute query and writes it to a CDataOutputStream.
 */
package com.se.map.SVCfiles;

import com.se.core.utils.CDataOutputStream;

import java.io.UnsupportedEncodingException;

// 用于查询几何图形属性的属性查询的条件
public class query_condition_geo_attr {
	public int nGeoID;// 图形ID(-1表示接着上次查询(nDsID,nDtID为-1时有效))
	public int nDsID;// 服务器编号(-1表示查找所有的数据库)
	public int nDtID;// 数据集编号(-1表示查找所有的图层)
	public String pcDsAlias;// 数据库别名(为空表示查找所有的数据库)
	public String pcDtName;// 图层名(为空表示查找所有的图层)

	public query_condition_geo_attr() {
		pcDsAlias = "";
		pcDtName = "";
		nDsID = 0;
		nDtID = 0;
		nGeoID = 0;
	}

	/**
	 * Writes alias, source id, dataset name, dataset id and geo id in that order, which differs
	 * from the field order, so any reader must follow it. This method always returns true.
	 */
	public boolean Store(CDataOutputStream os) throws UnsupportedEncodingException {
		os.writeString(pcDsAlias);
		os.writeInt32(nDsID);
		os.writeString(pcDtName);
		os.writeInt32(nDtID);
		os.writeInt32(nGeoID);
		return true;
	}
}
