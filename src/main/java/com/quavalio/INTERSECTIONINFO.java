package com.quavalio;

/**
 * One cross street record of the engine's intersection search. The constructor takes the
 * record's fields in their order: dataset id at 0, a short at 2, the city index at 8, the
 * intersection index at 12, the cross street index at 16, the name at 20 and the position at 276.
 * The short at 2 and the intersection index are not kept.
 */
public class INTERSECTIONINFO {
	public short	wDatasetID;
	public int		lCityInfoIndex;
	public int		lCrossStreetInfoIndex;
	public String	tszIntersection;			////	name shown in the list
	public int		lx;							////	position
	public int		ly;

	public INTERSECTIONINFO(short wDatasetID, short wReserved, int lCityInfoIndex, int lIntersectionInfoIndex, int lCrossStreetInfoIndex, String tszIntersection, int lx, int ly)
	{
		this.wDatasetID = wDatasetID;
		this.lCityInfoIndex = lCityInfoIndex;
		this.lCrossStreetInfoIndex = lCrossStreetInfoIndex;
		this.tszIntersection = tszIntersection;
		this.lx = lx;
		this.ly = ly;
	}
}
