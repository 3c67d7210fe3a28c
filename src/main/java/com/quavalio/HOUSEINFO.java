package com.quavalio;

/**
 * One house number record of the engine's house search. The constructor takes the record's
 * fields in their order; the short at offset 2 and the house index are not kept.
 */
public class HOUSEINFO {
	public short	wDatasetID;
	public int		lx;						////	position
	public int		ly;
	public int		lCityInfoIndex;
	public int		lStreetInfoIndex;
	public String	tszHouseNumber;
	public String	tszZipCode;

	public HOUSEINFO(short wDatasetID, short wReserved, int lHouseInfoIndex, int lx, int ly, int lCityInfoIndex, int lStreetInfoIndex, String tszHouseNumber, String tszZipCode)
	{
		this.wDatasetID = wDatasetID;
		this.lx = lx;
		this.ly = ly;
		this.lCityInfoIndex = lCityInfoIndex;
		this.lStreetInfoIndex = lStreetInfoIndex;
		this.tszHouseNumber = tszHouseNumber;
		this.tszZipCode = tszZipCode;
	}
}
