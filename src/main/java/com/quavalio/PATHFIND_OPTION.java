/*
 * Holds route-calculation options as int flags. isAvoidUTurns, isAvoidFerry and isFastest start at
 * 1 and all the others at 0, and toString prints every flag as name=value for logging.
 */
package com.quavalio;

public class PATHFIND_OPTION
{
	public int isAvoidUTurns = 1;
	public int isAvoidTollRoads = 0;
	public int isAvoidTunnel = 0;
	public int isAvoidUnpaved = 0;
	public int isAvoidHighways = 0;
	public int isAvoidTraffic = 0;
	public int isAvoidFerry = 1;

	public int isFastest = 1;
	public int isEcoRouting = 0;
	public int isShortest = 0;
	public int isPedestrian = 0;
	public int isAvoidCarpool = 0;

    public int isReroutingRequested = 0;

	@Override
	public String toString() {
		return "PATHFIND_OPTION ["
				+ "isAvoidUTurns= " + isAvoidUTurns
				+ ", isAvoidTollRoads= " + isAvoidTollRoads
				+ ", isAvoidTunnel= " + isAvoidTunnel
				+ ", isAvoidUnpaved= " + isAvoidUnpaved
				+ ", isAvoidHighways= " + isAvoidHighways
				+ ", isAvoidTraffic= " + isAvoidTraffic
				+ ", isAvoidFerry= " + isAvoidFerry
				+ ", isFastest= " + isFastest
				+ ", isEcoRouting= " + isEcoRouting
				+ ", isShortest= " + isShortest
				+ ", isPedestrian= " + isPedestrian
				+ ", isAvoidCarpool= " + isAvoidCarpool
                + ", isReroutingRequested = " + isReroutingRequested
                + "]";
	}
	
	
}
