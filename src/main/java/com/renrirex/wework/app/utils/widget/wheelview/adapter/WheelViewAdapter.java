package com.renrirex.wework.app.utils.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {
	/**
	 * Get Item
	 *
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the old view for reusing if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the Item view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Supplies a view for a position that has no item, reusing cachedView where possible, in the
	 * same way as getItem.
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);
	
	/**
	 * 获取条目个数
	 *
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Each observer registered here should later be removed through unregisterDataSetObserver.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
}
