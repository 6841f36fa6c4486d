/*
 * Common packet header. store writes the version as a short, the sync flag as one byte (1 or 0),
 * and then the GUID string. load reads the same three values back in the same order. Subclasses
 * write this header before their own payload.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataInputStream;
import com.se.core.utils.CDataOutputStream;

import java.io.UnsupportedEncodingException;

public class CPack {
	public boolean				m_bSync;
	public String				m_GUID;
	public short				m_nVersion;
	
	public CPack() {
		m_bSync = true;
		m_GUID = "";
		m_nVersion = 0x5BAA;
	}
	
	public boolean store(CDataOutputStream stream) throws UnsupportedEncodingException
	{
		stream.writeShort(m_nVersion);
		
		if (m_bSync)
			stream.write(1);
		else
			stream.write(0);
		
		stream.writeString(m_GUID);
		
		return true;
	}
	
	public boolean load(CDataInputStream buffer) throws UnsupportedEncodingException
	{
		m_nVersion = buffer.getShort();
		// Any nonzero byte counts as sync.
		m_bSync = (buffer.getByte()!= 0);
		m_GUID = buffer.getString();
		
		return true;
	}
}
