/*
 * Holds one reverse-geocoding result: the matched world point, address parts from country down to
 * lot number and postal code, a nearby intersection with its area and street names, and the
 * distance from the current position. fillDatas sets every field from one packed packet at fixed
 * offsets. toString decodes the name buffers as UTF-8, and it needs fillDatas to have run first,
 * because the two points start null and dereferencing them throws.
 */
package com.quavalio;

import com.util.StringUtil;

import java.io.UnsupportedEncodingException;

/** 
* @brief 역지오코딩 요청
* @par 설명< br >
*       역지오코딩 결과
*      
*/
public class ENHANCED_SEARCH_ADDRESSINFO_BYPOINT {

	public ENPOINT ptResultWorld;                ///< ptLoc WORLD 좌표
	public byte[] szCountry = new byte[96];              ///< 해당지 국가정보
	public byte[] szAdminArea = new byte[192];           ///< 해당지 특별시, 도 정보
	public byte[] szSubAdminArea = new byte[96];         ///< 해당지 시정보
	public byte[] szLocality = new byte[192];            ///< 해당지 구군정보
	public byte[] szSubLocality = new byte[96];          ///< 해당지 동리정보
	public byte[] szThoroughfare = new byte[256];        ///< 해당지 도로명
	public byte[] szSubThoroughfare = new byte[48];      ///< 해당지 지번
	public byte[] szPostalCode = new byte[32];           ///< 해당지 우편번호
	public ENPOINT ptIntersectionLoc;            ///< 교차로 좌표
	public byte[] szIntersectingStreetAdminArea = new byte[192]; ///< 교차로 도로가 속한 주 정보
	public byte[] szIntersectingStreetLocality = new byte[192];  ///< 교차로 도로가 속한 시 정보
	public byte[] szIntersectingStreet = new byte[256];  ///< 교차로명
	public int lDistFromCur;                    ///< 현재위치로부터의 거리
	
	
	/**
	 * Each offset is the previous offset plus the previous width: the point takes bytes 0-7,
	 * szCountry 8+96 ends at 104, szAdminArea 104+192 ends at 296, and so on until szPostalCode
	 * ends at 1016. The intersection point takes 1016-1023, its names run from 1024 to 1664, and
	 * the int distance sits at 1664, so byPacket needs at least 1668 bytes.
	 */
	public void fillDatas(byte[] byPacket)
	{
		ptResultWorld = StringUtil.bytes2ENPOINT(byPacket,0);
		
		System.arraycopy(byPacket,8,szCountry,0,96);
		System.arraycopy(byPacket,104,szAdminArea,0,192);
		System.arraycopy(byPacket,296,szSubAdminArea,0,96);
		System.arraycopy(byPacket,392,szLocality,0,192);
		System.arraycopy(byPacket,584,szSubLocality,0,96);
		System.arraycopy(byPacket,680,szThoroughfare,0,256);
		System.arraycopy(byPacket,936,szSubThoroughfare,0,48);
		System.arraycopy(byPacket,984,szPostalCode,0,32);
		
		ptIntersectionLoc=StringUtil.bytes2ENPOINT(byPacket,1016);
		
		System.arraycopy(byPacket,1024,szIntersectingStreetAdminArea,0,192);
		System.arraycopy(byPacket,1216,szIntersectingStreetLocality,0,192);
		System.arraycopy(byPacket,1408,szIntersectingStreet,0,256);
		
		lDistFromCur=StringUtil.bytesToInt(byPacket, 1664);		
	}



	@Override
	public String toString() {

		try{
			// trim removes the zero padding after each decoded name, because it drops trailing
			// characters at or below the space.
			return "ptResultWorld = " + ptResultWorld.toString() + ", szCountry = " + (new String(szCountry, "UTF-8")).trim() + ", szAdminArea = " + (new String(szAdminArea, "UTF-8")).trim() + ", szSubAdminArea = " + (new String(szSubAdminArea, "UTF-8")).trim() + ", szLocality = " + (new String(szLocality, "UTF-8")).trim() + ", szSubLocality = " + (new String(szSubLocality, "UTF-8")).trim() + ", szThoroughfare = " + (new String(szThoroughfare, "UTF-8")).trim() + ", szSubThoroughfare = " + (new String(szSubThoroughfare, "UTF-8")).trim() + ", szPostalCode = " + (new String(szPostalCode, "UTF-8")).trim() + ", ptIntersectionLoc = " + ptIntersectionLoc.toString() + ", szIntersectingStreetAdminArea = " + (new String(szIntersectingStreetAdminArea, "UTF-8")).trim() + ", szIntersectingStreetLocality = " + (new String(szIntersectingStreetLocality, "UTF-8")).trim() + ", szIntersectingStreet = " + (new String(szIntersectingStreet, "UTF-8")).trim() + ", lDistFromCur = " + lDistFromCur;
		}catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// Reached only when UTF-8 decoding is reported unsupported, after the stack trace is
		// printed; the Java platform requires every implementation to support UTF-8.
		return "";
			
	}
	
}
