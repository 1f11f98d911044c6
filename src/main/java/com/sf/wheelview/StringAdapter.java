/*
 * Feeds a List of strings to a wheel through WheelAdapter, reporting the list's size as the item
 * count and a fixed maximum length of 6.
 */
package com.sf.wheelview;

import java.util.List;

/**
 * String数据适配器
 * 
 */
public class StringAdapter implements WheelAdapter {
	private List<String> list = null;
	private int itemCount = 0;

	public StringAdapter(List<String> list) {
		this.list = list;

	}

	@Override
	public int getItemsCount() {
		// A null list reports itemCount unchanged, which is 0 unless an earlier call cached a
		// size.
		if (list != null) {
			itemCount = list.size();
		}
		return itemCount;
	}

	@Override
	public String getItem(int index) {
		// The index is not checked here, so an out-of-range index throws from list.get.
		return list != null ? list.get(index).toString() : null;
	}

	@Override
	public int getMaximumLength() {
		return 6;
	}

}
