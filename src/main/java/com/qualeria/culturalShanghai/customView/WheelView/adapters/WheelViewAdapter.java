package com.qualeria.culturalShanghai.customView.WheelView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Data source for a wheel. Valid indexes run from 0 to getItemsCount() - 1. getEmptyItem fills the
 * slots before the first and after the last item and may return null. Observers registered here
 * are told when the data changes.
 */
public interface WheelViewAdapter {

	/**
	 * 获取item数量
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 每个item格式
	 * item在指定坐标可见
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 快速item格式
	 * 返回一个view用来表示没有数据的item
	 * Gets a view that will be shown before first and after last items.
	 * This may be a dummy view or {@code null}.
	 * 
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty item View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个观察者，当一个数据集改变的时候被调用
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销一个观察者，当一个数据集改变的时候被调用
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the observer to be unregistered
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
