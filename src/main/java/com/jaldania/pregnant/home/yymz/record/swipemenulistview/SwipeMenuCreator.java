/*
 * Declares one callback, create, which receives a SwipeMenu instance.
 */
package com.jaldania.pregnant.home.yymz.record.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
