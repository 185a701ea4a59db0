package com.zalmerex.seldelix.util;

/**
 * Where a category list is shown: the category pane screens (NAVIGATION) or the home screen (HOME).
 * CategoryDao picks the drawables of each category by it.
 */
public enum NavigationTarget {
	NAVIGATION, HOME
}
