/*
 * Holds a dataset's name, type and display bounds, and turns them into an SeDatasetVector for
 * vector types.
 */
package com.se.map.SVCfiles;

import com.se.core.constant.DatasetTypeConstant;
import com.se.core.data.LatLngBound;
import com.se.core.data.SeDataset;
import com.se.core.data.SeDatasetVector;
import com.se.core.utils.StringUtils;

public class dataset_info {
	public String pcDtName; // 数据集名称
	public int nType; // 数据集类型
	public double dBoundsLeft; // 有效显示范围
	public double dBoundsTop; // 有效显示范围
	public double dBoundsRight;
	public double dBoundsBottom;

	public SeDataset convertToSeDataset(String dsAlias) {
		SeDatasetVector dt = null;

		// Returns null when the alias is empty or the type is not point, line or region.
		if (!StringUtils.isEmpty(dsAlias)
				&& (nType == DatasetTypeConstant.POINT || nType == DatasetTypeConstant.LINE
					|| nType == DatasetTypeConstant.REGION)) {
			dt = new SeDatasetVector();
			// Bounds are passed as left, bottom, right, top, which is not the order the fields are
			// declared in.
			LatLngBound bounds = new LatLngBound(dBoundsLeft, dBoundsBottom,
					dBoundsRight, dBoundsTop);
			dt.setBounds(bounds);
			dt.setType(nType);
			dt.setDsAlias(dsAlias);
			dt.setName(pcDtName);
		}
		return dt;
	}
}
