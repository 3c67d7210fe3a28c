/*
 * Serializable record of one nearby POI result, holding its direction ID, distance, title, address
 * info and lx/ly values as public fields.
 */
package gogo3.poi;

import com.quavalio.AddressInfo;

import java.io.Serializable;

public class RVPOIListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int directionID;
	public double distance;
	public String title;
	public AddressInfo vicinity;
	public int lx;
	public int ly;

	public RVPOIListItem(int directionID, double distance, String title, AddressInfo vicinity, int lx, int ly) {
		this.directionID = directionID;
		this.distance = distance;
		this.title = title;
		this.vicinity = vicinity;
		this.lx = lx;
		this.ly = ly;
	}

	@Override
	public String toString() {
		// The text form lists every field except lx and ly.
		return "POIListItem [directionID=" + directionID + ", distance=" + distance + ", title=" + title + ", vicinity=" + vicinity + "]";
	}
}
