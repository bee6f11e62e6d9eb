package com.jaldania.pregnant.home.yymz.record.swipemenulistview;

/**
 * The actions shown for a list row; a SwipeMenuCreator fills it in.
 */
public class SwipeMenu {
}
