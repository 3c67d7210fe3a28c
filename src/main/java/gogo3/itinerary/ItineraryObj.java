package gogo3.itinerary;

import java.io.Serializable;
import java.util.List;

/**
 * A saved itinerary: its stops in route order, its name and the date it was made. Screens edit
 * the fields in place, and ItineraryMgr finds an object by identity.
 */
public class ItineraryObj implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<ItineraryItem> items;
	public String name;
	public String date;

	public ItineraryObj(List<ItineraryItem> items, String name, String date) {
		this.items = items;
		this.name = name;
		this.date = date;
	}
}
