/*
 * Decodes a fixed-size result record from a byte array: two ints, a 256-byte buffer, one int, then
 * an embedded S_TRAFFIC_INFO. SIZE counts the three ints as 12 bytes, so it is 12 + 256 + 8204 =
 * 8472.
 */
package com.quavalio;

import com.util.StringUtil;

public class SYNCWITHROUTE_RESULT {
	public static final int SIZE = 12 + 256 + S_TRAFFIC_INFO.SIZE;
	
	public int nEventAlertCount;
	public int nUnableToAvoid;
	public byte[] szEventsUnableToAvoid = new byte[256];
	public int updateStatus;
	public S_TRAFFIC_INFO trafficInfo = new S_TRAFFIC_INFO();
	
	
	/**
	 * Reading from startPosition, the fields sit at +0, +4, +8 and +264, and the traffic block
	 * starts at +268.
	 */
	public void fillStructByByteArray(byte[] info, int startPosition ) {
		int offset = startPosition;
		nEventAlertCount = StringUtil.bytesToInt( info, offset );
		offset += 4;
		nUnableToAvoid = StringUtil.bytesToInt( info, offset );
		offset += 4;
		System.arraycopy(info, offset, szEventsUnableToAvoid, 0, szEventsUnableToAvoid.length);
		offset += szEventsUnableToAvoid.length;
		updateStatus = StringUtil.bytesToInt( info, offset );
		offset += 4;
		trafficInfo.fillStructByByteArray( info, offset );
		
	}
	
	@Override
	public String toString() {
		return "SYNCWITHROUTE_RESULT [nEventAlertCount=" + nEventAlertCount
				+ ", nUnableToAvoid=" + nUnableToAvoid
				+ ", szEventsUnableToAvoid="
				+ new String(szEventsUnableToAvoid).trim()
				+ ", updateStatus=" + updateStatus + ", trafficInfo="
				+ trafficInfo + "]";
	}
}
