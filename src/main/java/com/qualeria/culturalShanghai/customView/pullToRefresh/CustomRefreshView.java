/*
 * Provides the pull-to-refresh header for a SwipeToLoadLayout. It inflates a layout and adds it
 * once, and every constructor routes through init. Each refresh-trigger callback then writes a
 * status word into that layout's text view as the pull moves through prepare, release, refresh,
 * complete and reset. onMove only logs the scroll values and does not change the text.
 */
package com.qualeria.culturalShanghai.customView.pullToRefresh;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.util.ContentUtil;

public class CustomRefreshView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private LinearLayout.LayoutParams lp;
    private View view;
    private TextView refreshTv;

    public CustomRefreshView(Context context) {
        super(context);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Must run before any trigger callback, because every callback except onMove writes to
     * refreshTv and would fail while it is unset.
     */
    private void init() {
        // The header fills the width, wraps its height and is centered within this layout.
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view = View.inflate(getContext(), R.layout.applayout_custom_swipehead, null);
        addView(view, lp);
        refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
    }

    @Override
    public void onRefresh() {
        refreshTv.setText("正在刷新");
    }

    @Override
    public void onPrepare() {
        refreshTv.setText("准备");
    }

    /**
     * Called repeatedly while dragging, so it only logs yScrolled and the two flags and leaves the
     * label unchanged.
     */
    @Override
    public void onMove(int yScrolled, boolean isCompleteb, boolean isComplete) {
        ContentUtil.makeLog("下拉刷新", "yScrolled:"+yScrolled+" isCompleteb:"+isCompleteb+" isComplete:"+isComplete);
    }

    @Override
    public void onRelease() {
        refreshTv.setText("正在释放");
    }

    @Override
    public void onComplete() {
        refreshTv.setText("完成");
    }

    @Override
    public void onReset() {
        refreshTv.setText("重置");
    }
}
