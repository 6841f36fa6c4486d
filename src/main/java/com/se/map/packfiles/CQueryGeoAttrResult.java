/*
 * Reads one geometry's attribute query result. It reads the type byte, then the dataset and
 * datatable identity, then the field names, then the field values, each preceded by its own count.
 * After that come the coordinates under one shared count. The name and value lists are null when
 * their count is zero or less. The method returns false on any read exception.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataInputStream;

import java.util.ArrayList;
import java.util.List;

public class CQueryGeoAttrResult {
	public byte					m_nDtType = 0;
	public String				m_sDsAlias = "";
	public int					m_nDsID = -1;
	public String				m_sDtName = "";
	public int					m_nDtID = -1;
	
	public List<String>			m_vFieldName = null;
	public List<String>			m_vFieldValue = null;
	
	public double[]				m_vCoordX = null;
	public double[]				m_vCoordY = null;
	
	public boolean load(CDataInputStream in)
	{
		try
		{
			this.m_nDtType = in.getByte();
			this.m_sDsAlias = in.getString();
			this.m_nDsID = in.getInt();
			this.m_sDtName = in.getString();
			this.m_nDtID = in.getInt();
			
			m_vFieldName = null;
			int i, nCount = in.getInt();
			if (nCount > 0)
			{
				this.m_vFieldName = new ArrayList<String>();
				for (i=0;i<nCount;i++)
				{
					this.m_vFieldName.add(in.getString());
				}
			}
			
			nCount = in.getInt(); 
			this.m_vFieldValue = null;
			if (nCount > 0)
			{
				this.m_vFieldValue = new ArrayList<String>();
				for (i=0; i<nCount; i++)
				{
					this.m_vFieldValue.add(in.getString());
				}
			}
			
			// One count covers both axes, and all X values come before all Y values. For example,
			// count 2 reads x0, x1, y0, y1.
			nCount = in.getInt();
			if (nCount > 0)
			{
				List<Double> coordX = new ArrayList<Double>();
				for (i=0; i<nCount; i++)
				{
					coordX.add(in.getDouble());
				}
				List<Double> coordY = new ArrayList<Double>();
				for (i=0; i<nCount; i++)
				{
					coordY.add(in.getDouble());
				}
				// The coordinate arrays are assigned only when the count is positive. The boxed
				// lists are copied into primitive arrays of the same length.
				m_vCoordX = new double[coordX.size()];
				for (i=0; i<coordX.size(); i++)
				{
					m_vCoordX[i] = coordX.get(i);
				}
				m_vCoordY = new double[coordY.size()];
				for (i=0; i<coordY.size(); i++)
				{
					m_vCoordY[i] = coordY.get(i);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
