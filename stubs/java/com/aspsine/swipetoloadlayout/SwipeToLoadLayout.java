// Stand-in for Aspsine's SwipeToLoadLayout (not the real thing), a small working replacement: a
// ViewGroup whose children with the app's ids swipe_refresh_header, swipe_target and
// swipe_load_more_footer are the header, the content and the footer. Pulling the content down at
// its top (or up at its bottom) past the trigger offset, or setRefreshing(true) /
// setLoadingMore(true), shows the header (footer), tells it the stages when it is a SwipeTrigger
// or SwipeRefreshTrigger, and calls the listener; setRefreshing(false) / setLoadingMore(false)
// hides it again after the complete delay. One swipe style: the content moves with the pull.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.qualeria.culturalShanghai.R;

public class SwipeToLoadLayout extends ViewGroup {

    private final int touchSlop;
    private View header;
    private View target;
    private View footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int refreshTriggerOffset;
    private int refreshFinalDragOffset;
    private int loadMoreTriggerOffset;
    private int loadMoreFinalDragOffset;
    private int refreshCompleteDelayDuration;
    private int loadMoreCompleteDelayDuration;
    /** 1 while the header is held open (refreshing, then the complete delay), -1 for the footer. */
    private int held;
    /** How far a pull moves the content: down (> 0) for the header, up (< 0) for the footer. */
    private int dragOffset;
    private float downY;
    private boolean dragging;
    private boolean dragDown;

    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            View shown = held > 0 || dragOffset > 0 ? header : footer;
            held = 0;
            dragOffset = 0;
            if (shown instanceof SwipeTrigger) {
                ((SwipeTrigger) shown).onReset();
            }
            update();
        }
    };

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
        footer = findViewById(R.id.swipe_load_more_footer);
        update();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshTriggerOffset(int offset) {
        refreshTriggerOffset = offset;
    }

    public void setRefreshFinalDragOffset(int offset) {
        refreshFinalDragOffset = offset;
    }

    public void setLoadMoreTriggerOffset(int offset) {
        loadMoreTriggerOffset = offset;
    }

    public void setLoadMoreFinalDragOffset(int offset) {
        loadMoreFinalDragOffset = offset;
    }

    public void setRefreshCompleteDelayDuration(int millis) {
        refreshCompleteDelayDuration = millis;
    }

    public void setLoadMoreCompleteDelayDuration(int millis) {
        loadMoreCompleteDelayDuration = millis;
    }

    public void setLoadMoreCompleteToDefaultScrollingDuration(int millis) {
        // no scrolling animation here
    }

    public void setSwipeStyle(int style) {
        // one style here: the content moves with the pull
    }

    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing || (refresh && (!refreshEnabled || loadingMore))) {
            return;
        }
        refreshing = refresh;
        if (refresh) {
            start(header, 1);
            if (header instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) header).onRefresh();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            complete(header, refreshCompleteDelayDuration);
        }
    }

    public void setLoadingMore(boolean loadMore) {
        if (loadMore == loadingMore || (loadMore && (!loadMoreEnabled || refreshing))) {
            return;
        }
        loadingMore = loadMore;
        if (loadMore) {
            start(footer, -1);
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        } else {
            complete(footer, loadMoreCompleteDelayDuration);
        }
    }

    private void start(View trigger, int side) {
        removeCallbacks(reset);
        if (trigger instanceof SwipeTrigger) {
            if (dragOffset == 0) {
                ((SwipeTrigger) trigger).onPrepare();
            }
            ((SwipeTrigger) trigger).onRelease();
        }
        held = side;
        dragOffset = 0;
        update();
    }

    private void complete(View trigger, int delay) {
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onComplete();
        }
        postDelayed(reset, delay);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = startDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    dragging = startDrag(dy);
                    if (!dragging) {
                        return true;
                    }
                }
                drag(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /** True when a pull this far may start: down at the content's top, up at its bottom. */
    private boolean startDrag(float dy) {
        if (refreshing || loadingMore || target == null || Math.abs(dy) < touchSlop) {
            return false;
        }
        dragDown = dy > 0;
        return dragDown ? refreshEnabled && !target.canScrollVertically(-1)
                : loadMoreEnabled && !target.canScrollVertically(1);
    }

    private void drag(float dy) {
        View trigger = dragDown ? header : footer;
        int limit = dragDown ? refreshFinalDragOffset : loadMoreFinalDragOffset;
        int moved = dragDown ? Math.max(0, (int) (dy / 2)) : Math.min(0, (int) (dy / 2));
        if (limit > 0) {
            moved = Math.max(-limit, Math.min(limit, moved));
        }
        if (dragOffset == 0 && moved != 0 && trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onPrepare();
        }
        dragOffset = moved;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onMove(moved, false, false);
        }
        update();
    }

    private void release() {
        if (dragOffset > 0 && dragOffset >= refreshTriggerOffset) {
            setRefreshing(true);
        } else if (dragOffset < 0 && -dragOffset >= loadMoreTriggerOffset) {
            setLoadingMore(true);
        } else {
            reset.run();
        }
    }

    /** Shows the header or footer that is pulled or held open, hides the other, lays out again. */
    private void update() {
        int side = held != 0 ? held : dragOffset;
        if (header != null) {
            header.setVisibility(side > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            footer.setVisibility(side < 0 ? VISIBLE : INVISIBLE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        int offset = dragOffset;
        // While held, the content jumps at once to the header's (or footer's) full measured
        // height, and back to 0 when reset runs after the complete delay; the real layout scrolls
        // to and from these places with animations.
        if (held > 0 && header != null) {
            offset = header.getMeasuredHeight();
        } else if (held < 0 && footer != null) {
            offset = -footer.getMeasuredHeight();
        }
        if (header != null) {
            int headerTop = top + Math.max(offset, 0) - header.getMeasuredHeight();
            header.layout(left, headerTop, left + header.getMeasuredWidth(), headerTop + header.getMeasuredHeight());
        }
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
        }
        if (footer != null) {
            int footerTop = bottom + Math.min(offset, 0);
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
    }
}
