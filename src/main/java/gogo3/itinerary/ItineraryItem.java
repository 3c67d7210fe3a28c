package gogo3.itinerary;

import com.quavalio.AddressInfo;

import java.io.Serializable;

/**
 * One stop of an itinerary: map coordinates, the name shown on the first line and the address
 * shown under it.
 */
public class ItineraryItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int lx;
	public int ly;
	public String upperText;
	/**
	 * Never null after the no-argument constructor, because ItineraryDBManager fills its fields
	 * directly.
	 */
	public AddressInfo lowerText;

	public ItineraryItem() {
		lowerText = new AddressInfo();
	}

	public ItineraryItem(int lx, int ly, String upperText, AddressInfo lowerText) {
		this.lx = lx;
		this.ly = ly;
		this.upperText = upperText;
		this.lowerText = lowerText;
	}
}
