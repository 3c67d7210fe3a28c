/*
 * Serializable record of one POI search hit with public mutable fields; the constructor sets only
 * name, address and lx/ly, leaving directionID, distance, id and iconID zero until assigned.
 */
package gogo3.poi;

import java.io.Serializable;

public class POISearchListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public int directionID;
	public double distance;
	public String POI;
	public String address;
	public int id;
	public int iconID;
	public int lx, ly;

	public POISearchListItem(String POI, String address, int lx, int ly) {
		this.POI = POI;
		this.address = address;
		this.lx = lx;
		this.ly = ly;
	}
	
	public void setIcon(int iconID) {
		this.iconID = iconID;
	}
	
	/**
	 * Prints under the POIListItem label and leaves out iconID, lx and ly.
	 */
	@Override
	public String toString() {
		return "POIListItem [directionID=" + directionID + ", distance="
				+ distance + ", POI=" + POI + ", address=" + address + ", id="
				+ id + "]";
	}

}
