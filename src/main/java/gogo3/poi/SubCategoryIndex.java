/*
 * Keeps sub-category entries in insertion order, each as a four-string array of ID, name, level
 * count and URL.
 */
package gogo3.poi;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryIndex implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<String[]> subCategory = new ArrayList<String[]>();
	
	public void addData(String categoryID, String categoryName, String levelCount, String parsingURL) {
		String[] data = new String[] {categoryID, categoryName, levelCount, parsingURL};
		subCategory.add(data);
	}
	/**
	 * Drops the newest entry and returns the new last one: from A, B, C it removes C and returns
	 * B; fewer than two entries makes it throw.
	 */
	public String[] getLastItem() {
		subCategory.remove(subCategory.size() - 1);
		return subCategory.get(subCategory.size() - 1);
	}
	public int getSize() {
		return subCategory.size();
	}
}
