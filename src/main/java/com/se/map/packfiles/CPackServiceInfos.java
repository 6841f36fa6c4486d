/*
 * Service-list request packet. It writes the CPack header, then one flag byte, then a count of
 * service name sections followed by each name. If writing fails, store returns false.
 */
package com.se.map.packfiles;

import com.se.core.utils.CDataOutputStream;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CPackServiceInfos extends CPack {
	public byte		m_nClientType = 1;// 1 = PC
	public boolean	m_bServiceTypeTreeAlreadyExist;		//服务类型树客户端是否已存在
	public List<String> m_vServiceNameSection = null;

	@Override
	public boolean store(CDataOutputStream stream) throws UnsupportedEncodingException
	{
		boolean ret = false;
		try
		{
			super.store(stream);
		
			// low nibble: tree-exists flag, high nibble: client type
			byte nFlag = 0;
			if(m_bServiceTypeTreeAlreadyExist){
				nFlag |= 0x01;
			}
			// The mask keeps the tree flag in the low four bits before the client type is shifted
			// into the high four bits. For example, client type 1 with the flag set gives 0x11.
			nFlag &= 0x0f;
			nFlag |= (byte)(m_nClientType << 4);
			
			stream.write(nFlag);
			
			int nCount = 0;
			if (m_vServiceNameSection != null){
				nCount = m_vServiceNameSection.size();
			}
			// A null list is sent as count 0 with no names.
			stream.writeInt32(nCount);
			for (int i=0;i<nCount;i++){
				stream.writeString(m_vServiceNameSection.get(i));
			}
						
			ret = true;
		}
		catch (Exception ex)
		{
			// Any write exception is printed, and ret stays false.
			ex.printStackTrace();
		}

		return ret; 
	}
};
