// Stand-in for com.baoyz:swipemenulistview (not served by any registry here): a small working replacement with only the members this app calls.
package com.baoyz.swipemenulistview;

/**
 * Fills the swipe menu of a row. SwipeMenuListView calls it once for each row it builds a menu
 * for; menu.getViewType() is the adapter's view type for that row.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
