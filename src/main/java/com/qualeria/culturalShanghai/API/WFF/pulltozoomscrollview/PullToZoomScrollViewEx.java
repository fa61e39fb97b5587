/*
 * The view tree is this LinearLayout holding a ScrollView, whose vertical content column starts
 * with a FrameLayout header followed by the scroll content view. In the header frame the zoom view
 * sits at the bottom of the stack, and the header view is pinned to the frame's lower edge.
 * onLayout records the header's resting height. A downward pull that starts while the ScrollView
 * is at its top is intercepted, onTouchEvent stretches the header frame by half the pull, and
 * springBack animates it back to the resting height on release.
 */
package com.qualeria.culturalShanghai.API.WFF.pulltozoomscrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view whose header (a zoom view with an optional header view over its bottom) grows
 * while the content, already at its top, is pulled down, and springs back on release. The zoom
 * view, the header view and the scroll content are handed in from code.
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {

    private ScrollView mRootView;
    private LinearLayout mContentContainer;
    private FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mScrollContentView;
    private boolean isHideHeader = false;
    private boolean isZooming = false;
    /**
     * Resting height of the header frame, taken from layout only while no zoom is running.
     */
    private int mHeaderHeight;
    /**
     * Y of the last ACTION_DOWN. It is not updated while moving, so every distance is measured
     * from the first touch.
     */
    private float mLastY;
    private int mTouchSlop;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = new ScrollView(context);
        mRootView.setFillViewport(true);
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContentContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.addView(mContentContainer, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) mHeaderContainer.removeView(mZoomView);
        mZoomView = zoomView;
        // Index 0 puts the zoom view beneath the header view in drawing order.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) mHeaderContainer.removeView(mHeaderView);
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM));
    }

    public void setScrollContentView(View contentView) {
        if (mScrollContentView != null) mContentContainer.removeView(mScrollContentView);
        mScrollContentView = contentView;
        // Added after the header frame, so the content scrolls below the header.
        mContentContainer.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A hidden header takes no room and the content no longer zooms.
     */
    public void setHideHeader(boolean hideHeader) {
        isHideHeader = hideHeader;
        mHeaderContainer.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped during a zoom so the stretched height never becomes the resting one. A header
        // with zero height is not recorded either.
        if (!isZooming && mHeaderContainer.getHeight() > 0) mHeaderHeight = mHeaderContainer.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isPullToZoomEnabled() || isHideHeader || mZoomView == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Takes the gesture from the children only when the ScrollView is at its top and the
            // finger has moved down by more than the touch slop. With a slop of 24 px, a 30 px
            // downward move is intercepted.
            return mRootView.getScrollY() == 0 && ev.getY() - mLastY > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isHideHeader || mZoomView == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // mLastY stays at the down point and mHeaderHeight is frozen while zooming, so the
                // new height is absolute: a 300 px pull on a 400 px header sets 550 px, not a
                // growing sum. Upward moves leave the height as it is.
                float dy = ev.getY() - mLastY;
                if (dy > 0 && mRootView.getScrollY() == 0) {
                    isZooming = true;
                    // Half of the drag goes into the header, so the pull feels damped.
                    setHeaderHeight(mHeaderHeight + (int) (dy / 2));
                }
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without any stretch needs no animation.
                if (isZooming) springBack();
                return true;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Writing the layout params triggers a new layout with the fixed height.
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void springBack() {
        // Starts from the current stretched height, so a release at 550 px animates back to 400 px
        // over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
                // Clearing isZooming only on the last frame lets onLayout resume recording the
                // resting height once the header has reached it.
                if (animation.getAnimatedFraction() >= 1f) isZooming = false;
            }
        });
        animator.start();
    }

    @Override
    public ScrollView getPullRootView() {
        return mRootView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public boolean isParallax() {
        return false;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        // Always true, so only a hidden header or a missing zoom view turns the pull off.
        return true;
    }

    @Override
    public boolean isHideHeader() {
        return isHideHeader;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    /**
     * This view declares no styled attributes; everything is set from code.
     */
    @Override
    public void handleStyledAttributes(TypedArray typedArray) {
    }
}
