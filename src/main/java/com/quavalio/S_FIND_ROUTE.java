package com.quavalio;

/**
 * A route request (5444 bytes on the engine side): 22 link positions (start, vias, destination),
 * the route pack and the via count, in the order of StringUtil.S_FIND_ROUTE2bytes.
 */
public class S_FIND_ROUTE {
	public S_LINK_POSITION[]	sLinkPosition = new S_LINK_POSITION[22];
	public S_ROUTE_PACK			sRoutePack;
	public int					lViaCount;
}
