/*
 * Maps wheel positions to numbers: position i shows minValue + i, so a wheel from 1 to 12 has 12
 * items and position 0 shows "1".
 */
package com.sf.adapter;

import com.sf.wheelview.WheelAdapter;

/**
 * Wheel items for the whole numbers from minValue to maxValue, in order.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Clamped at 0, so a reversed range such as 5 to 3 gives an empty wheel rather than a
		// negative count.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
