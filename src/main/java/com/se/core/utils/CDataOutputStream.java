/*
 * Extends ByteArrayOutputStream with little-endian number writers and GB2312 string writers, so
 * the output matches what CDataInputStream reads. An 8-byte scratch array is shared by the int and
 * long writers, so only one thread at a time may write to an instance.
 */
package com.se.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class CDataOutputStream extends ByteArrayOutputStream {
	private final String charsetName = "gb2312";
	private byte[] array = new byte[8];

	public CDataOutputStream() {

	}

	public void writeShort(short value) {
		// write(int) keeps only the low 8 bits, so the two calls emit the low byte, then the high
		// byte.
		write(value);
		value >>= 8;
		write(value);
	}

	public void writeInt32(int value) {
		array[0] = (byte) value;
		value >>= 8;
		array[1] = (byte) value;
		value >>= 8;
		array[2] = (byte) value;
		value >>= 8;
		array[3] = (byte) value;
		write(array, 0, 4);
	}

	public void writeDouble(double doubleValue) {
		long longValue = Double.doubleToLongBits(doubleValue);
		writeLong(longValue);
	}

	public void writeLong(long value) {
		// Each cast keeps the lowest 8 bits before the next arithmetic shift; only those bytes are
		// kept, so the sign fill has no effect.
		array[0] = (byte) value;
		value >>= 8;
		array[1] = (byte) value;
		value >>= 8;
		array[2] = (byte) value;
		value >>= 8;
		array[3] = (byte) value;
		value >>= 8;
		array[4] = (byte) value;
		value >>= 8;
		array[5] = (byte) value;
		value >>= 8;
		array[6] = (byte) value;
		value >>= 8;
		array[7] = (byte) value;
		write(array, 0, 8);
	}

	public void writeString(String value) throws UnsupportedEncodingException {
		value = value == null ? "" : value;
		byte[] b = value.getBytes(charsetName);
		// The length is the encoded byte count, not the character count, which is what getString
		// reads.
		writeInt32(b.length);
		write(b, 0, b.length);
	}

	public void writeStringExt(String value) {
		try {
			value = value == null ? "" : value;
			byte[] b = value.getBytes(charsetName);
			// No length prefix is written, and an unsupported charset writes nothing.
			write(b, 0, b.length);
		} catch (UnsupportedEncodingException e) {

		}
	}
}
