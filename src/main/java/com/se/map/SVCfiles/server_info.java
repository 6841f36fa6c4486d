package com.se.map.SVCfiles;

public class server_info
{
	public String						pcIP		= "";	// IP address of server
	public short						nPort		= 0;	// port number of server
};
