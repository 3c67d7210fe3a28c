package com.quavalio;

import java.io.Serializable;

/**
 * One zip code record of GetZipCodeInfo: a short at 0, the city index at 4, the code at 8..43,
 * the postal code type at 44 and the code's point at 48. The constructors take them in that
 * order, after the dataset id; the short and the dataset id are not kept.
 */
public class ZIPCODEINFO implements Serializable {
	private static final long serialVersionUID = 1L;
	public int		lCityInfoIndex;				////	city the code belongs to
	public String	tszZipCode;
	public int		dwPostalCodeType;			////	1 the code names a city, 3 it has its own point
	public int		ptZIPCodeX;					////	point of the code
	public int		ptZIPCodeY;

	public ZIPCODEINFO(short wDataType, int wDatasetID, int lCityInfoIndex, String tszZipCode)
	{
		this.lCityInfoIndex = lCityInfoIndex;
		this.tszZipCode = tszZipCode;
	}

	public ZIPCODEINFO(short wDataType, int wDatasetID, int lCityInfoIndex, String tszZipCode, int dwPostalCodeType, int ptZIPCodeX, int ptZIPCodeY)
	{
		this(wDataType, wDatasetID, lCityInfoIndex, tszZipCode);
		this.dwPostalCodeType = dwPostalCodeType;
		this.ptZIPCodeX = ptZIPCodeX;
		this.ptZIPCodeY = ptZIPCodeY;
	}
}
