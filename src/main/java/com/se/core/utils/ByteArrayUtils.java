/*
 * Converts strings and doubles to byte arrays and back. Numbers use little-endian order, lowest
 * byte first, the same as CDataInputStream and CDataOutputStream. Strings are written as raw
 * GB2312 bytes with no length prefix.
 */
package com.se.core.utils;

public final class ByteArrayUtils {
	/**
	 * 字符串-->字节数组
	 * 
	 * @param strData
	 * @return
	 */
	public static byte[] StringToByte(String strData) {
		byte[] result = null;
		try {
			// Empty input gives null, and any exception while writing is swallowed, which also
			// gives null.
			if (StringUtils.isEmpty(strData)) {
				return result;
			}
			CDataOutputStream stream = new CDataOutputStream();
			stream.writeStringExt(strData);
			result = stream.toByteArray();
			stream.close();
			stream = null;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * double-->byte[]
	 * 
	 * @param doubleValue
	 * @return
	 */
	public static byte[] doubleToByte(double doubleValue) {
		long longValue = Double.doubleToLongBits(doubleValue);
		return longToByte(longValue);
	}

	/**
	 * long-->byte[]（低位在前）
	 * 
	 * @param v
	 * @return
	 */
	public static byte[] longToByte(long v) {
		byte[] writeBuffer = new byte[8];
		// E.g. 0x0102030405060708L gives the bytes 08 07 06 05 04 03 02 01.
		writeBuffer[7] = (byte) (v >> 56);
		writeBuffer[6] = (byte) (v >> 48);
		writeBuffer[5] = (byte) (v >> 40);
		writeBuffer[4] = (byte) (v >> 32);
		writeBuffer[3] = (byte) (v >> 24);
		writeBuffer[2] = (byte) (v >> 16);
		writeBuffer[1] = (byte) (v >> 8);
		writeBuffer[0] = (byte) (v >> 0);
		return writeBuffer;
	}

	/**
	 * byte[]-->double
	 * 
	 * @param bt
	 * @return
	 */
	public static double ByteToDouble(byte[] bt) {
		double result = 0;
		// Anything other than exactly 8 bytes returns 0.0 instead of throwing.
		if ((bt == null) || (bt.length != 8)) {
			return result;
		}

		int pos = 0;
		// The mask stops sign extension of negative bytes before the shift; without it byte 0xFF
		// would become -1 and set all the high bits.
		long part0 = (long) (bt[pos++] & 0xFF) << 0;
		long part1 = (long) (bt[pos++] & 0xFF) << 8;
		long part2 = (long) (bt[pos++] & 0xFF) << 16;
		long part3 = (long) (bt[pos++] & 0xFF) << 24;
		long part4 = (long) (bt[pos++] & 0xFF) << 32;
		long part5 = (long) (bt[pos++] & 0xFF) << 40;
		long part6 = (long) (bt[pos++] & 0xFF) << 48;
		long part7 = (long) (bt[pos++] & 0xFF) << 56;
		long aLong = 0;
		aLong |= part0;
		aLong |= part1;
		aLong |= part2;
		aLong |= part3;
		aLong |= part4;
		aLong |= part5;
		aLong |= part6;
		aLong |= part7;
		result = Double.longBitsToDouble(aLong);
		return result;
	}
}
