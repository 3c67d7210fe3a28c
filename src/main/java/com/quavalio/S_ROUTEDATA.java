/*
 * Plain holder of six offset and count pairs, one pair per route table, plus an additional routing
 * result that nothing here sets; it has no methods.
 */
package com.quavalio;

public class S_ROUTEDATA {
	public int pathResultOffset;//O_PathResult
	public int pathResultCount;//n
	public int startLineOffset;//O_startLine
	public int startLineCount;//n
	public int endLineOffset;//O_endLine
	public int endLineCount;//n
	public int guidanceTableOffset;//O_guidanceTable
	public int guidanceTableCount;//n
	public int laneInfoTableOffset;
	public int laneInfoTableCount;
	public int textWithSAMPAInfoTableOffset;
	public int textWithSAMPAInfoTableCount;
	ADDITIONAL_ROUTING_RESULT addtionalRoutingResult;

}
