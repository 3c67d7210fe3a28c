package gogo3.swipemenu;

/**
 * Fills the menu of one list row; SwipeMenuListView calls it once for every row view it builds.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
