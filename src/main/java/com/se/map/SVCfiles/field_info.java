/*
 * Carries a field's name and type and copies them into a new SeFieldInfo.
 */
package com.se.map.SVCfiles;

import com.se.core.data.SeFieldInfo;

public class field_info {
	/** 字段名 */
	public String pcName;
	/** 字段类型 */
	public short nType;

	public SeFieldInfo convertToSeFieldInfo() {
		SeFieldInfo temp = new SeFieldInfo();
		temp.setName(pcName);
		temp.setType(nType);
		return temp;
	}
}
