package gogo3.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one list row, left to right; a click reports the button's index here.
 */
public class SwipeMenu {
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
