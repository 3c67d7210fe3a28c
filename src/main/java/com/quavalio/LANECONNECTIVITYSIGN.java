package com.quavalio;

/**
 * One sign post record (700 bytes on the engine side), as
 * StringUtil.bytes2LANECONNECTIVITYSIGNARRAY decodes it. The texts are trimmed Strings.
 */
public class LANECONNECTIVITYSIGN {
	public int		ulSourceSeqLinkID;
	public short	wCountryCode;
	public short	wDatasetID;
	public short	wStartLaneIndex;				////	first lane the sign covers
	public short	wLastLaneIndex;					////	last lane the sign covers
	public short	wToLinkCount;
	public boolean	bActiveLane;					////	the sign is on the lanes to take
	public int		ulShieldType;					////	route shield kind
	public int[]	arrulToLinkID = new int[1];		////	link the sign leads to
	public String	tszRouteDir;					////	route direction (N, S, E, W...)
	public String	tszExitNumber;
	public String	tszRouteNumber;
	public String	tszStreetName;
	public String	tszPlaceName;
	public String	tszOtherPlaceName;
}
