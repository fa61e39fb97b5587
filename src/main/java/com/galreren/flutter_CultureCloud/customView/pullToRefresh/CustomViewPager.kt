/*
 * A ViewPager whose swiping is gated by touchEnabled: while it is false, both touch callbacks
 * return false without calling super, so drags neither turn pages nor get intercepted from
 * children. setPagingEnabled toggles the flag at runtime.
 */
package com.galreren.flutter_CultureCloud.customView.pullToRefresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可打开和关闭左右滑动功能的ViewPager
 */
class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    //是否可以滑动，默认不可以
    private var touchEnabled = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (touchEnabled) {
            super.onTouchEvent(event)
        } else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (touchEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    /**
     * 设置能否滑动
     * @param enabled
     */
    fun setPagingEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }
}
