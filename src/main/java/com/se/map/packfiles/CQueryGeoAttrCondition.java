/*
 * Writes a geometry attribute query. It writes the ignore-sys flag as byte 1 or 0, then the
 * dataset alias and ID, then the datatable name and ID, then the geometry ID. The order matches
 * what the reader expects.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataOutputStream;

import java.io.UnsupportedEncodingException;

public class CQueryGeoAttrCondition {
	public String		m_sDsAlias = "";
	public int			m_nDsID = -1;
	public String		m_sDtName = "";
	public int			m_nDtID = -1;
	public int			m_nOnlyID = -1; // geometry ID

	public boolean  	m_bIgnoreSys = true;
	
	public boolean store(CDataOutputStream stream) throws UnsupportedEncodingException
	{
		byte bt = 0;
		if (m_bIgnoreSys)
			bt = 1;
		stream.write(bt);
		stream.writeString(m_sDsAlias);
		stream.writeInt32(m_nDsID);
		stream.writeString(m_sDtName);
		stream.writeInt32(m_nDtID);
		stream.writeInt32(m_nOnlyID);
		return true;
	} 
}
