/*
 * Holds a data source's server address and port, alias, ids, version and coordinate settings; the
 * conversion copies each field one to one into a new SeDataSource.
 */
package com.se.map.SVCfiles;

import com.se.core.data.SeDataSource;

public class datasource_info {
	public String pcIP; // 服务器名
	public int nPort; // 服务器端口号
	public String pcDsAlias; // 数据库别名
	public int nDsID; // 服务器中数据源
	public int nVersion; // 数据库的版本号
	public String pcProjInfo; // 坐标系信息
	public int nProjID; // 坐标系编号
	public int nDistUnit; // 距离单位
	public int nCoordUnit; // 坐标单位

	public SeDataSource convertToSeDataSource() {
		// Each call builds a new object, so changes to it do not flow back here.
		SeDataSource ds = new SeDataSource();
		ds.setServerIP(pcIP);
		ds.setAlias(pcDsAlias);
		ds.setID(nDsID);
		ds.setPort(nPort);
		ds.setVersion(nVersion);
		ds.setProjInfo(pcProjInfo);
		ds.setProjID(nProjID);
		ds.setDistUnit(nDistUnit);
		ds.setCoordUnit(nCoordUnit);
		return ds;
	}
}
