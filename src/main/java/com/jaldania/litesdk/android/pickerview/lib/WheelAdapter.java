package com.jaldania.litesdk.android.pickerview.lib;

/**
 * Supplies the text items a wheel shows, by index from zero to getItemsCount() minus one.
 */
public interface WheelAdapter {
	// Gets items count
	int getItemsCount();

	// Gets a wheel item by index.
	String getItem(int index);

	// Gets maximum item length.
	int getMaximumLength();
}
