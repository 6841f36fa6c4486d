/*
 * Holds the name of one workspace.
 */
package com.se.map.SVCfiles;

public class workspace_info
{
	public String					pcWsName			= "";	// workspace name
};
