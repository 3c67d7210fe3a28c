/*
 * Holds one favorite-place record in fixed-width byte fields and serializes it into a 760-byte
 * buffer. fill copies caller arrays into the fields with truncation. getBytes lays the fields out
 * back to back in declaration order, converting the integers with StringUtil.intToBytes. Widths
 * are written as literals, so each number appears in three places: the field allocation, the clamp
 * in fill, and the offsets and lengths in getBytes.
 */
package com.quavalio;

import com.util.StringUtil;

public class NAVLINK_RQ_FAVORITES_ADD_ITEM {

	public int nID;
	/**
	 * Each literal width must match the clamp in fill and the length in getBytes. Changing one
	 * without the others either truncates data or makes arraycopy throw.
	 */
	public byte[ ] szCountry = new byte[ 64 ];
	public byte[ ] szAdminArea = new byte[ 64 ];
	public byte[ ] szAdminAreaAbbr = new byte[ 4 ];
	public byte[ ] szSubAdminArea = new byte[ 64 ];
	public byte[ ] szLocality = new byte[ 64 ];
	public byte[ ] szSubLocality = new byte[ 64 ];
	public byte[ ] szThoroughfare = new byte[ 128 ];
	public byte[ ] szSubThoroughfare = new byte[ 32 ];
	public byte[ ] szPostalCode = new byte[ 24 ];
	public byte[ ] szPhoneNo = new byte[ 32 ];   
	public byte[ ] szName = new byte[ 128 ];
	public int nX;
	public int nY;
	public byte[ ] szDate = new byte[ 80 ];	
	/**
	 * Assigns the integers and copies min(length, width) bytes of each non-null array from index
	 * 0. A null array leaves the field unchanged. A shorter array overwrites only its prefix, so
	 * an 80-byte name keeps bytes 80 to 127 from before.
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
		if( _szCountry != null )
			System.arraycopy( _szCountry, 0, szCountry, 0, _szCountry.length < 64 ? _szCountry.length : 64 );
		if( _szAdminArea != null )
			System.arraycopy( _szAdminArea, 0, szAdminArea, 0, _szAdminArea.length < 64 ? _szAdminArea.length : 64 );
		if( _szAdminAreaAbbr != null )
			System.arraycopy( _szAdminAreaAbbr, 0, szAdminAreaAbbr, 0, _szAdminAreaAbbr.length < 4 ? _szAdminAreaAbbr.length : 4 );
		if( _szSubAdminArea != null )
			System.arraycopy( _szSubAdminArea, 0, szSubAdminArea, 0, _szSubAdminArea.length < 64 ? _szSubAdminArea.length : 64 );
		if( _szLocality != null )
			System.arraycopy( _szLocality, 0, szLocality, 0, _szLocality.length < 64 ? _szLocality.length : 64 );
		if( _szSubLocality != null )
			System.arraycopy( _szSubLocality, 0, szSubLocality, 0, _szSubLocality.length < 64 ? _szSubLocality.length : 64 );
		if( _szThoroughfare != null )
			System.arraycopy( _szThoroughfare, 0, szThoroughfare, 0, _szThoroughfare.length < 128 ? _szThoroughfare.length : 128 );
		if( _szSubThoroughfare != null )
			System.arraycopy( _szSubThoroughfare, 0, szSubThoroughfare, 0, _szSubThoroughfare.length < 32 ? _szSubThoroughfare.length : 32 );
		if( _szPostalCode != null )
			System.arraycopy( _szPostalCode, 0, szPostalCode, 0, _szPostalCode.length < 24 ? _szPostalCode.length : 24 );
		if( _szPhoneNo != null )
			System.arraycopy( _szPhoneNo, 0, szPhoneNo, 0,_szPhoneNo.length < 32 ? _szPhoneNo.length : 32 );
		if( _szName != null )
			System.arraycopy( _szName, 0, szName, 0, _szName.length < 128 ? _szName.length : 128 );
		nX = _nX;
		nY = _nY;
		if( _szDate != null )
			System.arraycopy( _szDate, 0, szDate, 0, _szDate.length < 80 ? _szDate.length : 80 );	
	}

	public byte[] getBytes()
	{
		// The total is the sum of all widths: 4+64+64+4+64+64+64+128+32+24+32+128+4+4+80 = 760,
		// with no padding between fields.
		byte[] retBuf = new byte[ 4 + 64 + 64 + 4 + 64 + 64 + 64 + 128 + 32 + 24 + 32 + 128 + 4 + 4 + 80 ];
		// Only the first 4 bytes from StringUtil.intToBytes are used, so it must return at least
		// 4.
		System.arraycopy( StringUtil.intToBytes( nID ), 0, retBuf, 0, 4 );
		System.arraycopy( szCountry, 0, retBuf, 4, 64 );
		System.arraycopy( szAdminArea, 0, retBuf, 4 + 64, 64 );
		System.arraycopy( szAdminAreaAbbr, 0, retBuf, 4 + 64 + 64, 4 );
		System.arraycopy( szSubAdminArea, 0, retBuf, 4 + 64 + 64 + 4, 64 );
		System.arraycopy( szLocality, 0, retBuf, 4 + 64 + 64 + 4 + 64, 64 );
		System.arraycopy( szSubLocality, 0, retBuf, 4 + 64 + 64 + 4 + 64 + 64, 64 );
		System.arraycopy( szThoroughfare, 0, retBuf, 4 + 64 + 64 + 4 + 64 + 64 + 64, 128 );
		System.arraycopy( szSubThoroughfare, 0, retBuf,  4 + 64 + 64 + 4 + 64 + 64 + 64 + 128, 32 );
		System.arraycopy( szPostalCode, 0, retBuf,  4 + 64 + 64 + 4 + 64 + 64 + 64 + 128 + 32, 24 );
		System.arraycopy( szPhoneNo, 0, retBuf,  4 + 64 + 64 + 4 + 64 + 64 + 64 + 128 + 32 + 24, 32 );
		// Name occupies 544 to 671. nX's 4 bytes start at 672, nY at 676, and the 80-byte date
		// fills 680 to 759.
		System.arraycopy( szName, 0, retBuf,  4 + 64 + 64 + 4 + 64 + 64 + 64 + 128 + 32 + 24 + 32, 128 );
		System.arraycopy( StringUtil.intToBytes( nX ), 0, retBuf, 4 + 64 + 64 + 4 + 64 + 64 + 64 + 128 + 32 + 24 + 32 + 128, 4 );
		System.arraycopy( StringUtil.intToBytes( nY ), 0, retBuf, 4 + 64 + 64 + 4 + 64 + 64 + 64 + 128 + 32 + 24 + 32 + 128 + 4, 4 );
		System.arraycopy( szDate, 0, retBuf, 4 + 64 + 64 + 4 + 64 + 64 + 64 + 128 + 32 + 24 + 32 + 128 + 4 + 4, 80 );
		
		return retBuf;
	}
}
