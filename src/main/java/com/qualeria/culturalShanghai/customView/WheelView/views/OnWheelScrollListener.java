package com.qualeria.culturalShanghai.customView.WheelView.views;

/**
 * 滚动开始和结束监听事件
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel picker's dragging is started
 * <li> Wheel view is scrolled
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始的回调
	 * Callback method to be invoked when scrolling started.
	 * @param wheel 正在滚动的WheelView the wheel view.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束的回调
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel 被滚动的WheelView the wheel view.
	 */
	void onScrollingFinished(WheelView wheel);
}
