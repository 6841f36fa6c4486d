/*
 * Holds a layer's name, scale range, visibility, type and avoidance settings, and builds an
 * SeVectorLayer from part of them.
 */
package com.se.map.SVCfiles;

import com.se.core.data.SeVectorLayer;
import com.se.core.utils.StringUtils;

public class layer_state {
	public String sLayerName; // 图层别名
	public double dVisibleScaleMax; // 层可见最大比例尺(1/100000可见)
	public double dVisibleScaleMin; // 层可见最小比例尺(1/1000不可见)
	public boolean bVisible; // 是否可见
	public double dCurrScale; // 层当前比例尺
	public int nLayerType; // 层类型
	public boolean bSymbolAvoid; // 是否符号避让
	public int nLabelAvoidMode; // 注记避让方式

	public SeVectorLayer convertToSeVectorLayer() {
		SeVectorLayer ret = null;
		// Returns null for an empty name. Only the name, scale range, visibility and type carry
		// over; current scale and avoidance settings are dropped.
		if (!StringUtils.isEmpty(sLayerName)) {
			ret = new SeVectorLayer(sLayerName, dVisibleScaleMax,
					dVisibleScaleMin);
			ret.setVisible(bVisible);
			ret.setType(nLayerType);
		}
		return ret;
	}

}
