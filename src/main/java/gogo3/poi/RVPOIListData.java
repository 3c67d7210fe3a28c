/*
 * Holds one menu row's image and text resource IDs plus a checked flag.
 */
package gogo3.poi;

public class RVPOIListData {
	public int imageID;
	public int textID;
	boolean isChecked;
	
	public RVPOIListData(int imageID, int textID, boolean isChecked) {
		this.imageID = imageID;
		this.textID = textID;
		this.isChecked = isChecked;
	}
}
