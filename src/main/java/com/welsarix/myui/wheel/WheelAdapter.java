/*
 * Supplies a wheel with item text by index, an item count and a maximum length.
 */
package com.welsarix.myui.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	String getItem(int index);
	
	int getItemsCount();
	
	int getMaximumLength();
}
