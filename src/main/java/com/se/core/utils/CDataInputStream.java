/*
 * Reads little-endian numbers and GB2312 strings from a byte array, moving one shared cursor
 * forward with each read. It can also write little-endian numbers into the same array at that
 * cursor. Calls must follow the byte layout exactly, since each one takes a fixed count of 1, 2,
 * 3, 4 or 8 bytes or a length-prefixed span. No bounds are checked, so going past the end throws
 * ArrayIndexOutOfBoundsException. getArray returns the array itself, so puts are seen by whoever
 * holds it.
 */
package com.se.core.utils;

import java.io.UnsupportedEncodingException;

public class CDataInputStream {
	private byte[] byteArray;
	private final String charsetName = "gb2312";
	private int position = 0;

	/**
	 * 构造函数
	 * 
	 * @param byteArray
	 * @param nPos
	 */
	public CDataInputStream(byte[] byteArray, int nPos) {
		// The array is kept, not copied; nPos is the offset of the first byte to read or write.
		this.byteArray = byteArray;
		position = nPos;
	}

	public byte getByte() {
		return byteArray[position++];
	}

	public int getUByte() {
		// The mask gives 0 to 255, e.g. byte -1 reads as 255 here, while getByte returns -1.
		return byteArray[position++] & 0xFF;
	}

	/**
	 * 按照.Net格式来处理是将Short倒过来
	 * 
	 * @return
	 */
	public short getShort() {
		int ch1 = byteArray[position++] & 0xFF;
		int ch2 = byteArray[position++] & 0xFF;
		// Bytes 0x34, 0x12 give 0x1234. The cast to short keeps the sign, so FF FF gives -1, while
		// getUShort gives 65535.
		return (short) ((ch2 << 8) | (ch1));
	}

	public int getUShort() {
		int ch1 = byteArray[position++] & 0xFF;
		int ch2 = byteArray[position++] & 0xFF;
		return ((ch2 << 8) | (ch1));
	}

	public int getInt() {
		int ch1 = byteArray[position++] & 0xFF;
		int ch2 = byteArray[position++] & 0xFF;
		int ch3 = byteArray[position++] & 0xFF;
		int ch4 = byteArray[position++] & 0xFF;
		// ch4 shifted by 24 can set the sign bit, so bytes 00 00 00 80 read as Integer.MIN_VALUE;
		// getUInt works in long, so the same bytes give 2147483648.
		return ((ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0));
	}

	public long getUInt() {
		long ch1 = byteArray[position++] & 0xFF;
		long ch2 = byteArray[position++] & 0xFF;
		long ch3 = byteArray[position++] & 0xFF;
		long ch4 = byteArray[position++] & 0xFF;
		return ((ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0));
	}

	public int getUInt24() {
		int ch1 = byteArray[position++] & 0xFF;
		int ch2 = byteArray[position++] & 0xFF;
		int ch3 = byteArray[position++] & 0xFF;
		// Three bytes make a value from 0 to 16777215, so the result is never negative.
		return ((ch3 << 16) | (ch2 << 8) | (ch1 << 0));
	}

	public long getLong() {
		long ch1 = byteArray[position++] & 0xFF;
		long ch2 = byteArray[position++] & 0xFF;
		long ch3 = byteArray[position++] & 0xFF;
		long ch4 = byteArray[position++] & 0xFF;
		long ch5 = byteArray[position++] & 0xFF;
		long ch6 = byteArray[position++] & 0xFF;
		long ch7 = byteArray[position++] & 0xFF;
		long ch8 = byteArray[position++] & 0xFF;
		// The bytes are ORed as unsigned long values, so no sign bits spill from one byte into
		// another.
		return ((ch8 << 56) | (ch7 << 48) | (ch6 << 40) | (ch5 << 32)
				| (ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0));
	}

	/**
	 * 按照.Net格式（低位在前）读取double
	 * 
	 * @return
	 */
	public double getDouble() {
		long ch1 = byteArray[position++] & 0xFF;
		long ch2 = byteArray[position++] & 0xFF;
		long ch3 = byteArray[position++] & 0xFF;
		long ch4 = byteArray[position++] & 0xFF;
		long ch5 = byteArray[position++] & 0xFF;
		long ch6 = byteArray[position++] & 0xFF;
		long ch7 = byteArray[position++] & 0xFF;
		long ch8 = byteArray[position++] & 0xFF;
		long aLong = ((ch8 << 56) | (ch7 << 48) | (ch6 << 40) | (ch5 << 32)
				| (ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0));
		// The byte order is the same as ByteArrayUtils.ByteToDouble, and the 64 bits are read as
		// raw IEEE 754 bits.
		return Double.longBitsToDouble(aLong);
	}

	public byte[] getBytes(int length) {
		byte[] byteArray2 = new byte[length];
		// Throws if fewer than length bytes remain; the cursor moves only after the copy succeeds.
		System.arraycopy(byteArray, position, byteArray2, 0, length);
		position += length;
		return byteArray2;
	}

	/**
	 * 
	 * @return
	 */
	public float getFloat() {
		return Float.intBitsToFloat(getInt());
	}

	/**
	 * 读取字符串，并且要字符串之前是字节数
	 * 
	 * @return 字符串
	 * @throws UnsupportedEncodingException
	 */
	public String getString() throws UnsupportedEncodingException {
		String string = "";
		// A 4-byte little-endian byte count comes before the text; a count of zero or less yields
		// "" and takes only the prefix.
		int length = getInt();
		if (length > 0) {
			string = new String(byteArray, position, length, charsetName);
			position += length;
		}
		return string;
	}

	public String getByteString() throws UnsupportedEncodingException {
		String string = "";
		// Same as getString, but the count is one unsigned byte, so the text is at most 255 bytes.
		int length = getUByte();
		if (length > 0) {
			string = new String(byteArray, position, length, charsetName);
			position += length;
		}
		return string;
	}

	public CDataInputStream putLong(long value) {
		// Unsigned shifts split the value into eight bytes, written lowest first, the inverse of
		// getLong.
		int ch1 = (int) (value >>> 0) & 0xFF;
		int ch2 = (int) (value >>> 8) & 0xFF;
		int ch3 = (int) (value >>> 16) & 0xFF;
		int ch4 = (int) (value >>> 24) & 0xFF;
		int ch5 = (int) (value >>> 32) & 0xFF;
		int ch6 = (int) (value >>> 40) & 0xFF;
		int ch7 = (int) (value >>> 48) & 0xFF;
		int ch8 = (int) (value >>> 56) & 0xFF;
		byteArray[position++] = (byte) ch1;
		byteArray[position++] = (byte) ch2;
		byteArray[position++] = (byte) ch3;
		byteArray[position++] = (byte) ch4;
		byteArray[position++] = (byte) ch5;
		byteArray[position++] = (byte) ch6;
		byteArray[position++] = (byte) ch7;
		byteArray[position++] = (byte) ch8;
		return this;
	}

	public CDataInputStream putDouble(double doubleValue) {
		long longValue = Double.doubleToLongBits(doubleValue);
		return putLong(longValue);
	}

	public CDataInputStream putInt(int value) {
		int ch1 = (value >>> 0) & 0xFF;
		int ch2 = (value >>> 8) & 0xFF;
		int ch3 = (value >>> 16) & 0xFF;
		int ch4 = (value >>> 24) & 0xFF;

		byteArray[position++] = (byte) ch1;
		byteArray[position++] = (byte) ch2;
		byteArray[position++] = (byte) ch3;
		byteArray[position++] = (byte) ch4;
		return this;
	}

	public CDataInputStream putShort(short value) {
		// The short is widened to int first, and the masks keep its low bytes; e.g. -2 writes FE
		// FF.
		int ch1 = (value >>> 0) & 0xFF;
		int ch2 = (value >>> 8) & 0xFF;
		byteArray[position++] = (byte) ch1;
		byteArray[position++] = (byte) ch2;
		return this;
	}

	public byte[] getArray() {
		return this.byteArray;
	}

	public int getPosition() {
		return this.position;
	}
}
