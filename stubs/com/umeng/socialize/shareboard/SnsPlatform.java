/*
 * Stand-in for Umeng social's share board entry (com.umeng.socialize.shareboard.SnsPlatform),
 * which no registry here serves: the entry tapped on the board, handed to the board's listener
 * beside the platform; the app reads nothing from it.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
