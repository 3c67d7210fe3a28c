package com.quavalio;

import java.io.Serializable;

/**
 * One row of the postcode search list: a city (type 3) or a postcode (type 4), with the zip
 * record it came from.
 */
public class SEARCHEDINFO implements Serializable {
	private static final long serialVersionUID = 1L;
	public int			dwPostalCodeType;		////	3 city, 4 postcode
	public CITYINFO		cityinfo;
	public ZIPCODEINFO	zipcodeinfo;

	public SEARCHEDINFO(int dwPostalCodeType, CITYINFO cityinfo, ZIPCODEINFO zipcodeinfo)
	{
		this.dwPostalCodeType = dwPostalCodeType;
		this.cityinfo = cityinfo;
		this.zipcodeinfo = zipcodeinfo;
	}
}
