/*
 * Writes a query filter string, then a field-name count and each name in list order. A null list
 * is written as count 0.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataOutputStream;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CQueryCondition {
	
	public String		m_sFilter = "";
	public List<String> m_vFieldName = null;
	
	public boolean store(CDataOutputStream stream) throws UnsupportedEncodingException
	{
		stream.writeString(m_sFilter);
		int nCount = 0;
		if (m_vFieldName != null)
			nCount = m_vFieldName.size();
		stream.writeInt32(nCount);
		for (int i=0; i<nCount; i++)
			stream.writeString(m_vFieldName.get(i));
		return true;
	}
}
