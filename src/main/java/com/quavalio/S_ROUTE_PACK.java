package com.quavalio;

/**
 * Route state sent with a route request (72 bytes): current link, heading, rerouting flag and the
 * route options, in the order of StringUtil.S_ROUTE_PACK2bytes.
 */
public class S_ROUTE_PACK {
	public ENFUID			enCurrentLink;
	public int				dwHeading;
	public int				bRerouting;			////	non-zero for a reroute
	public PATHFIND_OPTION	sOption;
}
