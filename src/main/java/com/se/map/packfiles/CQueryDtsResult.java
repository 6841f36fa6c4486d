/*
 * Reads a count and then that many CQueryDtResult records in sequence. The list is null when the
 * count is zero or less. It returns false as soon as any record fails.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataInputStream;

import java.util.ArrayList;
import java.util.List;

public class CQueryDtsResult {
	public List<CQueryDtResult> m_vQueryDtResult = null;
	
	public boolean load(CDataInputStream in)
	{
		try
		{
			this.m_vQueryDtResult = null;
			int nCount = in.getInt();
			if (nCount > 0)
			{
				this.m_vQueryDtResult = new ArrayList<CQueryDtResult>();
				int i;
				for (i=0; i<nCount; i++)
				{
					CQueryDtResult tmp = new CQueryDtResult();
					if (!tmp.load(in))
						return false;
					this.m_vQueryDtResult.add(tmp);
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
