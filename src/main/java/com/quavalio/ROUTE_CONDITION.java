/*
 * Decodes a 4-byte record: a short from bytes 0 and 1 via StringUtil.bytesToShort, then single
 * bytes at 2 and 3. The buffer must reach offset + 3, and the no-arg constructor leaves all three
 * fields at 0.
 */
package com.quavalio;

import com.util.StringUtil;

public class ROUTE_CONDITION {
	public short wClosedCommunityUsed;
	public byte wDestinationChanged;
	public byte wBlockedPassage;

	public void fillStructByByteArray( byte[] buffer, int offset )
	{
		wClosedCommunityUsed = StringUtil.bytesToShort( buffer, offset + 0 );
		wDestinationChanged = buffer[ offset + 2 ];

		wBlockedPassage = buffer[ offset + 3];
	}

	public ROUTE_CONDITION( byte[] buffer, int offset )
	{
		fillStructByByteArray( buffer, offset );
	}

	public ROUTE_CONDITION()
	{
	}

	@Override
	public String toString() {
		return "ROUTE_CONDITION ["
				+ "wClosedCommunityUsed=" + wClosedCommunityUsed
				+ ", wDestinationChanged=" + wDestinationChanged
				+ ", wBlockedPassage=" + wBlockedPassage + "]";
	}
}
