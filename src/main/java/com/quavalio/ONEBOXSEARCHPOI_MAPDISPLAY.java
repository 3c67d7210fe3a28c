/*
 * Carries one map-display entry (a world point, a POI index, an icon index and a name) and
 * converts it to and from a byte record. setData(byte[]) decodes fields at offsets advanced by
 * EnNavCore2Activity.sizeof values, then reads the name as 256 bytes of UTF-16LE. getBytes encodes
 * the same fields in the same order into a buffer of sizeof(85) bytes.
 */
package com.quavalio;

import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.UnsupportedEncodingException;

public class ONEBOXSEARCHPOI_MAPDISPLAY
{
	public ENPOINT pointWorld;
	public int  poiIndex;
	public int  dwIconIndex;
	public String  szPoiName;
	
	public ONEBOXSEARCHPOI_MAPDISPLAY(){}
	
	public ONEBOXSEARCHPOI_MAPDISPLAY( ENPOINT point, int _poiIndex, int _dwIconIndex, String _szPoiName )
	{
		// Copies the coordinates into a new ENPOINT, so later changes to the caller's point do not
		// move this one. A null point throws NullPointerException.
		this.pointWorld = new ENPOINT(point.x, point.y);
		
		this.poiIndex = _poiIndex;	
		this.dwIconIndex = _dwIconIndex;
		this.szPoiName = _szPoiName;
	}
	public void setData( byte[] byteRetByte )
	{
		 int np = 0;

		this.pointWorld = StringUtil.bytes2ENPOINT( byteRetByte, np );
		np += EnNavCore2Activity.sizeof(11) ;

		
		this.poiIndex = StringUtil.bytesToInt( byteRetByte, np );
		
		np += EnNavCore2Activity.sizeof(3);
		this.dwIconIndex = StringUtil.bytesToInt( byteRetByte, np );
		np += EnNavCore2Activity.sizeof(45);

		byte[] temp = new byte[256]; 
		// The input must hold at least np + 256 bytes or arraycopy throws. trim() then strips
		// leading and trailing characters up to U+0020, which includes the U+0000 padding from
		// unused name bytes.
		System.arraycopy( byteRetByte, np, temp, 0, 256 );
		try
		{
			this.szPoiName = new String( temp, "UTF-16LE" ).trim();
		}
		catch( UnsupportedEncodingException e )
		{
			this.szPoiName = "";
		}
		
	}
		
	public void setData( ENPOINT point, int _poiIndex, int _dwIconIndex, String _szPoiName )
	{
		this.pointWorld = new ENPOINT( point.x, point.y );
		
		this.poiIndex = _poiIndex;	
		this.dwIconIndex = _dwIconIndex;
		this.szPoiName = _szPoiName;
	}

	public byte[] getBytes()
	{
		byte[] byteRetRetByte = new byte[ EnNavCore2Activity.sizeof(85) ];
		System.arraycopy(StringUtil.ENPOINT2Byte(pointWorld), 0, byteRetRetByte, 0, EnNavCore2Activity.sizeof(11));
		int np = EnNavCore2Activity.sizeof(11);
		System.arraycopy(StringUtil.intToBytes(poiIndex), 0, byteRetRetByte, np, EnNavCore2Activity.sizeof(45));
		np += EnNavCore2Activity.sizeof(45);
		System.arraycopy(StringUtil.intToBytes(dwIconIndex), 0, byteRetRetByte, np, EnNavCore2Activity.sizeof(3));
		np += EnNavCore2Activity.sizeof(3);
		try
		{
			byte[] nameBytes = szPoiName.getBytes( "UTF-16LE" );
			// The length is clamped to the space left after np, so a long name is cut off and a
			// short one leaves zeros after it. A null szPoiName throws NullPointerException here.
			System.arraycopy(nameBytes, 0, byteRetRetByte, np, Math.min(nameBytes.length, byteRetRetByte.length - np));
		}
		catch( UnsupportedEncodingException e )
		{
			// Every Java platform must support UTF-16LE; the name field stays empty otherwise.
		}

		return byteRetRetByte;
	}
}
