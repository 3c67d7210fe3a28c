/*
 * Plain holder of route header counts, offsets and data size, with a reserved int; it has no
 * methods.
 */
package com.quavalio;

public class S_ROUTEDATA_HEADER {
	public int locationCount;//n
	public int totalRouteCount;//n
	public int addressInfoOffset;//O_ADDRESSINFO 
	public int routeTypeInfoOffset;//O_ROUTE_TYPE_MANAGEMENT_INFO,
	public int totalDataSize;
	public int totalDataOffset;
	public int routeForHomeScreen;
	public int reserved;//4바이트 맞추기용(더미)
}
