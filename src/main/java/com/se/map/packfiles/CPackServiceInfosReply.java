/*
 * Reads a service-list reply. It reads the echo header, then a count and that many CServiceInfo
 * records, then a count and that many CServiceType trees. It returns true only if every part
 * loads.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataInputStream;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CPackServiceInfosReply extends CPackEcho {
	
	public List<CServiceInfo>	m_vServiceInfo = null;
	public List<CServiceType>			m_vServiceType = null;
	
	@Override
	public boolean load(CDataInputStream buffer) throws UnsupportedEncodingException
	{
		boolean ret = false;
		
		try
		{
			super.load(buffer);
			
			int nCount = buffer.getInt();
			// Lists are only created when null, so loading into the same object again adds to the
			// earlier entries.
			if (m_vServiceInfo == null)
				m_vServiceInfo = new ArrayList<CServiceInfo>();
			
			int i;
			for (i=0;i<nCount;i++)
			{
				CServiceInfo tmp = new CServiceInfo();
				// A record that fails stops reading at once. The records already read stay in the
				// list.
				if (!tmp.load(buffer))
					return ret;
				m_vServiceInfo.add(tmp);
			}
			
			nCount = buffer.getInt();
			if (m_vServiceType == null)
				m_vServiceType = new ArrayList<CServiceType>();
			
			for (i=0;i<nCount;i++)
			{
				CServiceType serviceTypeTmp = new CServiceType();
				if (!serviceTypeTmp.load(buffer))
					return ret;
				m_vServiceType.add(serviceTypeTmp); 
			}
			
			ret = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		} 
		 
		return ret;
	} 
}
