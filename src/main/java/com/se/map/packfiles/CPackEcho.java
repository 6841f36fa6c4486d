/*
 * Reply header read from a stream as an error code int, a sync byte (nonzero means true), and then
 * the GUID string. The subclass reads this header before its body.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataInputStream;

import java.io.UnsupportedEncodingException;

public class CPackEcho {
	public String				m_GUID;
	public int					m_nErrCode = 0;
	public boolean				m_bSync = true;
	
	public CPackEcho() {
		m_GUID = "";
	}
	
	public boolean load(CDataInputStream buffer) throws UnsupportedEncodingException
	{
		m_nErrCode = buffer.getInt();
		m_bSync = (buffer.getByte() != 0);
		m_GUID = buffer.getString();
		
		return true;
	}
}
