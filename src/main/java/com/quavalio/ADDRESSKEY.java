package com.quavalio;

import java.io.Serializable;

/**
 * Keys of one street, passed from the street screen to the house screen (intent extra
 * "addressKey"). areaLevel 4 means the street was found by zip code, and the house search then
 * takes cityID instead of lCityInfoIndex.
 */
public class ADDRESSKEY implements Serializable {
	private static final long serialVersionUID = 1L;
	public int	wDatasetID;					////	dataset (state) id
	public int	ulAdminAreaCode;			////	admin area code
	public int	lCityInfoIndex;				////	city index
	public int	cityID;						////	city area id
	public int	lStreetInfoIndex;			////	street list index
	public int	areaLevel;					////	3 city, 4 zip code

	public ADDRESSKEY(int wDatasetID, int ulAdminAreaCode, int lCityInfoIndex, int cityID, int lStreetInfoIndex, int areaLevel)
	{
		this.wDatasetID = wDatasetID;
		this.ulAdminAreaCode = ulAdminAreaCode;
		this.lCityInfoIndex = lCityInfoIndex;
		this.cityID = cityID;
		this.lStreetInfoIndex = lStreetInfoIndex;
		this.areaLevel = areaLevel;
	}
}
