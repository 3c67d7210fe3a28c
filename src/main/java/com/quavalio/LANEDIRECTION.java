package com.quavalio;

/**
 * Lane arrows of the next manoeuvre, as StringUtil.bytes2LANEDIRECTION decodes them. wNum lanes
 * of the 16 slots are used.
 */
public class LANEDIRECTION {
	public int		ulSourceSeqLinkID;				////	link the lanes belong to
	public short	wNum;							////	number of lanes
	public short	wDatasetID;
	public short[]	wLanes = new short[16];			////	arrow code of each lane
	public byte[]	byAttribute = new byte[16];		////	attribute of each lane
}
