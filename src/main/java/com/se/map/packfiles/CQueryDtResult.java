/*
 * Reads one datatable's query result from a stream. It reads the type as a single byte, then the
 * dataset alias and ID, then the datatable name and ID, then a count of field names with the
 * names, then a count of values with the values. It returns false on any read exception.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataInputStream;

import java.util.ArrayList;
import java.util.List;

public class CQueryDtResult {
	public byte 		m_nDtType = 0;
	public String		m_sDsAlias = "";
	public int 			m_nDsID = -1;
	public String 		m_sDtName = "";
	public int			m_nDtID = -1;
	
	public List<String> m_vFieldName = null;
	public List<String>	m_vFieldValue = null;
	
	public boolean load(CDataInputStream in)
	{
		try
		{
			m_nDtType = in.getByte();
			m_sDsAlias = in.getString();
			m_nDsID = in.getInt();
			m_sDtName = in.getString();
			m_nDtID = in.getInt();
			
			int nCount = in.getInt();
			// Names are reset first, so a count of zero or less leaves null rather than an empty
			// list.
			this.m_vFieldName = null;
			if (nCount > 0)
			{
				this.m_vFieldName = new ArrayList<String>();
				int i;
				for (i=0;i<nCount;i++)
				{
					this.m_vFieldName.add(in.getString());				
				}
			}
			
			nCount = in.getInt();
			if (nCount > 0)
			{
				this.m_vFieldValue = new ArrayList<String>();
				int i;
				for (i=0; i<nCount; i++)
				{
					this.m_vFieldValue.add(in.getString());
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
