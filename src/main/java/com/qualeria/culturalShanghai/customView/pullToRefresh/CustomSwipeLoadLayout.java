/*
 * Applies fixed swipe settings to SwipeToLoadLayout. It has only the attribute-set constructor, so
 * it is built from XML.
 */
package com.qualeria.culturalShanghai.customView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * 自定义刷新布局
 */

public class CustomSwipeLoadLayout extends SwipeToLoadLayout {

    public CustomSwipeLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadMoreCompleteToDefaultScrollingDuration(500);
        setLoadMoreFinalDragOffset(130);
        setLoadMoreTriggerOffset(88);

        // The refresh trigger at 100 lies below the final drag limit of 150, and the load-more
        // trigger at 88 lies below its limit of 130.
        setRefreshFinalDragOffset(150);
        setRefreshTriggerOffset(100);

        setRefreshCompleteDelayDuration(300);
        setLoadMoreCompleteDelayDuration(300);

        setSwipeStyle(1);
    }
}
