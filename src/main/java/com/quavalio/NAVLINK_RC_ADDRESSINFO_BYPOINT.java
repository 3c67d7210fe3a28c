/*
 * Holds one reverse-geocoded address as two points and eleven fixed-size byte fields, and flattens
 * it into a 960-byte buffer whose layout follows the field sizes. Fields are set by reference
 * through the all-argument constructor or fill, or built from a
 * NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1, whose larger text fields are re-encoded and cut down to this
 * class's sizes. getBytes writes the fields in declaration order at fixed offsets, and
 * getBufferSize reports the same 960 total. toString needs both points set, and getBytes needs
 * each array to be at least its declared length.
 */
package com.quavalio;

import com.util.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 地址解析结果（根据用户地理位置，用以展示）
 * 
 */
public class NAVLINK_RC_ADDRESSINFO_BYPOINT implements Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * 结果点坐标
	 */
	public ENPOINT ptResultWorld;
	/**
     * 国家缩写,CN
     */
	public byte[] szCountry = new byte[64];
	/**
	 * 行政区划
	 */
	public byte[] szAdminArea = new byte[32];
	/**
	 * 省
	 */
	public byte[] szSubAdminArea = new byte[128];
	/**
	 * 市
	 */
	public byte[] szLocality = new byte[128];
	/**
	 * 二级市
	 */
	public byte[] szSubLocality = new byte[128];
	/**
	 * 路名
	 */
	public byte[] szThoroughfare = new byte[128];
	/**
	 * 路的门牌号
	 */
	public byte[] szSubThoroughfare = new byte[32];
    /**
     * 邮编
     */
	public byte[] szPostalCode = new byte[16];
    //交叉路口坐标
	public ENPOINT ptIntersectionLoc;
    /**
     * 交叉路所在行政区划
     */
	public byte[] szIntersectingStreetAdminArea = new byte[32];
    /**
     * 交叉路所在市
     */
	public byte[] szIntersectingStreetLocality = new byte[128];
    /**
     * 交叉路的路名号
     */
	public byte[] szIntersectingStreet = new byte[128];
	
	
	/**
	 * Leaves both points null and every text field as a zero-filled array of its declared size, so
	 * the points must be assigned before toString, which calls their toString directly.
	 */
	public NAVLINK_RC_ADDRESSINFO_BYPOINT()
	{
		
	}
	
     /**
      * Stores each argument by reference with no copy or length check; every array must still be
      * at least as long as its default size, or getBytes throws IndexOutOfBoundsException when it
      * copies that field.
      */
     public NAVLINK_RC_ADDRESSINFO_BYPOINT( ENPOINT ptResultWorld, byte[] szCountry, byte[] szAdminArea, byte[] szSubAdminArea,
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
 	 * 由扩展结构转换，字段按本结构长度截断
 	 */
 	public NAVLINK_RC_ADDRESSINFO_BYPOINT( NAVLINK_RC_ADDRESSINFO_BYPOINT_EX1 bean )
 	{
		// The result point is shared with bean, not copied.
		this.ptResultWorld = bean.ptResultWorld;

		// Each EX1 text field is converted over its full EX1 length (3 * 32 = 96 bytes for the
		// country) and trimmed, which strips leading and trailing spaces, control characters and
		// NUL padding before re-encoding.
		String temp0 = StringUtil.bytesToString( bean.szCountry, 0,
				3 * 32 ).trim();
		String temp1 = StringUtil.bytesToString( bean.szAdminArea, 0,
				3 * 64 ).trim();
		String temp2 = StringUtil.bytesToString( bean.szSubAdminArea, 0,
				3 * 32 ).trim();
		String temp3 = StringUtil.bytesToString( bean.szLocality, 0,
				3 * 64 ).trim();
		String temp4 = StringUtil.bytesToString( bean.szSubLocality, 0,
				3 * 32 ).trim();
		// The road name is read over all 256 bytes of its EX1 field, twice the 128 kept here.
		String temp5 = StringUtil.bytesToString( bean.szThoroughfare, 0,
				256 ).trim();
		String temp6 = StringUtil.bytesToString( bean.szSubThoroughfare, 0,
				3 * 16 ).trim();
		String temp7 = StringUtil.bytesToString( bean.szPostalCode, 0,
				32 ).trim();

		// Re-encodes with the platform default charset and copies at most 64 bytes into a fresh
		// zero-filled array; the cut is by byte count, and shorter text keeps NUL padding, so a
		// 10-byte string fills bytes 0 to 9 and leaves 54 zeros.
		szCountry = new byte[ 64 ];
		if( temp0.getBytes().length > 64 )
		{
			System.arraycopy( temp0.getBytes(), 0, szCountry, 0, 64 );
		}
		else
		{
			System.arraycopy( temp0.getBytes(), 0, szCountry, 0, temp0
					.getBytes().length );
		}

		// Same pattern with a 32-byte limit, so text from the 192-byte EX1 administrative area
		// keeps only its first 32 encoded bytes.
		szAdminArea = new byte[ 32 ];
		if( temp1.getBytes().length > 32 )
		{
			System.arraycopy( temp1.getBytes(), 0, szAdminArea, 0, 32 );
		}
		else
		{
			System.arraycopy( temp1.getBytes(), 0, szAdminArea, 0, temp1
					.getBytes().length );
		}

		szSubAdminArea = new byte[ 128 ];
		if( temp2.getBytes().length > 128 )
		{
			System.arraycopy( temp2.getBytes(), 0, szSubAdminArea, 0, 128 );
		}
		else
		{
			System.arraycopy( temp2.getBytes(), 0, szSubAdminArea, 0, temp2
					.getBytes().length );
		}

		szLocality = new byte[ 128 ];
		if( temp3.getBytes().length > 128 )
		{
			System.arraycopy( temp3.getBytes(), 0, szLocality, 0, 128 );
		}
		else
		{
			System.arraycopy( temp3.getBytes(), 0, szLocality, 0, temp3
					.getBytes().length );
		}
		
		szSubLocality = new byte[ 128 ];
		if( temp4.getBytes().length > 128 )
		{
			System.arraycopy( temp4.getBytes(), 0, szSubLocality, 0, 128 );
		}
		else
		{
			System.arraycopy( temp4.getBytes(), 0, szSubLocality, 0, temp4
					.getBytes().length );
		}

		szThoroughfare = new byte[ 128 ];
		if( temp5.getBytes().length > 128 )
		{
			System.arraycopy( temp5.getBytes(), 0, szThoroughfare, 0, 128 );
		}
		else
		{
			System.arraycopy( temp5.getBytes(), 0, szThoroughfare, 0, temp5
					.getBytes().length );
		}

		szSubThoroughfare = new byte[ 32 ];
		if( temp6.getBytes().length > 32 )
		{
			System.arraycopy( temp6.getBytes(), 0, szSubThoroughfare, 0, 32 );
		}
		else
		{
			System.arraycopy( temp6.getBytes(), 0, szSubThoroughfare, 0, temp6
					.getBytes().length );
		}

		// The postal code shrinks from a 32-byte EX1 field to 16 bytes here.
		szPostalCode = new byte[ 16 ];
		if( temp7.getBytes().length > 16 )
		{
			System.arraycopy( temp7.getBytes(), 0, szPostalCode, 0, 16 );
		}
		else
		{
			System.arraycopy( temp7.getBytes(), 0, szPostalCode, 0, temp7
					.getBytes().length );
		}

		// The intersection point is shared with bean as well.
		this.ptIntersectionLoc = bean.ptIntersectionLoc;

		// The three intersection fields go through the same read, trim and truncate steps: 192 to
		// 32, 192 to 128, and 256 to 128 bytes.
		String temp9 = StringUtil.bytesToString( bean.szIntersectingStreetAdminArea, 0,
				3 * 64 ).trim();

		String temp10 = StringUtil.bytesToString( bean.szIntersectingStreetLocality,
				0, 3 * 64 ).trim();

		String temp11 = StringUtil.bytesToString( bean.szIntersectingStreet, 0,
				256 ).trim();

		szIntersectingStreetAdminArea = new byte[ 32 ];
		if( temp9.getBytes().length > 32 )
		{
			System.arraycopy( temp9.getBytes(), 0, szIntersectingStreetAdminArea, 0,
					32 );
		}
		else
		{
			System.arraycopy( temp9.getBytes(), 0, szIntersectingStreetAdminArea,
					0, temp9.getBytes().length );
		}

		szIntersectingStreetLocality = new byte[ 128 ];
		if( temp10.getBytes().length > 128 )
		{
			System.arraycopy( temp10.getBytes(), 0, szIntersectingStreetLocality,
					0, 128 );
		}
		else
		{
			System.arraycopy( temp10.getBytes(), 0, szIntersectingStreetLocality,
					0, temp10.getBytes().length );
		}

		szIntersectingStreet = new byte[ 128 ];
		if( temp11.getBytes().length > 128 )
		{
			System.arraycopy( temp11.getBytes(), 0, szIntersectingStreet, 0, 128 );
		}
		else
		{
			System.arraycopy( temp11.getBytes(), 0, szIntersectingStreet, 0, temp11
					.getBytes().length );
		}
 	}
     
    /**
     * Replaces all fields by reference, exactly like the all-argument constructor, so the same
     * minimum array lengths apply for getBytes.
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
    
    public byte[] getBytes()
    {
    	// Offsets are running sums of the field sizes: the 8-byte point, then 8 + 64 = 72, 72 + 32
    	// = 104, and so on up to 832 + 128 = 960, the value getBufferSize returns; only the first
    	// declared-length bytes of each array are copied, so longer arrays are cut.
    	byte[] temp = new byte[ 960 ];
    	
    	//fill ENPOINT
    	System.arraycopy( StringUtil.ENPOINT2Byte( ptResultWorld ), 0, temp, 0, 8 );
    	//fill szCountry
    	System.arraycopy( szCountry, 0, temp, 8, 64 );
    	//fill szAdminArea
    	System.arraycopy( szAdminArea, 0, temp, 72, 32 );
    	//fill szSubAdminArea
    	System.arraycopy( szSubAdminArea, 0, temp, 104, 128 );
    	//fill szLocality
    	System.arraycopy( szLocality, 0, temp, 232, 128 );
    	//fill szSubLocality
    	System.arraycopy( szSubLocality, 0, temp, 360, 128 );
    	//fill szThoroughfare
    	System.arraycopy( szThoroughfare, 0, temp, 488, 128 );
    	//fill szSubThoroughfare
    	System.arraycopy( szSubThoroughfare, 0, temp, 616, 32 );
    	//fill szPostalCode
    	System.arraycopy( szPostalCode, 0, temp, 648, 16 );
    	//fill ENPOINT
    	System.arraycopy( StringUtil.ENPOINT2Byte( ptIntersectionLoc ), 0, temp, 664, 8 );
    	//fill szIntersectingStreetAdminArea
    	System.arraycopy( szIntersectingStreetAdminArea, 0, temp, 672, 32 );
    	//fill szIntersectingStreetLocality
    	System.arraycopy( szIntersectingStreetLocality, 0, temp, 704, 128 );
    	//fill szIntersectingStreet
    	System.arraycopy( szIntersectingStreet, 0, temp, 832, 128 );
    	
    	return temp;
    }
    
    /**
     * Decodes the country with the platform default charset and the other text fields as UTF-8;
     * the EX1 conversion encodes with the default charset, so the two agree where that default is
     * UTF-8, and trim drops the NUL padding.
     */
    @Override
    public String toString() 
    {
    	String temp = "";
    	
    	try {
    		// Both points are dereferenced here, so a null point throws NullPointerException
    		// instead of printing null.
    		temp += "ptResultWorld = " + ptResultWorld.toString() + ", ";
        	temp += "szCountry = " + new String( szCountry ).trim() + ", ";
        	temp += "szAdminArea = " + new String( szAdminArea, "UTF-8" ).trim() + ", ";
        	temp += "szSubAdminArea = " + new String( szSubAdminArea, "UTF-8" ).trim() + ", ";
        	temp += "szLocality = " + new String( szLocality, "UTF-8" ).trim() + ", ";
        	temp += "szSubLocality = " + new String( szSubLocality, "UTF-8" ).trim() + ", ";
        	temp += "szThoroughfare = " + new String( szThoroughfare, "UTF-8" ).trim() + ", ";
        	temp += "szSubThoroughfare = " + new String( szSubThoroughfare, "UTF-8" ).trim() + ", ";
        	temp += "szPostalCode = " + new String( szPostalCode, "UTF-8" ).trim() + ", ";
        	temp += "ptIntersectionLoc = " + ptIntersectionLoc.toString() + ", ";
        	temp += "szIntersectingStreetAdminArea = " + new String( szIntersectingStreetAdminArea, "UTF-8" ).trim() + ", ";
        	temp += "szIntersectingStreetLocality = " + new String( szIntersectingStreetLocality, "UTF-8" ).trim() + ", ";
        	temp += "szIntersectingStreet = " + new String( szIntersectingStreet, "UTF-8" ).trim();
    	} catch( UnsupportedEncodingException e ) {
    		// UTF-8 is a standard charset every JVM supports, so this branch is not expected to
    		// run; if it did, the partial text is discarded.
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
	public int getBufferSize()
	{
		// Equals the last offset plus its size in getBytes (832 + 128); both must change together
		// if a field size changes.
		return 960;
	}

    
 }
