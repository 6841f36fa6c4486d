/*
 * Times one interval at a time: endTimer returns milliseconds since startTimer and zeroes the
 * shared start.
 */
package com.se.core.utils;

public final class TimeUtils {
	
	private static long time = 0;
	
	public static void startTimer(){
		time = System.currentTimeMillis();
	}
	
	public static long endTimer(){
		long time2 = System.currentTimeMillis() - time;
		time = 0;
		return time2;
	}

}
