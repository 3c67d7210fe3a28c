/*
 * Builds the byte form of a three-int transfer header for sending, and toString prints the three
 * fields.
 */
package gogo3.connectivity;

import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

public class TransferHeader {
	public int dwProtocolVer;
	public int dwTotalSize;
	public int dwDataType;
	@Override
	public String toString() {
		return "TransferHeader [dwProtocolVer=" + dwProtocolVer + ", dwTotalSize=" + dwTotalSize + ", dwDataType=" + dwDataType + "]";
	}
	/**
	 * SIZE is three times EnNavCore2Activity.sizeof(3), and getBytes fills it as three 4-byte
	 * blocks at offsets 0, 4 and 8.
	 */
	public static final int SIZE = EnNavCore2Activity.sizeof(3) * 3;
	public byte[] getBytes() {
		byte[] b = new byte[SIZE];
		
		// Byte order is whatever StringUtil.intToBytes produces. The data type sits at offset 4
		// and the total size at offset 8, which is not the order the fields are declared in.
		byte[] b0 = StringUtil.intToBytes(dwProtocolVer);
		byte[] b1 = StringUtil.intToBytes(dwDataType);
		byte[] b2 = StringUtil.intToBytes(dwTotalSize);

		System.arraycopy(b0, 0, b, 0, 4);
		System.arraycopy(b1, 0, b, 4, 4);
		System.arraycopy(b2, 0, b, 8, 4);

		return b;
	}
}
