package com.quavalio;

/**
 * Guidance state for the head unit, packed by StringUtil.NAVLINK_GUIDANCEDATA2bytes. The byte
 * arrays hold the engine's raw texts and records; null ones are left out.
 */
public class NAVLINK_GUIDANCEDATA {
	public int		dwNotificationCode;
	public int		dwManeuver;
	public int		dwNextManeuver;
	public int		lDistanceToManeuver;
	public int		lDistanceToNextManeuver;
	public int		bThenGuidance;
	public int		lTotalDist;
	public int		lTotalTime;
	public int		lRemainingDist;
	public int		lRemainingTime;
	public byte[]	szCurrentStreet;				////	up to 256 bytes
	public byte[]	szNextStreet;					////	up to 256 bytes
	public byte[]	szExit;
	public byte[]	szSign;
	public byte[]	ldInfo;							////	raw LANEDIRECTION, 56 bytes
	public int[]	aryActiveLane = new int[10];	////	active flag of each lane
	public int		lConnectivitySignCount;
	public byte[]	arylcsInfo;						////	raw sign records, 7 * 768 bytes
	public int		lDegreeDiff10;
	public int		lNextDegreeDiff10;
	public int		bManeuverChange;
	public int		bShowDist;
}
