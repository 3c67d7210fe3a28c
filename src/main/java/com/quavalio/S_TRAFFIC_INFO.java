/*
 * Holds a traffic summary decoded from bytes: two ints, an item count and up to 1024
 * S_TRAFFIC_ITEM entries. The constructor preallocates all the entries so decoding fills them in
 * place. SIZE is 12 + 8 × 1024 = 8204.
 */
package com.quavalio;

import com.util.StringUtil;

import java.util.Arrays;

public class S_TRAFFIC_INFO {

	public static final int MAX_TRAFFIC_ITEM = 1024;

	public static final int SIZE = 12 + S_TRAFFIC_ITEM.SIZE * MAX_TRAFFIC_ITEM;
	
	public int 						lTotalDistance;
	public int 						lDelayedSeconds;
	
	public int 						nItemCount;
	public S_TRAFFIC_ITEM[] 		sItems;

	public S_TRAFFIC_INFO() {
		sItems = new S_TRAFFIC_ITEM[MAX_TRAFFIC_ITEM];
		for(int i = 0; i < MAX_TRAFFIC_ITEM; i++ ) {
			sItems[i] = new S_TRAFFIC_ITEM();
		}
	}

	public void fillStructByByteArray(byte[] info, int startPosition) {
		int offset = 0;
		lTotalDistance = StringUtil.bytesToInt( info, startPosition + offset);
		offset += 4;
		lDelayedSeconds = StringUtil.bytesToInt( info, startPosition + offset);
		offset += 4;
		nItemCount = StringUtil.bytesToInt( info, startPosition + offset);
		offset += 4;
		// A count above the capacity stops decoding with nItemCount already holding that count and
		// no items touched. A zero or negative count reads no items.
		if( nItemCount > MAX_TRAFFIC_ITEM ) {
			return;
		}
		
		for( int i = 0; i < nItemCount; i ++ ) {
			// Item i starts 12 + 8i bytes past startPosition, so for i = 2 that is 28.
			sItems[i].fillStructByByteArray( info, startPosition + offset + S_TRAFFIC_ITEM.SIZE * i );
		}
	}
	
	@Override
	public String toString() {
		return "S_TRAFFIC_INFO [lTotalDistance=" + lTotalDistance
				+ ", lDelayedSeconds=" + lDelayedSeconds + ", nItemCount="
				+ nItemCount + ", sItems=" + Arrays.toString(sItems) + "]";
	}
}
