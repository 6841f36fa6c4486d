/*
 * Plain holder for a map's name, center point and coordinate ratio.
 */
package com.se.map.SVCfiles;

public class map_info {
	public String pcMapName; // 信息最多为64字节
	public double dCenterX; // 地图中点(中心点的横左边)
	public double dCenterY; // 地图中点(中心点的纵坐标)
	public double dCoordRatio; // 地图对应地理坐标系的比例尺
}
