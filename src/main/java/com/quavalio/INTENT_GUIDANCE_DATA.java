/*
 * Carries one snapshot of route guidance values (distance unit, speed limit, distance and icon for
 * the next turn, remaining amount and distance to destination) as a Serializable object filled in
 * a single constructor call.
 */
package com.quavalio;

import java.io.Serializable;

public class INTENT_GUIDANCE_DATA implements Serializable
{

	
	private static final long serialVersionUID = 1L;

	public int DISTANCE_UNIT = 0;
	public int SPEED_LIMIT = 0;
	public int DISTANCE_TO_TBT = 0;
	public int ICON_TBT = 0;
	public long REMAIN_TO_DESTINATION = 0;
	public int DISTANCE_TO_DESTINATION = 0;
	
	public INTENT_GUIDANCE_DATA(int DISTANCE_UNIT, int SPEED_LIMIT, int DISTANCE_TO_TBT, int ICON_TBT,
			long REMAIN_TO_DESTINATION, int DISTANCE_TO_DESTINATION)
	{
		this.DISTANCE_UNIT = DISTANCE_UNIT;
		this.SPEED_LIMIT = SPEED_LIMIT;
		this.DISTANCE_TO_TBT = DISTANCE_TO_TBT;
		this.ICON_TBT = ICON_TBT;
		this.REMAIN_TO_DESTINATION = REMAIN_TO_DESTINATION;
		this.DISTANCE_TO_DESTINATION = DISTANCE_TO_DESTINATION;
	}
	
	@Override
	public String toString()
	{
		// Pairs are joined with no separator, so a unit of 0 and a limit of 50 give "UNIT :
		// 0SPEED_LIMIT : 50".
		return "UNIT : " + this.DISTANCE_UNIT + "SPEED_LIMIT : " + this.SPEED_LIMIT 
				+ "DISTANCE_TO_TBT : " + this.DISTANCE_TO_TBT + "ICON_TBT" + this.ICON_TBT + "REMAIN_TO_DESTINATION : " + this.REMAIN_TO_DESTINATION
				+ "DISTANCE_TO_DESTINATION : " + this.DISTANCE_TO_DESTINATION;
	}
}
