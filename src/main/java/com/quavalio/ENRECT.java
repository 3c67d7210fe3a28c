/*
 * Holds a rectangle as left, bottom, right and top integers and converts it to and from a packed
 * byte record. fillStructByByteArray and getByteArray use the same field order and slot width, so
 * a record written by one reads back through the other.
 */
package com.quavalio;

import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

/**
 * (/ENRECT) Structure define rectangle area of any screen/map
 *
 */
public class ENRECT {

	public int left;
	public int bottom;
	public int right;
	public int top;
	
	/**
	 * Output length for getByteArray, taken from EnNavCore2Activity.sizeof; it must cover the four
	 * slots written there.
	 */
	public static final int SIZE = EnNavCore2Activity.sizeof(64);

	public ENRECT(int left, int bottom, int right, int top)
	{
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
	}

	// each field takes EnNavCore2Activity.sizeof(3) bytes
	public void fillStructByByteArray(byte[] in, int inOffset)
	{		
		// Slots run in the order left, bottom, right, top rather than left, top, right, bottom, so
		// a record packed with top second would be misread.
		left = StringUtil.bytesToInt(in, inOffset+0);	
		bottom = StringUtil.bytesToInt(in, inOffset+EnNavCore2Activity.sizeof(3)+0);	
		right = StringUtil.bytesToInt(in, inOffset+EnNavCore2Activity.sizeof(3)+EnNavCore2Activity.sizeof(3));	
		top = StringUtil.bytesToInt(in, inOffset+EnNavCore2Activity.sizeof(3)+EnNavCore2Activity.sizeof(3)+EnNavCore2Activity.sizeof(3));
	}
	
	public byte[] getByteArray()
	{
		byte[] out = new byte[SIZE];
		
		// Copies only the first sizeof(3) bytes of each intToBytes result, into consecutive slots
		// of that width.
		System.arraycopy(StringUtil.intToBytes(left), 0, out, 0, EnNavCore2Activity.sizeof(3));
		System.arraycopy(StringUtil.intToBytes(bottom), 0, out, 0+EnNavCore2Activity.sizeof(3), EnNavCore2Activity.sizeof(3));
		System.arraycopy(StringUtil.intToBytes(right), 0, out, EnNavCore2Activity.sizeof(3)+EnNavCore2Activity.sizeof(3), EnNavCore2Activity.sizeof(3));
		System.arraycopy(StringUtil.intToBytes(top), 0, out, 0+EnNavCore2Activity.sizeof(3)+EnNavCore2Activity.sizeof(3)+EnNavCore2Activity.sizeof(3), EnNavCore2Activity.sizeof(3));
		
		return out;
	}

	@Override
	public String toString() {
		return "ENRECT [left=" + left + ", bottom=" + bottom + ", right=" + right + ", top=" + top + "]";
	}	
}
