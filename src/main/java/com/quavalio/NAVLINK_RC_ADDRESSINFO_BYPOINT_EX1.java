/*
 * Holds one reverse-geocoded address in a wider layout than NAVLINK_RC_ADDRESSINFO_BYPOINT, with
 * two points and eleven text fields packed into a 1664-byte buffer. fillDatas parses such a buffer
 * into the existing field arrays, and getBytes writes them back at the same offsets. Both depend
 * on getBufferSize and the declared field sizes staying in step. toString reads most text as
 * UTF-16LE, and getSearchResultData repackages the fields as a NAVLINK_RC_PLACE_SEARCH_INFO.
 */
package com.quavalio;

import com.util.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 地址解析结果（根据用户地理位置，用以展示）
 * 
 */
public class NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1 implements Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * 结果点坐标
	 */
	public ENPOINT ptResultWorld;
	/**
     * 国家缩写,CN
     */
	public byte[] szCountry = new byte[96];
	/**
	 * 行政区划,宁夏回族自治区
	 */
	public byte[] szAdminArea = new byte[192];
	/**
	 * 子行政区划,吴忠市盐池县
	 */
	public byte[] szSubAdminArea = new byte[96];
	/**
	 * 所在市,北京市
	 */
	public byte[] szLocality = new byte[192];
	/**
	 * 区域,海淀区
	 */
	public byte[] szSubLocality = new byte[96];
	/**
	 * 道路名
	 */
	public byte[] szThoroughfare = new byte[256];
	/**
	 * 门牌号
	 */
	public byte[] szSubThoroughfare = new byte[48];
    /**
     * 邮编
     */
	public byte[] szPostalCode = new byte[32];
    //交叉路口坐标
	public ENPOINT ptIntersectionLoc;
    /**
     * 交叉路所在行政区划
     */
	public byte[] szIntersectingStreetAdminArea = new byte[192];
    /**
     * 交叉路所在的市
     */
	public byte[] szIntersectingStreetLocality = new byte[192];
    /**
     * 交叉路的路名号
     */
	public byte[] szIntersectingStreet = new byte[256];
	
	
	/**
	 * Both points start null; fillDatas sets them, and toString needs them set first.
	 */
	public NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1()
	{
		
	}
	
     /**
      * Stores arguments by reference; an array shorter than its declared size makes fillDatas and
      * getBytes throw IndexOutOfBoundsException, since each copies a fixed count.
      */
     public NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1( ENPOINT ptResultWorld, byte[] szCountry, byte[] szAdminArea, byte[] szSubAdminArea,
			byte[] szLocality, byte[] szSubLocality, byte[] szThoroughfare, byte[] szSubThoroughfare, byte[] szPostalCode,
			ENPOINT ptIntersectionLoc, byte[] szIntersectingStreetAdminArea, byte[] szIntersectingStreetLocality, byte[] szIntersectingStreet)
	{
        this.ptResultWorld=ptResultWorld;
        this.szCountry=szCountry;
        this.szAdminArea=szAdminArea;
        this.szSubAdminArea=szSubAdminArea;
        this.szLocality=szLocality;
        this.szSubLocality=szSubLocality;
        this.szThoroughfare=szThoroughfare;
        this.szSubThoroughfare=szSubThoroughfare;
        this.szPostalCode=szPostalCode;
        this.ptIntersectionLoc=ptIntersectionLoc;
        this.szIntersectingStreetAdminArea=szIntersectingStreetAdminArea;
        this.szIntersectingStreetLocality=szIntersectingStreetLocality;
        this.szIntersectingStreet=szIntersectingStreet;
	}
     
     /**
      * Same by-reference replacement as the all-argument constructor, so a later fillDatas writes
      * into these caller-owned arrays.
      */
     public void fill(ENPOINT ptResultWorld, byte[] szCountry, byte[] szAdminArea, byte[] szSubAdminArea,
			byte[] szLocality, byte[] szSubLocality, byte[] szThoroughfare, byte[] szSubThoroughfare, byte[] szPostalCode,
			ENPOINT ptIntersectionLoc, byte[] szIntersectingStreetAdminArea, byte[] szIntersectingStreetLocality, byte[] szIntersectingStreet)
     {
         this.ptResultWorld=ptResultWorld;
         this.szCountry=szCountry;
         this.szAdminArea=szAdminArea;
         this.szSubAdminArea=szSubAdminArea;
         this.szLocality=szLocality;
         this.szSubLocality=szSubLocality;
         this.szThoroughfare=szThoroughfare;
         this.szSubThoroughfare=szSubThoroughfare;
         this.szPostalCode=szPostalCode;
         this.ptIntersectionLoc=ptIntersectionLoc;
         this.szIntersectingStreetAdminArea=szIntersectingStreetAdminArea;
         this.szIntersectingStreetLocality=szIntersectingStreetLocality;
         this.szIntersectingStreet=szIntersectingStreet;
     }
    
    /**
     * tempData must hold at least 1664 bytes from index 0; fields are read in declaration order
     * while len tracks the offset, so the administrative area starts at 8 + 96 = 104, and bytes
     * are copied into the current arrays, not new ones.
     */
    public void fillDatas( byte[] tempData )
	{
    	int len = 0;
    	
    	//fill ENPOINT
    	ptResultWorld = StringUtil.bytes2ENPOINT( tempData, len );
    	// Each point occupies 8 bytes in the buffer.
    	len += 8;
    	//fill szCountry
    	System.arraycopy( tempData, len, szCountry, 0, 96 );
    	len += 96;
    	//fill szAdminArea
    	System.arraycopy( tempData, len, szAdminArea, 0, 192 );
    	len += 192;
    	//fill szSubAdminArea
    	System.arraycopy( tempData, len, szSubAdminArea, 0, 96 );
    	len += 96;
    	//fill szLocality
    	System.arraycopy( tempData, len, szLocality, 0, 192 );
    	len += 192;
    	//fill szSubLocality
    	System.arraycopy( tempData, len, szSubLocality, 0, 96 );
    	len += 96;
    	//fill szThoroughfare
    	System.arraycopy( tempData, len, szThoroughfare, 0, 256 );
    	len += 256;
    	//fill szSubThoroughfare
    	System.arraycopy( tempData, len, szSubThoroughfare, 0, 48 );
    	len += 48;
    	//fill szPostalCode
    	System.arraycopy( tempData, len, szPostalCode, 0, 32 );
    	len += 32;
    	//fill ENPOINT
    	ptIntersectionLoc = StringUtil.bytes2ENPOINT( tempData, len );
    	// The intersection point sits at 1016, right after the postal code ends (984 + 32).
    	len += 8;
    	//fill szIntersectingStreetAdminArea
    	System.arraycopy( tempData, len, szIntersectingStreetAdminArea, 0, 192 );
    	len += 192;
    	//fill szIntersectingStreetLocality
    	System.arraycopy( tempData, len, szIntersectingStreetLocality, 0, 192 );
    	len += 192;
    	//fill szIntersectingStreet
    	System.arraycopy( tempData, len, szIntersectingStreet, 0, 256 );
	}
    
    /**
     * 获取搜索结果地址信息
     * @return 搜索结果
     */
	public NAVLINK_RC_PLACE_SEARCH_INFO getSearchResultData()
	{
		// The result shares the address arrays with this object instead of copying them; both
		// short arguments are -1, the intersection locality is passed in the slot after the postal
		// code, and a new zero-filled 32-byte array fills the last slot.
		NAVLINK_RC_PLACE_SEARCH_INFO temp = new NAVLINK_RC_PLACE_SEARCH_INFO();
		byte[] szTelephone = new byte[32];
		temp.fill( ptResultWorld, (short) -1, (short) -1, szCountry, szAdminArea, 
				szSubAdminArea, szLocality, szSubLocality, szThoroughfare, szSubThoroughfare, 
			szPostalCode, szIntersectingStreetLocality, szTelephone );
		
		return temp;
	}
    
    public byte[] getBytes()
    {
    	// Offsets mirror fillDatas exactly and end at 1408 + 256 = 1664, so text fields written
    	// here come back unchanged through fillDatas.
    	byte[] temp = new byte[ getBufferSize() ];
    	
    	//fill ENPOINT
    	System.arraycopy( StringUtil.ENPOINT2Byte( ptResultWorld ), 0, temp, 0, 8 );
    	//fill szCountry
    	System.arraycopy( szCountry, 0, temp, 8, 96 );
    	//fill szAdminArea
    	System.arraycopy( szAdminArea, 0, temp, 104, 192 );
    	//fill szSubAdminArea
    	System.arraycopy( szSubAdminArea, 0, temp, 296, 96 );
    	//fill szLocality
    	System.arraycopy( szLocality, 0, temp, 392, 192 );
    	//fill szSubLocality
    	System.arraycopy( szSubLocality, 0, temp, 584, 96 );
    	//fill szThoroughfare
    	System.arraycopy( szThoroughfare, 0, temp, 680, 256 );
    	//fill szSubThoroughfare
    	System.arraycopy( szSubThoroughfare, 0, temp, 936, 48 );
    	//fill szPostalCode
    	System.arraycopy( szPostalCode, 0, temp, 984, 32 );
    	//fill ENPOINT
    	System.arraycopy( StringUtil.ENPOINT2Byte( ptIntersectionLoc ), 0, temp, 1016, 8 );
    	//fill szIntersectingStreetAdminArea
    	System.arraycopy( szIntersectingStreetAdminArea, 0, temp, 1024, 192 );
    	//fill szIntersectingStreetLocality
    	System.arraycopy( szIntersectingStreetLocality, 0, temp, 1216, 192 );
    	//fill szIntersectingStreet
    	System.arraycopy( szIntersectingStreet, 0, temp, 1408, 256 );
    	
    	return temp;
    }
    
    /**
     * Country uses the platform default charset and the rest UTF-16LE, two bytes per code unit, so
     * a 192-byte field holds up to 96 units; zero byte pairs decode to NUL characters, which trim
     * removes.
     */
    @Override
    public String toString() 
    {
    	String temp = "";
    	
    	try {
    		// A null point throws NullPointerException here.
    		temp += "ptResultWorld = " + ptResultWorld.toString() + ", ";
        	temp += "szCountry = " + new String( szCountry ).trim() + ", ";
        	temp += "szAdminArea = " + new String( szAdminArea, "UTF-16LE" ).trim() + ", ";
        	temp += "szSubAdminArea = " + new String( szSubAdminArea, "UTF-16LE" ).trim() + ", ";
        	temp += "szLocality = " + new String( szLocality, "UTF-16LE" ).trim() + ", ";
        	temp += "szSubLocality = " + new String( szSubLocality, "UTF-16LE" ).trim() + ", ";
        	temp += "szThoroughfare = " + new String( szThoroughfare, "UTF-16LE" ).trim() + ", ";
        	temp += "szSubThoroughfare = " + new String( szSubThoroughfare, "UTF-16LE" ).trim() + ", ";
        	temp += "szPostalCode = " + new String( szPostalCode, "UTF-16LE" ).trim() + ", ";
        	temp += "ptIntersectionLoc = " + ptIntersectionLoc.toString() + ", ";
        	temp += "szIntersectingStreetAdminArea = " + new String( szIntersectingStreetAdminArea, "UTF-16LE" ).trim() + ", ";
        	temp += "szIntersectingStreetLocality = " + new String( szIntersectingStreetLocality, "UTF-16LE" ).trim() + ", ";
        	temp += "szIntersectingStreet = " + new String( szIntersectingStreet, "UTF-16LE" ).trim();
    	} catch( UnsupportedEncodingException e ) {
    		// UTF-16LE is a standard charset, so this branch is not expected to run; any partial
    		// text is dropped.
    		e.printStackTrace();
    		return "";
    	}
    	
    	return temp;
    }

    /**
	 * 获取缓冲区数据数据的大小，单位Byte
	 * 
	 * @return 缓冲区大小
	 */
	public static int getBufferSize()
	{
		// Static, so a buffer can be sized without an instance, as getBytes does through it; the
		// value must equal the last offset plus its size, 1408 + 256.
		return 1664;
	}

}
