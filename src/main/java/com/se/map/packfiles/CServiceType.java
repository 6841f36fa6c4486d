/*
 * Recursive tree of service types. Each node is written and read as its ID, name and memo, then a
 * child count, then each child in the same format. m_nParentID is not part of the stream in either
 * direction.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataInputStream;
import com.se.core.utils.CDataOutputStream;

import java.util.ArrayList;
import java.util.List;

public class CServiceType {
	public int				m_nID = -1;
	public String			m_sName = "";
	public String			m_sMemo = "";
	public int				m_nParentID = -1;
	public List<CServiceType>	m_vSubServiceType;
	
	public boolean store(CDataOutputStream stream)
	{
		boolean ret = false;
		
		try
		{
			stream.writeInt32(m_nID);
			stream.writeString(m_sName);
			stream.writeString(m_sMemo);
			int nCount = 0;
			if (m_vSubServiceType != null)
				nCount = m_vSubServiceType.size();
			stream.writeInt32(nCount);
			int i;
			for (i=0;i<nCount;i++)
			{
				CServiceType tmp = m_vSubServiceType.get(i);
				// Each child writes its own subtree before the next sibling, giving a depth-first
				// layout.
				tmp.store(stream);
			}
			
			ret = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	public boolean load(CDataInputStream in)
	{
		try
		{
			// Clearing drops the old children, so the list built below holds only what this read
			// returns.
			Clear();
			
			m_nID = in.getInt();
			m_sName = in.getString();
			m_sMemo = in.getString();
			
			int nCount = in.getInt();
			if (m_vSubServiceType == null)
				m_vSubServiceType = new ArrayList<CServiceType>();
			int i;
			for (i=0; i<nCount; i++)
			{
				CServiceType tmp = new CServiceType();
				// A failing child returns false up through every enclosing load.
				if (!tmp.load(in))
					return false;
				m_vSubServiceType.add(tmp);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public void Clear()
	{
		m_vSubServiceType = null;
	}
}
