package com.baoyz.swipemenulistview;

/**
 * Stand-in for the SwipeMenuListView library's menu creator: fills the menu a list row shows when
 * it is swiped left.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
