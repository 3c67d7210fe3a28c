package com.quavalio;

/**
 * One point of a route request and the links near it (244 bytes), in the order of
 * StringUtil.S_LINK_POSITION2bytes.
 */
public class S_LINK_POSITION {
	public int			dwNumLinks;				////	links in use of the 8 below
	public ENPOINT		enptExactPoint;			////	the point itself
	public ENFUID[]		enFUID;					////	candidate links
	public ENPOINT[]	enptPoint;				////	nearest point on each link
	public int[]		dwDistance;				////	distance to each link
	public int			bStartDirSet;
	public int			bLastLinkFlipped;

	public S_LINK_POSITION()
	{
		enptExactPoint = new ENPOINT();
		enFUID = new ENFUID[8];
		enptPoint = new ENPOINT[8];
		dwDistance = new int[8];
	}
}
