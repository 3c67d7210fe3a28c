/*
 * Holds a POI category's icon resource id, display label and optional "all" label; toString
 * returns the label.
 */
package gogo3.poi;

public class Category {
	// icon, text, alltext
	public int imageID;
	public String textID;
	public String allTextID;
	

	public Category(int image, String text, String allText) {
		imageID = image;
		textID = text;
		allTextID = allText;
	}
	
	@Override
	public String toString() {
		return textID;
	}

}
