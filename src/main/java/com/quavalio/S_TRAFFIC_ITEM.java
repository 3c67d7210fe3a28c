/*
 * Decodes one 8-byte traffic entry: a byte at offset 0, a byte at offset 1, two skipped bytes,
 * then an int at offset 4.
 */
package com.quavalio;

import com.util.StringUtil;

import java.io.Serializable;

public class S_TRAFFIC_ITEM implements Serializable{
	
	public static final int SIZE = 8;
	
	private static final long serialVersionUID = 6523540549552864024L;
	public byte cSFLevel;
	public byte cIncidentType;
	public int lLength;
	public void fillStructByByteArray(byte[] info, int startPosition) {
		int offset = 0;
		cSFLevel = info[ startPosition + offset ];
		offset = 1;
		cIncidentType = info[ startPosition + offset ];
		lLength = StringUtil.bytesToInt( info, startPosition + 4 );
		// A negative length is stored as 0, so lLength is never negative after decoding.
		if( lLength < 0 )
			lLength = 0;
	}
	public S_TRAFFIC_ITEM() {
	}
	@Override
	public String toString() {
		return "S_TRAFFIC_ITEM [cSFLevel=" + cSFLevel + ", cIncidentType="
				+ cIncidentType + ", lLength=" + lLength + "]";
	}

}
