package com.quavalio;

/**
 * Why a route had to differ from the request. iResult is the engine's flag word from
 * CheckRoutingResult and iDest the number of aryDest entries in use (vias plus the destination).
 */
public class ADDITIONAL_ROUTING_RESULT {
	public int					iResult;
	public int					iDest;
	/**
	 * One condition per destination, 22 like S_FIND_ROUTE's link positions, all created here
	 * because CheckRoutingResult fills them in place.
	 */
	public ROUTE_CONDITION[]	aryDest = new ROUTE_CONDITION[22];

	public ADDITIONAL_ROUTING_RESULT()
	{
		for(int i = 0 ; i < aryDest.length ; i++)
			aryDest[i] = new ROUTE_CONDITION();
	}
}
