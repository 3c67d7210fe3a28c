package gogo3.hybrid;

import java.util.Arrays;

/**
 * Field order and widths mirror the wire header: 4+4+4+2+2+4+4+8 = 32 bytes, which is HEADER_SIZE.
 */
public class HybridHeader {
	public int dwProtocolVer;				// 4 bytes
	public int dwTotalSize;					// 4 bytes
	public int dwDataType;					// 4 bytes	
	public short wTargetLocalization;		// 2 bytes
	public short wClientPlatform;			// 2 bytes
	public int dwArchivedSize;				// 4 bytes
	public int dwClientID;					// 4 bytes
	public int dwUserInfo[] = new int[2];	// 8 bytes Hybrid에서 이용하지 않으므로 (unused) 4bytes * 2 로 대체

	/**
	 * Must stay equal to HybridResources.HEADER_ALL_SIZE.
	 */
	public static final int HEADER_SIZE = 32;	// 본 Struct의 크기는 항상 32 바이트

	@Override
	public String toString() {
		return "TransferHeader [dwProtocolVer=" + dwProtocolVer
				+ ", dwTotalSize=" + dwTotalSize + ", dwDataType="
				+ dwDataType + ", wTargetLocalizations="
				+ wTargetLocalization + ", wClientPlatform = "
				+ wClientPlatform + ", dwArchivedSize = " 
				+ dwArchivedSize + ", dwClientID = " + dwClientID
				+ ", dwUserInfo = " + Arrays.toString(dwUserInfo) + "]";
	}
}
