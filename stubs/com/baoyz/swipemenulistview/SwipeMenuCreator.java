// Stand-in for SwipeMenuListView's SwipeMenuCreator (library not served by any registry).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
