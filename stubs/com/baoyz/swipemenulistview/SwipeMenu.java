// Stand-in for com.baoyz:swipemenulistview (not served by any registry here): a small working replacement with only the members this app calls.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they were added.
 */
public class SwipeMenu {
	private final int mViewType;
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu(int viewType) {
		mViewType = viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public SwipeMenuItem getMenuItem(int index) {
		return mItems.get(index);
	}

	/** The adapter's getItemViewType for the row this menu belongs to. */
	public int getViewType() {
		return mViewType;
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
