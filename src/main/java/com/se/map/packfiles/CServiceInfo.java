/*
 * One service entry: ID, name, IP, port, workspace name, memo and service type. store and load
 * move these fields in that same order. store prints any exception and still returns true. load
 * returns false when a read fails.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataInputStream;
import com.se.core.utils.CDataOutputStream;

public class CServiceInfo {
	public int			m_nID = 0;
	public String		m_sName = "";
	public String		m_sIP = "";
	public int			m_nPort ;
	public String		m_sWsName = "";
	public String		m_sMemo = "";
	public int			m_nServiceType ;
	
	public boolean store(CDataOutputStream stream)
	{
		try
		{
			stream.writeInt32(m_nID);
			stream.writeString(m_sName);
			stream.writeString(m_sIP);
			stream.writeInt32(m_nPort);
			stream.writeString(m_sWsName);
			stream.writeString(m_sMemo);
			stream.writeInt32(m_nServiceType);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}
	
	public boolean load(CDataInputStream in)
	{
		try
		{
			this.m_nID = in.getInt();
			this.m_sName = in.getString();
			this.m_sIP = in.getString();
			this.m_nPort = in.getInt();
			this.m_sWsName = in.getString();
			this.m_sMemo = in.getString();
			this.m_nServiceType = in.getInt();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
}
