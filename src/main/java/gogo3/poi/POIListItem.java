/*
 * Serializable holder for one POI list row; POIListAdapter reads its package-private fields
 * directly, showing a directionID of 0 as the default arrow.
 */
package gogo3.poi;

import java.io.Serializable;

public class POIListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	int directionID;
	double distance;
	String POI;
	String address;
	int id;

	public POIListItem(int directionID, double distance, String POI, String address, int id) {
		this.directionID = directionID;
		this.distance = distance;
		this.POI = POI;
		this.address = address;
		this.id = id;
	}

	@Override
	public String toString() {
		return "POIListItem [directionID=" + directionID + ", distance="
				+ distance + ", POI=" + POI + ", address=" + address + ", id="
				+ id + "]";
	}

}
