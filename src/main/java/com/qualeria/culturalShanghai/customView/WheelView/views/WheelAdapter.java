package com.qualeria.culturalShanghai.customView.WheelView.views;

/**
 * 滚动选择的adpter
 */
public interface WheelAdapter {

	/** 显示的item数量 */
	public int getItemsCount();

	/** 获取最长item的长度 */
	public int getMaximumLength();

	/** 通过位置获取对应位置的内容值 */
	public String getItem(int index);

}
