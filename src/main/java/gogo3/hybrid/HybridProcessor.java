/*
 * Builds and parses framed binary packets exchanged with a hybrid search and routing server. Every
 * frame is a 32-byte header, then a body, then an 8-byte tail holding the seven characters
 * "HybEndX" and one zero byte. Each makeHybridDataRequest_ method fills a local HybridHeader,
 * serializes it with StringUtil, lays out a fixed-size or count-derived body and returns the whole
 * frame. Incoming frames enter receiveHybridDataProcessor, which checks the header, size and tail,
 * inflates the body when the header reports an archived size, and passes the body to
 * receiveBodyProgress; that method switches on the data type and calls a response parser or a
 * static EnNavCore2Activity hook. Parsed results stay in instance fields such as searchResultList
 * and m_addrinfo_items for the getters, and a static field carries the last address-by-point
 * request type over to the parsing of its reply.
 */
package gogo3.hybrid;

import android.os.AsyncTask;

import com.quavalio.ENFUID;
import com.quavalio.ENPOINT;
import com.quavalio.NAVLINK_GoogleSearchItem;
import com.quavalio.NAVLINK_RC_ADDRESSINFO_BYPOINT;
import com.quavalio.NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1;
import com.quavalio.NAVLINK_RC_PLACE_SEARCH_INFO;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.S_FIND_ROUTE;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.poi.POIListItem;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Holds the per-connection parsing state shared between the receive path and the response parsers.
 * Callers must read result fields only after the matching receive call has returned; the AsyncTask
 * paths finish later, on the main thread.
 */
public class HybridProcessor {

	/**
	 * Header of the most recently received frame. The request builders declare their own local
	 * header, which hides this field inside those methods.
	 */
	private HybridHeader header;

	/**
	 * Always true, so the record count of each one-box response is always logged.
	 */
	private final boolean DEBUG = true;
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	EnNavCore2Activity context = null;

	static int lCount = 0;
	/**
	 * Reused for every received frame. Its size matches the fixed 32-byte header that
	 * StringUtil.bytes2HybridHeader decodes.
	 */
	private byte[] headerByte = new byte[32];
	/**
	 * Replaced with a fresh copy of the body for each frame that has one. After a zero-body frame
	 * it still holds the previous body.
	 */
	private byte[] bodyByte;
	/**
	 * Receives the 8 tail bytes. Only the first 7 are compared with the marker.
	 */
	private byte[] m_TailByte = new byte[8];

	/**
	 * Body length taken from header.dwTotalSize. A zero or negative total size leaves it at 0,
	 * which means no body.
	 */
	private int m_Bodysize = 0;

	public final String ERROR_DATA_SIZE = "Received Data size has problem";

	public final String ERROR_PROTOCOL_VER = "Protocol Version was invalid";

	public final String ERROR_TAIL = "Received Tail String Version was invalid";

	/**
	 * Offsets sent by makeHybridDataRequest_POINameSearchResultMore, indexed from m_POICount. It
	 * must be non-null and hold at least m_SearchTotalCount entries before that method runs.
	 */
	private int[] m_szNamesearch_offsetBuffer = null;

	/**
	 * m_SearchTotalCount minus m_POICount is the number of offsets still to request. Both are
	 * public and are set from outside this class.
	 */
	public int m_SearchTotalCount = 0;
	public int m_POICount = 0;

	public int NAVLINK_RC_SEARCHLIST_HANGJUNG_KOR_SIZE = 0;

	/**
	 * Overwritten only when a non-null list is passed to
	 * makeHybridDataRequest_POINameSearchResult.
	 */
	ArrayList<POIListItem> resultlist = null;
	HashSet<POIListItem> set = new HashSet<POIListItem>();

	/**
	 * Keeps the activity reference. The processor works the same without it, because every
	 * activity call in this class is static.
	 */
	public HybridProcessor(EnNavCore2Activity context) {
		super();
		this.context = context;
	}

	/**
	 * Filled by makeHybridDataResponse_OneBoxSearch and by the non-NavLink branch of
	 * makeHybridDataResponse_EnhancedSearch, with at most 20 entries. It is null until the first
	 * such response arrives.
	 */
	public ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> searchResultList;

	ArrayList<NAVLINK_GoogleSearchItem> pList = null;

	/**
	 * A single instance that makeHybridDataResponse_SearchAddressByPoint refills in place when
	 * NavLink is not connected. The getter returns this same object.
	 */
	NAVLINK_RC_ADDRESSINFO_BYPOINT m_addrinfo_items = new NAVLINK_RC_ADDRESSINFO_BYPOINT();

	/**
	 * Reference point for the distance sort of one-box results, set by
	 * makeHybridDataRequest_OneBoxSearch. While it is null, the sort falls back to the current
	 * location.
	 */
	public ENPOINT searchLocation = null;

	/**
	 * Source size of the last frame: the archived size when it is nonzero, otherwise the total
	 * size. makeHybridDataResponse_OffboardSelectRoute forwards it.
	 */
	int m_nSourceSize = 0;

	public HybridProcessor() {
		super();
	}

	// Packet layout: 32-byte header, body, 8-byte "HybEndX" tail
	public int receiveHybridDataProcessor(byte[] receivedBuffer) throws UnsupportedEncodingException {
		LogUtil.logServer("receivedBuffer Length : " + receivedBuffer.length);
		// The smallest valid frame has an empty body, so it is 32 header bytes plus 8 tail bytes,
		// 40 in all. A shorter buffer is rejected and the method returns 1.
		if (receivedBuffer == null || receivedBuffer.length < 32 + 8) {
			receiveHeaderFailed(ERROR_DATA_SIZE);
			return 1;
		} else {
			// The header is copied into the reused buffer first, because bytes2HybridHeader
			// decodes from offset 0 of that array.
			System.arraycopy(receivedBuffer, 0, headerByte, 0, 32);
			header = StringUtil.bytes2HybridHeader(headerByte, 0);
			LogUtil.logServer("header.dwProtocolVer : " + header.dwProtocolVer);
			// Only protocol version 1 is accepted. Any frame that gets past this line has version
			// 1, so the dwProtocolVer != 2 test further down is always true.
			if (header.dwProtocolVer != 1) {
				receiveHeaderFailed(ERROR_PROTOCOL_VER);
				return 1;
			}
			LogUtil.logServer("header.dwTotalSize : " + header.dwTotalSize);
			// Reset on every call because the field persists from the previous frame.
			m_Bodysize = 0;
			if (header.dwTotalSize > 0) {
				m_Bodysize = header.dwTotalSize;
			}
			// The sum is computed in long so that a huge declared size cannot wrap around. For
			// example, a dwTotalSize of 2147483640 plus 40 would go negative in int and pass the
			// check, but in long it is 2147483680 and is rejected unless the buffer really is that
			// long.
			if ((long) 32 + m_Bodysize + 8 > receivedBuffer.length) {
				receiveHeaderFailed(ERROR_DATA_SIZE);
				return 1;
			}
			// The tail starts right after the body. With a 100-byte body it is read from offset
			// 132 to 139.
			System.arraycopy(receivedBuffer, 32 + m_Bodysize, m_TailByte, 0, 8);

			// Only 7 characters are decoded, so the eighth tail byte can hold anything.
			String tailstr = StringUtil.bytesToString(m_TailByte, 0, 7);
			LogUtil.logServer("tail string : " + tailstr);

			if (!tailstr.equals("HybEndX")) {
				receiveHeaderFailed(ERROR_TAIL);
				return 1;
			}
			// A frame with no body is still dispatched, with a null body and size 0. Its handler
			// result is ignored and the method returns 1.
			if (m_Bodysize > 0) {
				LogUtil.logServer("body data exist : size = " + m_Bodysize);
				bodyByte = new byte[m_Bodysize];
				System.arraycopy(receivedBuffer, 32, bodyByte, 0, m_Bodysize);
			} else {
				LogUtil.logServer("body data not exist");
				receiveBodyProgress(header.dwDataType, null, 0);
				return 1;
			}
			
			int progress = 0;
			
			LogUtil.logServer("dwArchivedSize = " + header.dwArchivedSize + ", dwProtocolVer = "+ header.dwProtocolVer);
			// m_nSourceSize is recorded before decompression so that later handlers, such as the
			// select-route one, can read it.
			if (header.dwArchivedSize == 0) {
				m_nSourceSize = header.dwTotalSize;
			} else {
				m_nSourceSize = header.dwArchivedSize;
			}

			// Because the version is already known to be 1, this comes down to whether
			// dwArchivedSize is 0. A zero archived size means the body is passed on as it is, and
			// any other value means it gets inflated.
			if (header.dwArchivedSize == 0 && header.dwProtocolVer != 2) {
				LogUtil.logServer("Normal Data Or Not Compressed Data Process : Protocol = "+ Integer.toHexString(header.dwDataType));
				progress = receiveBodyProgress(header.dwDataType, bodyByte, m_Bodysize);
			} else {
				LogUtil.logServer("Compressed Data Process : Protocol : "+ Integer.toHexString(header.dwDataType));
				// A default Inflater expects a zlib-wrapped deflate stream. A raw deflate body
				// would fail here and land in the catch block.
				Inflater compresser = new Inflater();
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					compresser.setInput(bodyByte);
					// The scratch buffer only needs to be as large as the compressed input. The
					// loop keeps calling inflate until the stream finishes, so output of any size
					// builds up in baos.
					byte[] buf = new byte[m_Bodysize];
					while (!compresser.finished()) {
						int n = compresser.inflate(buf);
						// Without this check, a truncated stream or one that needs a dictionary
						// would make inflate return 0 forever, and the loop would never end.
						if (n == 0 && (compresser.needsInput() || compresser.needsDictionary())) {
							throw new DataFormatException("Incomplete compressed data");
						}
						baos.write(buf, 0, n);
					}
					baos.close();
					// The handler gets the inflated bytes and their real length, not the
					// compressed m_Bodysize.
					progress = receiveBodyProgress(header.dwDataType, baos.toByteArray(), baos.size());
				} catch (Exception e) {
					LogUtil.logException(e);
					return 1;
				} finally {
					// end releases the native zlib memory on every path, including the early
					// return inside the catch block.
					compresser.end();
				}
			}
			// The result is whatever the chosen handler returned. Most handlers return 0, and map
			// data returns 1.
			return progress;
		}
	}

	/**
	 * Only logs the message. The caller supplies the return code.
	 */
	public void receiveHeaderFailed(String errorMsg) {
		LogUtil.logException("Error occured : " + errorMsg);
	}

	/**
	 * Caps a record count claimed by the server at the number of whole records actually present.
	 * For example, count 10, 2500 bytes available and a record size of 1000 give min(10, 2) = 2. A
	 * count, space or size that is zero or negative gives 0.
	 */
	private static int boundRecordCount(int count, int available, int recordSize) {
		if (count <= 0 || available <= 0 || recordSize <= 0) {
			return 0;
		}
		return Math.min(count, available / recordSize);
	}

	/**
	 * Builds a fixed 636-byte frame: 32 header bytes, a 596-byte body and 8 tail bytes. The body
	 * holds a 512-byte address, a 64-byte name, an 8-byte current point, then heading, nCount and
	 * nID as 4-byte ints; 512 + 64 + 8 + 12 = 596.
	 */
	public byte[] makeHybridDataRequest_POINameSearchResult(ArrayList<POIListItem> results, int nCount, byte[] poiname, byte[] adminaddr, int nID) {
		LogUtil.logServer("execute make data and send data flow");
		if (results != null) {
			resultlist = results;
		}

		final int nSize = 636;
		byte[] data = null;
		data = new byte[nSize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 69633;
		header.dwTotalSize = 596;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		byte[] body_capital_addr = new byte[512];

		byte[] body_poi_name = new byte[64];
		
		// Here bodysize is an absolute offset into data and starts just past the header, not a
		// length.
		int bodysize = 32;
		// The address is converted into a zeroed 512-byte slot, so a shorter text leaves trailing
		// zeros inside the slot.
		EnNavCore2Activity.convertUTF8String2Unicode(adminaddr, body_capital_addr, 512);
		System.arraycopy(body_capital_addr, 0, data, bodysize, 512);
		bodysize += 512;

		EnNavCore2Activity.convertUTF8String2Unicode(poiname, body_poi_name, 64);
		System.arraycopy(body_poi_name, 0, data, bodysize, 64);
		bodysize += 64;

		POSITIONING_RESULT currentpos = new POSITIONING_RESULT();
		// The current point and heading are fetched when the frame is built, so each call reports
		// the position at that moment.
		EnNavCore2Activity.GetCurrentPosResult(currentpos, 1);

		System.arraycopy(StringUtil.ENPOINT2Byte(currentpos.ptResult), 0, data, bodysize, 8);
		bodysize += 8;

		System.arraycopy(StringUtil.intToBytes(currentpos.lHeadingWorldDeg10), 0, data, bodysize, Integer.SIZE / 8);
		bodysize += Integer.SIZE / 8;

		System.arraycopy(StringUtil.intToBytes(nCount), 0, data, bodysize, Integer.SIZE / 8);
		bodysize += Integer.SIZE / 8;

		System.arraycopy(StringUtil.intToBytes(nID), 0, data, bodysize, Integer.SIZE / 8);
		bodysize += Integer.SIZE / 8;

		byte[] tailBuffer = new byte[8];
		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);
		// The tail goes at offset 32 + 596 = 628 and ends exactly at the 636-byte limit.
		System.arraycopy(tailBuffer, 0, data, 32 + header.dwTotalSize, 8);
		return data;
	}

	public int makeHybridDataResponse_POINameSearchResult(byte[] resultbuffer) throws UnsupportedEncodingException {
		return 0;
	}

	public int makeHybridDataResponse_POINameSearchResultMore(byte[] resultbuffer) throws UnsupportedEncodingException {
		return 0;
	}

	/**
	 * The body holds an 8-byte point, a 4-byte heading, a 4-byte count and one 4-byte offset for
	 * each POI still to send, up to nCount. For example, with a total of 25, 20 already shown and
	 * nCount 10, 5 remain: the body is 8 + 8 + 20 = 36 bytes and the frame 76. The count field
	 * always carries nCount, even when fewer offsets follow.
	 */
	public byte[] makeHybridDataRequest_POINameSearchResultMore(int nCount) {
		LogUtil.logServer("[_POINameSearchResultMore] Count the number of requests POI MORE (nCount) = " + nCount);

		final int _TAILBUFFER_LENGTH_ = 8;
		int bodysize = 0;
		// Because of Java precedence, nCount * Integer.SIZE / 8 is nCount * 32 / 8, which is 4
		// bytes for each offset.
		if ((m_SearchTotalCount - m_POICount) > nCount) {
			bodysize = 8 + Integer.SIZE / 8 * 2 + nCount * Integer.SIZE / 8;
		} else {
			bodysize = 8 + Integer.SIZE / 8 * 2 + (m_SearchTotalCount - m_POICount) * Integer.SIZE / 8;
		}

		LogUtil.logServer("[makeHybridDatabyPOINameSearchResultData] Count the number of requests POI = " + nCount + ", body_size = " + bodysize);

		byte[] data = new byte[32 + _TAILBUFFER_LENGTH_ + bodysize];
		byte[] intByte = null;

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 69634;
		header.dwTotalSize = bodysize;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		POSITIONING_RESULT pResult = new POSITIONING_RESULT();
		EnNavCore2Activity.GetCurrentPosResult(pResult, 1);

		int index = 0;
		System.arraycopy(StringUtil.ENPOINT2Byte(pResult.ptResult), 0, data, 32 + index, 8);
		index += 8;

		intByte = StringUtil.intToBytes(pResult.lHeadingWorldDeg10);
		System.arraycopy(intByte, 0, data, 32 + index, Integer.SIZE / 8);
		index += Integer.SIZE / 8;

		intByte = StringUtil.intToBytes(nCount);
		System.arraycopy(intByte, 0, data, 32 + index, Integer.SIZE / 8);
		index += Integer.SIZE / 8;

		// The loop stops as soon as the index passes m_SearchTotalCount. At that point index
		// equals bodysize, so the tail lands right after the last offset.
		for (int i = 0; i < nCount; i++) {

			if ((i + m_POICount) >= m_SearchTotalCount)
				break;

			int szNamesearch_offset = m_szNamesearch_offsetBuffer[i + m_POICount];
			intByte = StringUtil.intToBytes(szNamesearch_offset);
			System.arraycopy(intByte, 0, data, 32 + index, Integer.SIZE / 8);
			index += Integer.SIZE / 8;
			LogUtil.logServer("[_POINameSearchResultMore] i = " + (i + m_POICount) + ", m_szNamesearch_offsetBuffer = "+ szNamesearch_offset);
		}
		byte[] tailBuffer = new byte[_TAILBUFFER_LENGTH_];
		// Seven marker bytes are copied into the zeroed 8-byte tail, which leaves the last byte 0.
		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, _TAILBUFFER_LENGTH_ - 1);
		System.arraycopy(tailBuffer, 0, data, 32 + index, _TAILBUFFER_LENGTH_);

		return data;
	}

	/**
	 * Builds a fixed 980-byte frame. Two ints sit at offsets 32 and 36. The five address fields
	 * follow at 40 (32 bytes), 72, 200 and 328 (128 bytes each) and 456 (512 bytes). The flag int
	 * sits at 968 and the tail at 972; 8 + 32 + 384 + 512 + 4 = 940 body bytes.
	 */
	public byte[] makeHybridDataRequest_AddressSearch(int nDataType, int nParam1, int nParam2, String addr1, String addr2, String addr3, String addr4, String addr5, boolean bFlag) {

		byte[] data = new byte[980];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = nDataType;
		header.dwTotalSize = 940;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		System.arraycopy(StringUtil.intToBytes(nParam1), 0, data, 32, 4);
		System.arraycopy(StringUtil.intToBytes(nParam2), 0, data, 36, 4);

		byte[] addr1_buffer = new byte[32];
		byte[] addr2_buffer = new byte[128];
		byte[] addr3_buffer = new byte[128];
		byte[] addr4_buffer = new byte[128];
		byte[] addr5_buffer = new byte[512];

		// Each address string must be non-null because getBytes is called on it. getBytes uses the
		// platform default charset, which is UTF-8 on Android and matches the UTF-8 converter.
		EnNavCore2Activity.convertUTF8String2Unicode(addr1.getBytes(), addr1_buffer, 32);
		System.arraycopy(addr1_buffer, 0, data, 40, 32);
		EnNavCore2Activity.convertUTF8String2Unicode(addr2.getBytes(), addr2_buffer, 128);
		System.arraycopy(addr2_buffer, 0, data, 72, 128);
		EnNavCore2Activity.convertUTF8String2Unicode(addr3.getBytes(), addr3_buffer, 128);
		System.arraycopy(addr3_buffer, 0, data, 200, 128);
		EnNavCore2Activity.convertUTF8String2Unicode(addr4.getBytes(), addr4_buffer, 128);
		System.arraycopy(addr4_buffer, 0, data, 328, 128);
		EnNavCore2Activity.convertUTF8String2Unicode(addr5.getBytes(), addr5_buffer, 512);
		System.arraycopy(addr5_buffer, 0, data, 456, 512);

		// The boolean goes over the wire as a 4-byte int holding 1 or 0.
		System.arraycopy(StringUtil.intToBytes(bFlag ? 1 : 0), 0, data, 968, 4);

		byte[] tailBuffer = new byte[8];
		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);
		System.arraycopy(tailBuffer, 0, data, 972, 8);
		return data;
	}

	/**
	 * The body is declared as 28 bytes, but only the point and heading, 12 bytes, are written. The
	 * other 16 bytes keep the zeros of the new array.
	 */
	public byte[] makeHybridDataRequest_AddressSearch_More_SubThoroughFare(int nDataType) {

		int bodysize = 28;
		byte[] data = new byte[32 + 8 + bodysize];
		byte[] intByte = null;

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = nDataType;
		header.dwTotalSize = bodysize;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		POSITIONING_RESULT pResult = new POSITIONING_RESULT();
		EnNavCore2Activity.GetCurrentPosResult(pResult, 1);

		int index = 0;
		System.arraycopy(StringUtil.ENPOINT2Byte(pResult.ptResult), 0, data, 32 + index, 8);
		index += 8;

		intByte = StringUtil.intToBytes(pResult.lHeadingWorldDeg10);
		System.arraycopy(intByte, 0, data, 32 + index, Integer.SIZE / 8);
		index += Integer.SIZE / 8;

		byte[] tailBuffer = new byte[8];
		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);

		// The tail position comes from the declared bodysize, not from index, so the frame is 68
		// bytes whatever was written.
		System.arraycopy(tailBuffer, 0, data, 32 + bodysize, 8);
		return data;
	}

	public int makeHybridDataResponse_AddressSearch_SubThoroughFare(byte[] resultbuffer) throws UnsupportedEncodingException {
		return 0;
	}

	public int makeHybridDataResponse_AddressSearch_AddressSearch_More_SubThoroughFare(byte[] resultbuffer) throws UnsupportedEncodingException {
		return 0;
	}

	public int makeHybridDataResponse_AddressSearch_Old_SubLocality(byte[] resultbuffer) throws UnsupportedEncodingException {
		return 0;
	}

	/**
	 * Reads the leading 4-byte result code only to log it, then always returns 0. resultbuffer
	 * must hold at least 4 bytes.
	 */
	public int makeHybridDataResponse_AddressSearch_New_SubLocality(byte[] resultbuffer) throws UnsupportedEncodingException {
		int ret = -1;

		byte[] byteInt = new byte[Integer.SIZE / 8];

		System.arraycopy(resultbuffer, 0, byteInt, 0, Integer.SIZE / 8);
		ret = StringUtil.bytesToInt(byteInt, 0);

		LogUtil.logServer("[RC][_SubAddressSearch] nResult = " + ret);

		ret = 0;

		return ret;
	}

	public int makeHybridDataResponse_AddressSearch(byte[] resultbuffer) throws UnsupportedEncodingException {
		return 0;
	}

	/**
	 * The 420-byte body is an 8-byte current point, a 4-byte zero int and sendBuffer, which leaves
	 * 408 bytes for sendBuffer. A shorter sendBuffer leaves the rest of the body zero.
	 */
	public byte[] makeHybridDataRequest_EnhancedSearch(byte[] sendBuffer) {

		final int bodySize = 420;

		byte[] data = new byte[32 + 8 + bodySize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 70914;
		header.dwTotalSize = bodySize;
		// Unlike the older builders, this one also fills the localization target and client ID
		// fields. Callers must set the activity's static nID beforehand.
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		LogUtil.logServer("[_EnhancedSearch] header.dwTargetLocalization = " + header.wTargetLocalization);
		header.dwClientID = EnNavCore2Activity.nID;
		LogUtil.logServer("[_EnhancedSearch] header.dwClientID = " + header.dwClientID);
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		POSITIONING_RESULT pResult = new POSITIONING_RESULT();
		EnNavCore2Activity.GetCurrentPosResult(pResult, 1);

		int index = 0;
		System.arraycopy(StringUtil.ENPOINT2Byte(pResult.ptResult), 0, data, 32 + index, 8);
		index += 8;

		System.arraycopy(StringUtil.intToBytes(0), 0, data, 32 + index, Integer.SIZE / 8);
		index += Integer.SIZE / 8;

		System.arraycopy(sendBuffer, 0, data, 32 + index, sendBuffer.length);

		byte[] tailBuffer = new byte[8];
		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);

		System.arraycopy(tailBuffer, 0, data, 32 + bodySize, 8);
		return data;
	}

	/**
	 * The response starts with a 4-byte record count. If getNavLinkConnected() returns more than
	 * 30, the records are parsed in the background and handed to addResultDataHybrid as a packed
	 * byte array. Otherwise they are turned into NAVLINK_RC_PLACE_SEARCH_INFO entries in
	 * searchResultList. The method returns 0 on every path, before any background work has
	 * finished.
	 */
	public int makeHybridDataResponse_EnhancedSearch(byte[] resultbuffer) throws UnsupportedEncodingException {

		ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT> list_nor = new ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT>();
		ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1> list_ext = new ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1>();
		int index = 0;
		byte[] lCountbuffer = new byte[Integer.SIZE / 8];
		System.arraycopy(resultbuffer, 0, lCountbuffer, 0, Integer.SIZE / 8);

		int lCount = StringUtil.bytesToInt(lCountbuffer, 0);
		LogUtil.logServer("lCount = " + lCount);
		// The records start at offset 4, right after the count.
		index += 4;

		if (EnNavCore2Activity.getNavLinkConnected() > 30) {

			// The source record is 8 + 96 + 192 + 96 + 192 + 96 + 256 + 48 + 32 + 8 + 192 + 192 +
			// 256 = 1664 bytes. A 4996-byte response that claims 5 records is therefore cut down
			// to (4996 - 4) / 1664 = 3.
			final int srcRecordSize = 8 + Long.SIZE / 8 * 12 + Long.SIZE / 8 * 24 + Long.SIZE / 8 * 12 + Long.SIZE / 8 * 24
					+ 96 + 256 + 48 + 32 + 8 + Long.SIZE / 8 * 24 + 192 + 256;
			lCount = boundRecordCount(lCount, resultbuffer.length - index, srcRecordSize);

			// Without the extension flag, each extended record is converted to the basic record
			// layout before it reaches the activity.
			if (!EnNavCore2Activity.bUseExtention) {

				// after_result is filled again for every record, and a new basic record is built
				// from it each time.
				final NAVLINK_RC_ADDRESSINFO_BYPOINT before_result = new NAVLINK_RC_ADDRESSINFO_BYPOINT();
				final NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1 after_result = new NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1();
				// The output array is sized before the task starts, so it holds exactly lCount
				// basic records. A count of 0 gives an empty array.
				final byte[] datas = new byte[before_result.getBufferSize() * lCount];

				// Parse extended records and convert each one to the basic record layout
				new AsyncTask<Object, Object, ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT>>() {

					@Override
					protected ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT> doInBackground(Object... params) {

						final byte[] resultbuffer = (byte[]) params[0];
						// The parameters arrive in the order passed to execute: the buffer, the
						// bounded count and the start offset 4.
						final int lc = (Integer) params[1];
						int index = (Integer) params[2];

						if (lc > 0) {
							byte[] poipoint_buffer = new byte[8];
							byte[] gid_buffer = new byte[Long.SIZE / 8 * 12];
							byte[] absoluteBlockPoint_buffer = new byte[Long.SIZE / 8 * 24];
							byte[] capitalgid_buffer = new byte[Long.SIZE / 8 * 12];
							byte[] capitalabsoluteBlockPoint_buffer = new byte[Long.SIZE / 8 * 24];
							byte[] capitalSerialNo_buffer = new byte[96];
							byte[] admin_buffer = new byte[256];
							byte[] landnumber_buffer = new byte[48];
							byte[] postalcode_buffer = new byte[32];
							byte[] ex_point_buffer = new byte[8];
							byte[] rdgid_buffer = new byte[Long.SIZE / 8 * 24];
							byte[] rdname_buffer = new byte[192];
							byte[] rddistancebuffer = new byte[256];

							int writeSize = 0;
							// Each pass moves index forward by exactly 1664 bytes. Since lCount
							// was bounded against the buffer length, every copy stays in range.
							for (int i = 0; i < lc; i++) {
								LogUtil.logMethod("[RC][_EnhancedSearch][NORMAL] i = " + i);
								System.arraycopy(resultbuffer, index, poipoint_buffer, 0, 8);
								index += 8;
								System.arraycopy(resultbuffer, index, gid_buffer, 0, Long.SIZE / 8 * 12);
								index += Long.SIZE / 8 * 12;
								System.arraycopy(resultbuffer, index, absoluteBlockPoint_buffer, 0, Long.SIZE / 8 * 24);
								index += Long.SIZE / 8 * 24;
								System.arraycopy(resultbuffer, index, capitalgid_buffer, 0, Long.SIZE / 8 * 12);
								index += Long.SIZE / 8 * 12;
								System.arraycopy(resultbuffer, index, capitalabsoluteBlockPoint_buffer, 0, Long.SIZE / 8 * 24);
								index += Long.SIZE / 8 * 24;
								System.arraycopy(resultbuffer, index, capitalSerialNo_buffer, 0, 96);
								index += 96;
								System.arraycopy(resultbuffer, index, admin_buffer, 0, 256);
								index += 256;
								System.arraycopy(resultbuffer, index, landnumber_buffer, 0, 48);
								index += 48;
								System.arraycopy(resultbuffer, index, postalcode_buffer, 0, 32);
								index += 32;
								System.arraycopy(resultbuffer, index, ex_point_buffer, 0, 8);
								index += 8;
								System.arraycopy(resultbuffer, index, rdgid_buffer, 0, Long.SIZE / 8 * 24);
								index += Long.SIZE / 8 * 24;
								System.arraycopy(resultbuffer, index, rdname_buffer, 0, 192);
								index += 192;
								System.arraycopy(resultbuffer, index, rddistancebuffer, 0, 256);
								index += 256;
								// Both 8-byte point fields, the POI point and the extra point, are
								// decoded into ENPOINT before the fill.
								after_result.fill(StringUtil.bytes2ENPOINT(poipoint_buffer, 0), gid_buffer,
										absoluteBlockPoint_buffer, capitalgid_buffer,
										capitalabsoluteBlockPoint_buffer, capitalSerialNo_buffer,
										admin_buffer, landnumber_buffer, postalcode_buffer,
										StringUtil.bytes2ENPOINT(ex_point_buffer, 0), rdgid_buffer,
										rdname_buffer, rddistancebuffer);

								final NAVLINK_RC_ADDRESSINFO_BYPOINT result1 = new NAVLINK_RC_ADDRESSINFO_BYPOINT(after_result);
								// Records are packed end to end. Record i goes to offset i times
								// the basic buffer size.
								System.arraycopy(result1.getBytes(), 0, datas, writeSize, result1.getBufferSize());
								writeSize += result1.getBufferSize();

							}
						}
						// Nothing is added to the returned list. The converted records reach
						// onPostExecute only through the datas array.
						return list_nor;
					}

					@Override
					protected void onPostExecute(ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT> result) {
						super.onPostExecute(result);
						// onPostExecute runs on the main thread. An empty array, from a count of
						// 0, is reported to the activity as null.
						if (datas.length > 0 && datas != null) {
							EnNavCore2Activity.addResultDataHybrid(datas);
						} else {
							EnNavCore2Activity.addResultDataHybrid(null);
						}
					}
				}.execute(resultbuffer, lCount, index);

			} else {

				// With the extension flag, records keep the extended layout. One result1 object is
				// refilled and serialized for each record.
				final NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1 result1 = new NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1();
				final byte[] datas = new byte[NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1.getBufferSize() * lCount];

				new AsyncTask<Object, Object, ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1>>() {

					@Override
					protected ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1> doInBackground(Object... params) {

						final byte[] resultbuffer = (byte[]) params[0];
						final int lc = (Integer) params[1];
						int index = (Integer) params[2];

						if (lc > 0) {
							byte[] poipoint_buffer = new byte[8];
							byte[] gid_buffer = new byte[Long.SIZE / 8 * 12];
							byte[] absoluteBlockPoint_buffer = new byte[Long.SIZE / 8 * 24];
							byte[] capitalgid_buffer = new byte[Long.SIZE / 8 * 12];
							byte[] capitalabsoluteBlockPoint_buffer = new byte[Long.SIZE / 8 * 24];
							byte[] capitalSerialNo_buffer = new byte[96];
							byte[] admin_buffer = new byte[256];
							byte[] landnumber_buffer = new byte[48];
							byte[] postalcode_buffer = new byte[32];
							byte[] ex_point_buffer = new byte[8];
							byte[] rdgid_buffer = new byte[Long.SIZE / 8 * 24];
							byte[] rdname_buffer = new byte[192];
							byte[] rddistancebuffer = new byte[256];

							int writeSize = 0;
							for (int i = 0; i < lc; i++) {
								LogUtil.logMethod("[RC][_EnhancedSearch][EXPANSION] i = " + i);
								System.arraycopy(resultbuffer, index, poipoint_buffer, 0, 8);
								index += 8;
								System.arraycopy(resultbuffer, index, gid_buffer, 0, Long.SIZE / 8 * 12);
								index += Long.SIZE / 8 * 12;
								System.arraycopy(resultbuffer, index, absoluteBlockPoint_buffer, 0, Long.SIZE / 8 * 24);
								index += Long.SIZE / 8 * 24;
								System.arraycopy(resultbuffer, index, capitalgid_buffer, 0, Long.SIZE / 8 * 12);
								index += Long.SIZE / 8 * 12;
								System.arraycopy(resultbuffer, index, capitalabsoluteBlockPoint_buffer, 0, Long.SIZE / 8 * 24);
								index += Long.SIZE / 8 * 24;
								System.arraycopy(resultbuffer, index, capitalSerialNo_buffer, 0, 96);
								index += 96;
								System.arraycopy(resultbuffer, index, admin_buffer, 0, 256);
								index += 256;
								System.arraycopy(resultbuffer, index, landnumber_buffer, 0, 48);
								index += 48;
								System.arraycopy(resultbuffer, index, postalcode_buffer, 0, 32);
								index += 32;
								System.arraycopy(resultbuffer, index, ex_point_buffer, 0, 8);
								index += 8;
								System.arraycopy(resultbuffer, index, rdgid_buffer, 0, Long.SIZE / 8 * 24);
								index += Long.SIZE / 8 * 24;
								System.arraycopy(resultbuffer, index, rdname_buffer, 0, 192);
								index += 192;
								System.arraycopy(resultbuffer, index, rddistancebuffer, 0, 256);
								index += 256;
								result1.fill(StringUtil.bytes2ENPOINT(poipoint_buffer, 0), gid_buffer,	absoluteBlockPoint_buffer,
										capitalgid_buffer,	capitalabsoluteBlockPoint_buffer,
										capitalSerialNo_buffer,	admin_buffer, landnumber_buffer,
										postalcode_buffer, StringUtil.bytes2ENPOINT(ex_point_buffer, 0),
										rdgid_buffer, rdname_buffer, rddistancebuffer);
								// Each serialized extended record is placed at writeSize, which
								// grows by the extended buffer size after every record.
								System.arraycopy(result1.getBytes(), 0, datas, writeSize, NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1.getBufferSize());
								writeSize += NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1.getBufferSize();
							}
						}
						return list_ext;
					}

					@Override
					protected void onPostExecute(ArrayList<NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1> result) {
						super.onPostExecute(result);
						if (datas.length > 0 && datas != null) {
							EnNavCore2Activity.addResultDataHybrid(datas);
						} else {
							EnNavCore2Activity.addResultDataHybrid(null);
						}
					}
				}.execute(resultbuffer, lCount, index);
			}
		} else {
			// In this branch each record is one raw extended buffer of getBufferSize() bytes, and
			// the count is bounded by that size.
			lCount = boundRecordCount(lCount, resultbuffer.length - index, NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1.getBufferSize());
			// The list is emptied or created first, so it holds only the results of this response.
			if (searchResultList != null) {
				searchResultList.clear();
			} else {
				searchResultList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();
			}

			if (lCount > 0) {

				int szPoicode = NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1.getBufferSize();

				for (int i = 0; i < lCount; i++) {
					final NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1 result = new NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1();
					final byte[] locbuffer = new byte[szPoicode];
					System.arraycopy(resultbuffer, index, locbuffer, 0, szPoicode);
					index += szPoicode;

					// fillDatas decodes the raw extended record, and getSearchResultData turns it
					// into the place-info type the list holds.
					result.fillDatas(locbuffer);
					searchResultList.add(result.getSearchResultData());

					// Parsing stops at 20 entries, and any records after that are ignored.
					if (searchResultList.size() >= 20) {
						return 0;
					}
				}
			}
		}
		return 0;
	}


	/**
	 * Same frame layout as the enhanced search request, but the point comes from targetpoint
	 * instead of the current position. targetpoint must be non-null because toString is called on
	 * it. It is also stored in searchLocation so that the reply can be sorted by distance from it.
	 */
	public byte[] makeHybridDataRequest_OneBoxSearch(byte[] sBuffer, ENPOINT targetpoint) {

		final int bodySize = 420;
		byte[] sendBuffer = new byte[32 + 8 + bodySize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 70929;
		header.dwTotalSize = bodySize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		LogUtil.logServer("[_OneBoxSearch] header.wTargetLocalization = " + header.wTargetLocalization);
		header.dwClientID = EnNavCore2Activity.nID;
		LogUtil.logServer("[_OneBoxSearch] header.dwClientID = " + header.dwClientID);
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, sendBuffer, 0, 32);

		int index = 0;
		LogUtil.logServer("[_OneBoxSearch] Search Location = " + targetpoint.toString());
		searchLocation = targetpoint;
		System.arraycopy(StringUtil.ENPOINT2Byte(targetpoint), 0, sendBuffer, 32 + index, 8);
		index += 8;

		System.arraycopy(StringUtil.intToBytes(0), 0, sendBuffer, 32 + index, Integer.SIZE / 8);
		index += Integer.SIZE / 8;

		System.arraycopy(sBuffer, 0, sendBuffer, 32 + index, sBuffer.length);

		byte[] tailBuffer = new byte[8];

		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);

		System.arraycopy(tailBuffer, 0, sendBuffer, 32 + bodySize, 8);

		return sendBuffer;
	}

	/**
	 * The reply is a 4-byte count followed by fixed 1244-byte records. The parsed items are sorted
	 * by distance from the search point and the first 20 are stored in searchResultList. The
	 * method returns 0 on every path.
	 */
	public int makeHybridDataResponse_OneBoxSearch(byte[] pstring) throws UnsupportedEncodingException {

		byte byteBuffer[] = new byte[Integer.SIZE / 8];
		System.arraycopy(pstring, 0, byteBuffer, 0, Integer.SIZE / 8);

		int lCount = StringUtil.bytesToInt(byteBuffer, 0);

		if (DEBUG) {
			LogUtil.logServer("[RC][_OneBoxSearch] lCount = " + lCount);
		}

		int index = 4;

		// 8 + 2 + 2 + 96 + 192 + 96 + 192 + 96 + 256 + 48 + 32 + 192 + 32 = 1244 bytes per record.
		// lCount is bounded against the bytes after the 4-byte count.
		final int recordSize = 8 + 2 + 2 + Long.SIZE / 8 * 12 + Long.SIZE / 8 * 24 + Long.SIZE / 8 * 12 + Long.SIZE / 8 * 24
				+ 96 + 256 + 48 + 32 + 192 + 32;
		lCount = boundRecordCount(lCount, pstring.length - index, recordSize);

		ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> tlist = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();
		if (lCount > 0) {

			// The 4-byte count buffer is replaced by an 8-byte one, which then holds the point of
			// each record.
			byteBuffer = new byte[8];
			byte[] poicodebuffer = new byte[2];
			byte[] phoneNumberTypebuffer = new byte[2];
			byte[] gid_buffer = new byte[Long.SIZE / 8 * 12];
			byte[] absoluteBlockPoint_buffer = new byte[Long.SIZE / 8 * 24];
			byte[] capitalgid_buffer = new byte[Long.SIZE / 8 * 12];
			byte[] capitalabsoluteBlockPoint_buffer = new byte[Long.SIZE / 8 * 24];
			byte[] capitalSerialNo_buffer = new byte[96];
			byte[] capitalAdmin_buffer = new byte[256];
			byte[] capitalLandgid_buffer = new byte[48];
			byte[] capitalPostalCode_buffer = new byte[32];
			byte[] placenamebuffer = new byte[192];
			byte[] specialplacebuffer = new byte[32];

			// index moves forward by exactly 1244 bytes per record, which keeps every copy inside
			// the bounded range.
			for (int i = 0; i < lCount; i++) {
				System.arraycopy(pstring, index, byteBuffer, 0, 8);
				index += 8;
				System.arraycopy(pstring, index, poicodebuffer, 0, 2);
				index += 2;
				System.arraycopy(pstring, index, phoneNumberTypebuffer, 0, 2);
				index += 2;
				System.arraycopy(pstring, index, gid_buffer, 0, Long.SIZE / 8 * 12);
				index += Long.SIZE / 8 * 12;
				System.arraycopy(pstring, index, absoluteBlockPoint_buffer, 0, Long.SIZE / 8 * 24);
				index += Long.SIZE / 8 * 24;
				System.arraycopy(pstring, index, capitalgid_buffer, 0, Long.SIZE / 8 * 12);
				index += Long.SIZE / 8 * 12;
				System.arraycopy(pstring, index, capitalabsoluteBlockPoint_buffer, 0, Long.SIZE / 8 * 24);
				index += Long.SIZE / 8 * 24;
				System.arraycopy(pstring, index, capitalSerialNo_buffer, 0, 96);
				index += 96;
				System.arraycopy(pstring, index, capitalAdmin_buffer, 0, 256);
				index += 256;
				System.arraycopy(pstring, index, capitalLandgid_buffer, 0, 48);
				index += 48;
				System.arraycopy(pstring, index, capitalPostalCode_buffer, 0, 32);
				index += 32;
				System.arraycopy(pstring, index, placenamebuffer, 0, 192);
				index += 192;
				System.arraycopy(pstring, index, specialplacebuffer, 0, 32);
				index += 32;

				NAVLINK_RC_PLACE_SEARCH_INFO Item = new NAVLINK_RC_PLACE_SEARCH_INFO();
				// The two 2-byte fields are read as shorts, and the leading 8 bytes are read as
				// the result point.
				Item.fill(StringUtil.bytes2ENPOINT(byteBuffer, 0), StringUtil.bytesToShort(poicodebuffer, 0), 
						StringUtil.bytesToShort(phoneNumberTypebuffer, 0), gid_buffer, 
						absoluteBlockPoint_buffer, capitalgid_buffer, capitalabsoluteBlockPoint_buffer,
						capitalSerialNo_buffer, capitalAdmin_buffer, 
						capitalLandgid_buffer, capitalPostalCode_buffer, 
						placenamebuffer, specialplacebuffer);

				tlist.add(Item);
			}

			// A list with only one item is left as it is.
			if (tlist.size() > 1) {
				// Nearest to the search location (or the current position) first
				Collections.sort(tlist, new Comparator<NAVLINK_RC_PLACE_SEARCH_INFO>() {
					@Override
					public int compare(NAVLINK_RC_PLACE_SEARCH_INFO lhs, NAVLINK_RC_PLACE_SEARCH_INFO rhs) {
						// The reference point is chosen again on every comparison. Without a
						// search location, the current location is looked up each time.
						ENPOINT searchLocationCompare;
						if (searchLocation != null) {
							searchLocationCompare = searchLocation;
						} else {
							searchLocationCompare = StringUtil.getCurrentLocationInfo().GetPoint();
						}

						double deltaLhs = StringUtil.getDistanceBetweenTwoPoint(lhs.ptResultWorld, searchLocationCompare);
						double deltaRhs = StringUtil.getDistanceBetweenTwoPoint(rhs.ptResultWorld, searchLocationCompare);

						// The distance difference is turned into -1, 0 or 1, which sorts by
						// ascending distance. For example, lhs at 120 and rhs at 80 gives 40, so
						// the method returns 1 and rhs comes first.
						double dReturnValue = deltaLhs - deltaRhs;
						if (dReturnValue > 0) {
							return 1;
						} else if (dReturnValue == 0) {
							return 0;
						}
						else {
							return -1;
						}

					}
				});
			}

			// The old list is emptied before it is replaced, so any caller still holding it will
			// see it empty.
			if (searchResultList != null) {
				searchResultList.clear();
			}

			searchResultList = null;
			searchResultList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();

			// Only the 20 nearest results are kept, and the loop returns as soon as the cap is
			// reached.
			for (int i = 0; i < tlist.size(); i++) {

				searchResultList.add(tlist.get(i));

				if (searchResultList.size() >= 20) {
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * The body is a type field, a 64-sized block, a count field and sCount entries. Each size
	 * comes from EnNavCore2Activity.sizeof for the given code, so the frame length grows linearly
	 * with sCount.
	 */
	public byte[] makeHybridDataRequest_OffboardMapData(int ucType, byte[] bf, int sCount, byte[] info) {

		int bodysize = EnNavCore2Activity.sizeof((byte) 3) + EnNavCore2Activity.sizeof((byte) 64) + EnNavCore2Activity.sizeof((byte) 3) + (EnNavCore2Activity.sizeof((byte) 63) * sCount);

		LogUtil.logServer("[MAP] Request Data Body Size = " + bodysize);

		byte[] data = new byte[32 + 8 + bodysize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 73729;
		header.dwTotalSize = bodysize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		header.dwClientID = EnNavCore2Activity.nID;
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		int index = 0;
		// Only the first sizeof((byte) 3) bytes of the int's encoding are copied for the type.
		System.arraycopy(StringUtil.intToBytes(ucType), 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 3));
		index += EnNavCore2Activity.sizeof((byte) 3);

		System.arraycopy(bf, 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 64));
		index += EnNavCore2Activity.sizeof((byte) 64);

		System.arraycopy(StringUtil.intToBytes(sCount), 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 3));
		index += EnNavCore2Activity.sizeof((byte) 3);

		// When sCount is 0 or less, info is never read, so it may then be null.
		if (sCount > 0) {

			System.arraycopy(info, 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 63) * sCount);
			index += (sCount * EnNavCore2Activity.sizeof((byte) 63));
		}

		byte[] tailBuffer = new byte[8];

		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);

		// Once the optional entries are written, index equals bodysize, so the tail ends exactly
		// at the end of the frame.
		System.arraycopy(tailBuffer, 0, data, 32 + index, 8);
		LogUtil.logServer("[MAP] Request data READY !! : size = 32" + bodysize + "8");
		return data;
	}

	/**
	 * The body is a count field followed by sCount street-label entries of sizeof((byte) 66) bytes
	 * each. The header carries the localization target, the client ID and an archived size of 0.
	 */
	public byte[] makeHybridDataRequest_OffboardStreetLabel(int sCount, byte[] info) {

		int bodysize = EnNavCore2Activity.sizeof((byte) 3) + (EnNavCore2Activity.sizeof((byte) 66) * sCount);

		byte[] data = new byte[32 + 8 + bodysize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 73731;
		header.dwTotalSize = bodysize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		header.dwClientID = EnNavCore2Activity.nID;
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		int index = 0;

		System.arraycopy(StringUtil.intToBytes(sCount), 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 3));
		index += EnNavCore2Activity.sizeof((byte) 3);

		// info is read only when there are entries, so with no entries it may be null.
		if (sCount > 0) {

			System.arraycopy(info, 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 66) * sCount);
			index += (sCount * EnNavCore2Activity.sizeof((byte) 66));
		}

		byte[] tailBuffer = new byte[8];

		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);

		System.arraycopy(tailBuffer, 0, data, 32 + index, 8);
		LogUtil.logServer("[Street] Request data READY !! : size = 32" + bodysize + "8");
		return data;
	}

	/**
	 * Same layout as the street-label request, but with sizeof((byte) 67)-byte entries and its own
	 * data type.
	 */
	public byte[] makeHybridDataRequest_OffboardPOILabel(int sCount, byte[] info) {

		int bodysize = EnNavCore2Activity.sizeof((byte) 3) + (EnNavCore2Activity.sizeof((byte) 67) * sCount);

		byte[] data = new byte[32 + 8 + bodysize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 73732;
		header.dwTotalSize = bodysize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		header.dwClientID = EnNavCore2Activity.nID;
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		int index = 0;

		System.arraycopy(StringUtil.intToBytes(sCount), 0, data, 32 + index, EnNavCore2Activity .sizeof((byte) 3));
		index += EnNavCore2Activity.sizeof((byte) 3);

		if (sCount > 0) {

			System.arraycopy(info, 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 67) * sCount);
			index += (sCount * EnNavCore2Activity.sizeof((byte) 67));
		}

		byte[] tailBuffer = new byte[8];

		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);

		System.arraycopy(tailBuffer, 0, data, 32 + index, 8);
		LogUtil.logServer("[POI] Request data READY !! : size = 32" + bodysize + "8");
		return data;
	}

	/**
	 * Sends a ready-made 28-byte address-by-point body. The tail is placed at 32 + size, so size
	 * must be at most 28; with 28 the tail ends exactly at byte 68.
	 */
	public byte[] makeHybridDataRequest_SearchAddressByPoint(byte[] p_bypointBuffer, int size) {

		final int bodySize = 28;

		byte[] data = new byte[32 + 8 + bodySize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 69659;
		header.dwTotalSize = bodySize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		header.dwClientID = EnNavCore2Activity.nID;
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		System.arraycopy(p_bypointBuffer, 0, data, 32, size);

		byte[] tailBuffer = new byte[8];

		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);

		System.arraycopy(tailBuffer, 0, data, 32 + size, 8);
		return data;
	}

	/**
	 * Static, so it is shared by every instance. The typed address-by-point request stores it, and
	 * makeHybridDataResponse_SearchAddressByPoint reads it to pick the NavLink flag.
	 */
	private static int m_eTypeAddress = 0;

	/**
	 * The parameter hides the static field, which is why the assignment below names the class.
	 */
	public byte[] makeHybridDataRequest_SearchAddressByPoint(int m_eTypeAddress, byte[] p_point_buffer, byte[] p_gid_buffer) {

		HybridProcessor.m_eTypeAddress = m_eTypeAddress;

		// The body is a 4-byte type, an 8-byte point and a 16-byte ID, 28 bytes in all.
		final int bodySize = 4 + 8 + 16;

		byte[] data = new byte[32 + 8 + bodySize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 69659;
		header.dwTotalSize = bodySize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		header.dwClientID = EnNavCore2Activity.nID;
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		int index = 0;
		System.arraycopy(StringUtil.intToBytes(m_eTypeAddress), 0, data, 32 + index, Integer.SIZE / 8);
		index += Integer.SIZE / 8;

		System.arraycopy(p_point_buffer, 0, data, 32 + index, 8);
		index += 8;

		// A fresh ENFUID provides the 16 ID bytes when the caller supplies none.
		ENFUID gid = new ENFUID();

		// A non-empty p_gid_buffer must hold at least 16 bytes, and only its first 16 are sent.
		if (p_gid_buffer != null && p_gid_buffer.length > 0) {
			System.arraycopy(p_gid_buffer, 0, data, 32 + index, 16);
			index += 16;
		} else {
			System.arraycopy(gid.getBytes(), 0, data, 32 + index, 16);
			index += 16;
		}

		byte[] tailBuffer = new byte[8];

		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);

		System.arraycopy(tailBuffer, 0, data, 32 + index, 8);

		return data;
	}

	/**
	 * Parses one fixed 960-byte record: 8 + 64 + 32 + 4 x 128 + 32 + 16 + 8 + 32 + 2 x 128. An
	 * empty buffer returns 0 without any effect, and any other buffer must be at least 960 bytes
	 * long.
	 */
	public int makeHybridDataResponse_SearchAddressByPoint(byte[] resultbuffer) {

		if (resultbuffer.length == 0) {
			return 0;
		}

		int index = 0;

		byte[] point_buffer = new byte[8];
		byte[] name_buffer = new byte[64];

		byte[] phone_buffer = new byte[32];

		byte[] poi_cate_str1 = new byte[128];
		byte[] poi_cate_str2 = new byte[128];
		byte[] poi_cate_str3 = new byte[128];
		byte[] poi_cate_str4 = new byte[128];

		byte[] poi_cate_buffer5 = new byte[32];

		byte[] poi_cate_buffer6 = new byte[16];

		byte[] rd_gid_buffer = new byte[8];

		byte[] rd_name_buffer = new byte[32];

		byte[] admin_str1 = new byte[128];
		byte[] admin_str2 = new byte[128];

		System.arraycopy(resultbuffer, index, point_buffer, 0, 8);
		index += 8;

		System.arraycopy(resultbuffer, index, name_buffer, 0, 64);
		index += 64;

		System.arraycopy(resultbuffer, index, phone_buffer, 0, 32);
		index += 32;

		System.arraycopy(resultbuffer, index, poi_cate_str1, 0, 128);
		index += 128;

		System.arraycopy(resultbuffer, index, poi_cate_str2, 0, 128);
		index += 128;

		System.arraycopy(resultbuffer, index, poi_cate_str3, 0, 128);
		index += 128;

		System.arraycopy(resultbuffer, index, poi_cate_str4, 0, 128);
		index += 128;

		System.arraycopy(resultbuffer, index, poi_cate_buffer5, 0, 32);
		index += 32;

		System.arraycopy(resultbuffer, index, poi_cate_buffer6, 0, 16);
		index += 16;

		// This 8-byte field is decoded as an ENPOINT further down, the same way as the leading
		// point.
		System.arraycopy(resultbuffer, index, rd_gid_buffer, 0, 8);
		index += 8;

		System.arraycopy(resultbuffer, index, rd_name_buffer, 0, 32);
		index += 32;

		System.arraycopy(resultbuffer, index, admin_str1, 0, 128);
		index += 128;

		System.arraycopy(resultbuffer, index, admin_str2, 0, 128);
		index += 128;

		// When NavLink is connected, the record is written to the shared NavLink buffer. Otherwise
		// it is stored in m_addrinfo_items for the getter.
		if (EnNavCore2Activity.isNavLinkConnected() != 0) {

			final NAVLINK_RC_ADDRESSINFO_BYPOINT pointinfo = new NAVLINK_RC_ADDRESSINFO_BYPOINT( StringUtil.bytes2ENPOINT(
					point_buffer, 0), name_buffer, phone_buffer,
					poi_cate_str1, poi_cate_str2, poi_cate_str3,
					poi_cate_str4, poi_cate_buffer5, poi_cate_buffer6,
					StringUtil.bytes2ENPOINT(rd_gid_buffer, 0),
					rd_name_buffer, admin_str1, admin_str2);

			int nookFlag = 65553;

			// The request type saved by the typed request builder decides which flag goes with the
			// write.
			if (m_eTypeAddress == 3) {
				nookFlag = 65563;
			}

			// The buffer is locked for the whole start, write and finish sequence. The write
			// happens only when the start call returns 0, and the unlock follows whether or not it
			// did.
			EnNavCore2Activity.lockNavLinkBuffer();
			if (0 == EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof((byte) 74), nookFlag)) {
				EnNavCore2Activity.write2NavLinkBuffer(pointinfo.getBytes(),EnNavCore2Activity.sizeof((byte) 74));
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			EnNavCore2Activity.unlockNavLinkBuffer();

			return 0;
		}

		else {
			m_addrinfo_items.fill(StringUtil.bytes2ENPOINT(point_buffer, 0), name_buffer,
					phone_buffer,
					poi_cate_str1, poi_cate_str2, poi_cate_str3, poi_cate_str4,
					poi_cate_buffer5, poi_cate_buffer6, StringUtil.bytes2ENPOINT(rd_gid_buffer, 0),
					rd_name_buffer, admin_str1, admin_str2);

			return 0;
		}

	}

	/**
	 * Returns the live shared instance, so the next non-NavLink address reply overwrites what
	 * callers see.
	 */
	public NAVLINK_RC_ADDRESSINFO_BYPOINT getNAVLINK_RC_ADDRESSINFO_BYPOINT() {
		return m_addrinfo_items;
	}

	/**
	 * Returns the field itself, which may be null before any search response, and may be emptied
	 * or replaced by the next one.
	 */
	public ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> getSearchResultList() {
		return searchResultList;
	}


	/**
	 * The body is sizeof((byte) 23) bytes taken from the serialized route request.
	 * S_FIND_ROUTE2bytes must return at least that many bytes.
	 */
	public byte[] makeHybridDataRequest_OffboardFindRoute(S_FIND_ROUTE info) {

		int bodysize = EnNavCore2Activity.sizeof((byte) 23);

		LogUtil.logServer("[FINDROUTE] Request Data Body Size = " + bodysize);
		byte[] data = new byte[32 + 8 + bodysize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 589825;
		header.dwTotalSize = bodysize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		header.dwClientID = EnNavCore2Activity.nID;
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		int index = 0;

		System.arraycopy(StringUtil.S_FIND_ROUTE2bytes(info), 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 23));
		index += EnNavCore2Activity.sizeof((byte) 23);

		byte[] tailBuffer = new byte[8];
		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);
		System.arraycopy(tailBuffer, 0, data, 32 + index, 8);

		LogUtil.logServer("[ROUTE] Request data READY !! : size = 32" + bodysize + "8");
		return data;
	}

	/**
	 * Same frame as the overload above, but the body is copied straight from sendbuffer, which
	 * must hold at least sizeof((byte) 23) bytes.
	 */
	public byte[] makeHybridDataRequest_OffboardFindRoute(byte[] sendbuffer) {

		int bodysize = EnNavCore2Activity.sizeof((byte) 23);
		LogUtil.logServer("[FINDROUTE] Request Data Body Size = " + bodysize);
		byte[] data = new byte[32 + 8 + bodysize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 589825;
		header.dwTotalSize = bodysize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		header.dwClientID = EnNavCore2Activity.nID;
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		LogUtil.logServer("sendBuffer = " + data + " size = " + EnNavCore2Activity.sizeof((byte) 23));
		int index = 0;

		System.arraycopy(sendbuffer, 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 23));
		index += EnNavCore2Activity.sizeof((byte) 23);

		byte[] tailBuffer = new byte[8];
		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);
		System.arraycopy(tailBuffer, 0, data, 32 + index, 8);

		LogUtil.logServer("[ROUTE] Request data READY !! : size = 32" + bodysize + "8");
		return data;
	}

	/**
	 * The route body goes to the activity together with the frame type, so it can tell the two
	 * route packet types apart. This method always returns 0.
	 */
	public int makeHybridDataResponse_OffboardFindRoute(int type, byte[] resultbuffer) {

		EnNavCore2Activity.Offboard_FindRouteProcess(type, resultbuffer);
		return 0;
	}

	/**
	 * The request uses the same data type as the guidance packet that receiveBodyProgress routes
	 * to makeHybridDataResponse_OffboardSelectRoute.
	 */
	public byte[] makeHybridDataRequest_OffboardSelectRoute(byte[] sBuffer) {

		int bodysize = EnNavCore2Activity.sizeof((byte) 51);
		LogUtil.logServer("[FINDROUTE] Request Data Body Size = " + bodysize);
		byte[] data = new byte[32 + 8 + bodysize];

		HybridHeader header = new HybridHeader();
		header.dwProtocolVer = 1;
		header.dwDataType = 1191936;
		header.dwTotalSize = bodysize;
		header.wTargetLocalization = (short) Resource.TARGET_APP;
		header.dwClientID = EnNavCore2Activity.nID;
		header.dwArchivedSize = 0;

		System.arraycopy(StringUtil.hybridHeader2Bytes(header), 0, data, 0, 32);

		int index = 0;
		System.arraycopy(sBuffer, 0, data, 32 + index, EnNavCore2Activity.sizeof((byte) 51));
		index += EnNavCore2Activity.sizeof((byte) 51);

		byte[] tailBuffer = new byte[8];
		System.arraycopy("HybEndX".getBytes(), 0, tailBuffer, 0, 7);
		System.arraycopy(tailBuffer, 0, data, 32 + index, 8);

		LogUtil.logServer("[SELECT] Request data READY !! : size = 32" + bodysize + "8");
		return data;
	}

	/**
	 * Uses m_nSourceSize from the frame being processed, which is the original size when that
	 * frame was compressed.
	 */
	public int makeHybridDataResponse_OffboardSelectRoute(int type, byte[] resultbuffer) {
		return EnNavCore2Activity.Offboard_SelectedRouteProcess(type,m_nSourceSize, resultbuffer);
	}

	/**
	 * Synchronized on this instance, so two frames are never dispatched at the same time. Types
	 * that break out of the switch return 0. The map-data type returns 1 and the parser types
	 * return their parser's result.
	 */
	public synchronized int receiveBodyProgress(int dwType, byte[] bodyByte, int size) throws UnsupportedEncodingException {

		switch (dwType) {
		case 135169: {
			return makeHybridDataResponse_POINameSearchResult(bodyByte);
		}
		case 135170: {
			return makeHybridDataResponse_POINameSearchResultMore(bodyByte);
		}
		case 135185:
		case 135186:
		case 135187: {
			return makeHybridDataResponse_AddressSearch(bodyByte);
		}
		case 135188:
		case 135189:
		case 135190:
		case 135191:
		case 135192:
		case 135193:
		// These address types are accepted but nothing is done with them, and the method returns
		// 0.
		case 135194: {
			break;
		}
		case 135195: {
			return makeHybridDataResponse_SearchAddressByPoint(bodyByte);
		}
		case 135201:
		case 135202:
		case 135217:
		case 135218:
		// These types are also accepted without any processing.
		case 135233: {
			break;
		}
		case 136450: {
			LogUtil.logServer("[ENGISHYBRID_SERVER_TO_CLIENT_ENHANCEDSEARCH_RESULTDATA] Receive Data From SERVER : " + size);
			return makeHybridDataResponse_EnhancedSearch(bodyByte);
		}
		case 136465: {
			return makeHybridDataResponse_OneBoxSearch(bodyByte);
		}
		case 139265: {
			LogUtil.logServer("[ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_MAPDATA] Receive Data From SERVER : " + size);
			// The only branch that hands the body straight to the activity and returns 1.
			EnNavCore2Activity.Offboard_RequestMapData(bodyByte, size);
			return 1;
		}
		case 139266: {
			LogUtil.logServer("[ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_MAPDATA_DONE] Receive Data From SERVER : " + size);
			break;
		}
		case 139267: {
			LogUtil.logServer("[ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_STREETLABEL] Receive Data From SERVER : " + size);
			EnNavCore2Activity.Offboard_SetStreetLabelInfo(bodyByte, size);
			break;
		}
		case 139268: {
			LogUtil.logServer("[ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_POILABEL] Receive Data From SERVER : " + size);
			EnNavCore2Activity.Offboard_SetPOILabelInfo(bodyByte, size);
			break;
		}
		case 1191936: {
			LogUtil.logServer("[ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_GUIDANCE] Receive Data From SERVER : " + size);
			// The select-route result is discarded, and the method returns 0 after the break.
			makeHybridDataResponse_OffboardSelectRoute(dwType, bodyByte);
			break;
		}
		case 589826: {
			LogUtil.logServer("[ENGISHYBRID_SERVER_TO_CLIENT_ROUTE_INFO_PACKET] Receive Data From SERVER : " + size);
			// Both route packet types go to the same handler, and dwType tells them apart there.
			makeHybridDataResponse_OffboardFindRoute(dwType, bodyByte);
			break;
		}
		case 589827: {
			LogUtil.logServer("[ENGISHYBRID_SERVER_TO_CLIENT_ROUTE_INFO_PACKET_V2] Receive Data From SERVER : " + size);
			makeHybridDataResponse_OffboardFindRoute(dwType, bodyByte);
			break;
		}
		default:
			// Unknown types are only logged, with the type in hex, and return 0.
			LogUtil.logServer("[Default] dwDataType = "+ Integer.toHexString(dwType) + " dwTotalSize = " + size);
		}

		return 0;
	}
}
