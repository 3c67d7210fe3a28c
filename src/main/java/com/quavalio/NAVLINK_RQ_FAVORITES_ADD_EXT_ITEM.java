/*
 * Holds one favorite-place record as fixed-width byte fields and packs it into a single flat byte
 * buffer. A caller sets the fields with fill, which copies each supplied array into its
 * preallocated field and truncates at that field's width. getBytes then lays the fields end to end
 * in declaration order, converting the integers with StringUtil.intToBytes. The widths are the
 * BUF_SIZE constants, which sum to 1412 bytes. Each constructor call stores that sum in the shared
 * static favoriteExtSize, and getBufferSize reports it.
 */
package com.quavalio;

import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.definitions.Resource;

public class NAVLINK_RQ_FAVORITES_ADD_EXT_ITEM {

	/**
	 * Byte widths of the packed fields, in the order getBytes writes them. Text widths are written
	 * as twice a count, so country is 2 * 48 = 96 bytes. Changing any width moves every later
	 * offset in getBytes and changes the total computed in setBufferSize.
	 */
	public final static int BUF_SIZE_ID_EX1 = 1 * 4;
	public final static int BUF_SIZE_COUNTRY_EX1 = 2 * 48;
	public final static int BUF_SIZE_ADMIN_AREA_EX1 = 2 * 96;
	public final static int BUF_SIZE_ADMIN_AREA_ABBR_EX1 = 2 * 12;
	public final static int BUF_SIZE_SUB_ADMIN_EX1 = 2 * 48;
	public final static int BUF_SIZE_LOCALITY_EX1 = 2 * 96;
	public final static int BUF_SIZE_SUB_LOCALITY_EX1 = 2 * 48;
	public final static int BUF_SIZE_THROUGHPARE_EX1 = 2 * 128;
	public final static int BUF_SIZE_SUB_THROUGHPARE_EX1 = 2 * 24;
	public final static int BUF_SIZE_POSTAL_CODE_EX1 = 2 * 16;
	public final static int BUF_SIZE_PHONE_NUM_EX1 = 2 * 16;
	public final static int BUF_SIZE_NAME_EX1 = 2 * 128;
	public final static int BUF_SIZE_POINT_X_EX1 = 1 * 4;
	public final static int BUF_SIZE_POINT_Y_EX1 = 1 * 4;
	public final static int BUF_SIZE_DATE_EX1 = 2 * 40;
	
	public int nID = 0;
	/**
	 * Each array is allocated once at its constant width and fill writes into it in place. That is
	 * what lets getBytes copy exactly that width from each one.
	 */
	public byte[ ] szCountry = new byte[ BUF_SIZE_COUNTRY_EX1 ];
	public byte[ ] szAdminArea = new byte[ BUF_SIZE_ADMIN_AREA_EX1 ];
	public byte[ ] szAdminAreaAbbr = new byte[ BUF_SIZE_ADMIN_AREA_ABBR_EX1 ];
	public byte[ ] szSubAdminArea = new byte[ BUF_SIZE_SUB_ADMIN_EX1 ];
	public byte[ ] szLocality = new byte[ BUF_SIZE_LOCALITY_EX1 ];
	public byte[ ] szSubLocality = new byte[ BUF_SIZE_SUB_LOCALITY_EX1 ];
	public byte[ ] szThoroughfare = new byte[ BUF_SIZE_THROUGHPARE_EX1 ];
	public byte[ ] szSubThoroughfare = new byte[ BUF_SIZE_SUB_THROUGHPARE_EX1 ];
	public byte[ ] szPostalCode = new byte[ BUF_SIZE_POSTAL_CODE_EX1 ];
	public byte[ ] szPhoneNo = new byte[ BUF_SIZE_PHONE_NUM_EX1 ];
	public byte[ ] szName = new byte[ BUF_SIZE_NAME_EX1 ];
	public int nX = 0;
	public int nY = 0;
	public byte[ ] szDate = new byte[ BUF_SIZE_DATE_EX1 ];
	
	/**
	 * Static and public, so it is shared by all instances. getBufferSize is an instance method, so
	 * by the time it can run a constructor has stored 1412 here, unless other code has assigned
	 * the field directly.
	 */
	public static int favoriteExtSize = 0;
	
	/**
	 * Integers are assigned directly. For each array, only min(length, field width) bytes are
	 * copied, starting at index 0. A null array leaves its field as it was. A shorter array
	 * overwrites only the leading bytes, so bytes from an earlier fill, or the zeros from
	 * construction, remain after it.
	 */
	public void fill(
	        int _nId, 
	        byte[] _szCountry, 
	        byte[] _szAdminArea, 
	        byte[] _szAdminAreaAbbr, 
	        byte[] _szSubAdminArea, 
	        byte[] _szLocality, 
	        byte[] _szSubLocality, 
	        byte[] _szThoroughfare, 
	        byte[] _szSubThoroughfare, 
	        byte[] _szPostalCode, 
	        byte[] _szPhoneNo, 
	        byte[] _szName, 
	        int _nX, 
	        int _nY, 
	        byte[] _szDate
	)
	{
		nID = _nId;
		// Example: a 100-byte country array copies 96 bytes and drops the last 4. A 10-byte one
		// copies 10 and leaves bytes 10 to 95 untouched.
		if( _szCountry != null )
			System.arraycopy( _szCountry, 0, szCountry, 0, _szCountry.length < BUF_SIZE_COUNTRY_EX1 ? _szCountry.length : BUF_SIZE_COUNTRY_EX1 );
		if( _szAdminArea != null )
			System.arraycopy( _szAdminArea, 0, szAdminArea, 0, _szAdminArea.length < BUF_SIZE_ADMIN_AREA_EX1 ? _szAdminArea.length : BUF_SIZE_ADMIN_AREA_EX1 );
		if( _szAdminAreaAbbr != null )
			System.arraycopy( _szAdminAreaAbbr, 0, szAdminAreaAbbr, 0, _szAdminAreaAbbr.length < BUF_SIZE_ADMIN_AREA_ABBR_EX1 ? _szAdminAreaAbbr.length : BUF_SIZE_ADMIN_AREA_ABBR_EX1 );
		if( _szSubAdminArea != null )
			System.arraycopy( _szSubAdminArea, 0, szSubAdminArea, 0, _szSubAdminArea.length < BUF_SIZE_SUB_ADMIN_EX1 ? _szSubAdminArea.length : BUF_SIZE_SUB_ADMIN_EX1 );
		if( _szLocality != null )
			System.arraycopy( _szLocality, 0, szLocality, 0, _szLocality.length < BUF_SIZE_LOCALITY_EX1 ? _szLocality.length : BUF_SIZE_LOCALITY_EX1 );
		if( _szSubLocality != null )
			System.arraycopy( _szSubLocality, 0, szSubLocality, 0, _szSubLocality.length < BUF_SIZE_SUB_LOCALITY_EX1 ? _szSubLocality.length : BUF_SIZE_SUB_LOCALITY_EX1 );
		if( _szThoroughfare != null )
			System.arraycopy( _szThoroughfare, 0, szThoroughfare, 0, _szThoroughfare.length < BUF_SIZE_THROUGHPARE_EX1 ? _szThoroughfare.length : BUF_SIZE_THROUGHPARE_EX1 );
		if( _szSubThoroughfare != null )
			System.arraycopy( _szSubThoroughfare, 0, szSubThoroughfare, 0, _szSubThoroughfare.length < BUF_SIZE_SUB_THROUGHPARE_EX1 ? _szSubThoroughfare.length : BUF_SIZE_SUB_THROUGHPARE_EX1 );
		if( _szPostalCode != null )
			System.arraycopy( _szPostalCode, 0, szPostalCode, 0, _szPostalCode.length < BUF_SIZE_POSTAL_CODE_EX1 ? _szPostalCode.length : BUF_SIZE_POSTAL_CODE_EX1 );
		if( _szPhoneNo != null )
			System.arraycopy( _szPhoneNo, 0, szPhoneNo, 0,_szPhoneNo.length < BUF_SIZE_PHONE_NUM_EX1 ? _szPhoneNo.length : BUF_SIZE_PHONE_NUM_EX1 );
		if( _szName != null )
			System.arraycopy( _szName, 0, szName, 0, _szName.length < BUF_SIZE_NAME_EX1 ? _szName.length : BUF_SIZE_NAME_EX1 );
		nX = _nX;
		nY = _nY;
		if( _szDate != null )
			System.arraycopy( _szDate, 0, szDate, 0, _szDate.length < BUF_SIZE_DATE_EX1 ? _szDate.length : BUF_SIZE_DATE_EX1 );	
	}
	
	/**
	 * Each field is copied at an offset equal to the sum of the widths before it, with no padding
	 * between fields.
	 */
	public byte[] getBytes()
	{
		// The length comes from Resource.FAVORITE_BUFFER_SIZE_EXT rather than from the widths
		// here. The copies below reach byte 1412, so that constant must be at least 1412 or
		// System.arraycopy throws IndexOutOfBoundsException; any bytes beyond 1412 stay zero.
		byte[] retBuf = new byte[ Resource.FAVORITE_BUFFER_SIZE_EXT ];
		// Only the first 4 bytes returned by StringUtil.intToBytes are used, here and for nX and
		// nY, so it must return at least 4.
		System.arraycopy( StringUtil.intToBytes( nID ), 0, retBuf, 0, BUF_SIZE_ID_EX1 );
		System.arraycopy( szCountry, 0, retBuf, BUF_SIZE_ID_EX1, BUF_SIZE_COUNTRY_EX1 );
		System.arraycopy( szAdminArea, 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1, BUF_SIZE_ADMIN_AREA_EX1 );
		System.arraycopy( szAdminAreaAbbr, 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1, BUF_SIZE_ADMIN_AREA_ABBR_EX1 );
		System.arraycopy( szSubAdminArea, 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1, BUF_SIZE_SUB_ADMIN_EX1 );
		System.arraycopy( szLocality, 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1, BUF_SIZE_LOCALITY_EX1 );
		System.arraycopy( szSubLocality, 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1 + BUF_SIZE_LOCALITY_EX1, BUF_SIZE_SUB_LOCALITY_EX1 );
		System.arraycopy( szThoroughfare, 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1, BUF_SIZE_THROUGHPARE_EX1 );
		System.arraycopy( szSubThoroughfare, 0, retBuf,  BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1 + BUF_SIZE_THROUGHPARE_EX1, BUF_SIZE_SUB_THROUGHPARE_EX1 );
		System.arraycopy( szPostalCode, 0, retBuf,  BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1 + BUF_SIZE_THROUGHPARE_EX1 + BUF_SIZE_SUB_THROUGHPARE_EX1, BUF_SIZE_POSTAL_CODE_EX1 );
		System.arraycopy( szPhoneNo, 0, retBuf,  BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1 + BUF_SIZE_THROUGHPARE_EX1 + BUF_SIZE_SUB_THROUGHPARE_EX1 + BUF_SIZE_POSTAL_CODE_EX1, BUF_SIZE_PHONE_NUM_EX1 );
		// Worked offsets: name starts at 4+96+192+24+96+192+96+256+48+32+32 = 1068 and ends at
		// 1324, where nX begins. nY is at 1328, and the date fills 1332 to 1411.
		System.arraycopy( szName, 0, retBuf,  BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1 + BUF_SIZE_THROUGHPARE_EX1 + BUF_SIZE_SUB_THROUGHPARE_EX1 + BUF_SIZE_POSTAL_CODE_EX1 + BUF_SIZE_PHONE_NUM_EX1, BUF_SIZE_NAME_EX1 );
		System.arraycopy( StringUtil.intToBytes( nX ), 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1 + BUF_SIZE_THROUGHPARE_EX1 + BUF_SIZE_SUB_THROUGHPARE_EX1 + BUF_SIZE_POSTAL_CODE_EX1 + BUF_SIZE_PHONE_NUM_EX1 + BUF_SIZE_NAME_EX1, BUF_SIZE_POINT_X_EX1 );
		System.arraycopy( StringUtil.intToBytes( nY ), 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1 + BUF_SIZE_THROUGHPARE_EX1 + BUF_SIZE_SUB_THROUGHPARE_EX1 + BUF_SIZE_POSTAL_CODE_EX1 + BUF_SIZE_PHONE_NUM_EX1 + BUF_SIZE_NAME_EX1 + BUF_SIZE_POINT_X_EX1, BUF_SIZE_POINT_Y_EX1 );
		System.arraycopy( szDate, 0, retBuf, BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1 + BUF_SIZE_THROUGHPARE_EX1 + BUF_SIZE_SUB_THROUGHPARE_EX1 + BUF_SIZE_POSTAL_CODE_EX1 + BUF_SIZE_PHONE_NUM_EX1 + BUF_SIZE_NAME_EX1 + BUF_SIZE_POINT_X_EX1 + BUF_SIZE_POINT_Y_EX1, BUF_SIZE_DATE_EX1 );

    	// Logs the 1412-byte sum of the widths, not retBuf.length.
    	LogUtil.logMethod( "[getBytes] total Buffer Size == " + ( BUF_SIZE_ID_EX1 + BUF_SIZE_COUNTRY_EX1 + BUF_SIZE_ADMIN_AREA_EX1 + BUF_SIZE_ADMIN_AREA_ABBR_EX1 + BUF_SIZE_SUB_ADMIN_EX1  + BUF_SIZE_LOCALITY_EX1 + BUF_SIZE_SUB_LOCALITY_EX1 + BUF_SIZE_THROUGHPARE_EX1 + BUF_SIZE_SUB_THROUGHPARE_EX1 + BUF_SIZE_POSTAL_CODE_EX1 + BUF_SIZE_PHONE_NUM_EX1 + BUF_SIZE_NAME_EX1 + BUF_SIZE_POINT_X_EX1 + BUF_SIZE_POINT_Y_EX1 + BUF_SIZE_DATE_EX1 ) );
		
		return retBuf;
	}
	
	/**
	 * Recomputes the total width, 1412, and stores it in the static field; repeated calls write
	 * the same value.
	 */
	public void setBufferSize()
	{
		favoriteExtSize =  BUF_SIZE_ID_EX1 + 
				BUF_SIZE_COUNTRY_EX1 +
				BUF_SIZE_ADMIN_AREA_EX1 +
				BUF_SIZE_ADMIN_AREA_ABBR_EX1 +
				BUF_SIZE_SUB_ADMIN_EX1  +
				BUF_SIZE_LOCALITY_EX1  +
				BUF_SIZE_SUB_LOCALITY_EX1  +
				BUF_SIZE_THROUGHPARE_EX1  +
				BUF_SIZE_SUB_THROUGHPARE_EX1  +
				BUF_SIZE_POSTAL_CODE_EX1  +
				BUF_SIZE_PHONE_NUM_EX1  +
				BUF_SIZE_NAME_EX1  +
				BUF_SIZE_POINT_X_EX1  +
				BUF_SIZE_POINT_Y_EX1  +
				BUF_SIZE_DATE_EX1;
		LogUtil.logMethod( "[setBufferSize] set Favorite Buffer Size == " + favoriteExtSize );
	}
	
	public int getBufferSize()
	{
    	LogUtil.logMethod( "[getBufferSize] total Buffer Size == "+ favoriteExtSize );
		return favoriteExtSize;
	}
	
	/**
	 * Every construction refreshes favoriteExtSize before any other member of the new object can
	 * run.
	 */
	public NAVLINK_RQ_FAVORITES_ADD_EXT_ITEM()
	{
		setBufferSize();
	}

}
