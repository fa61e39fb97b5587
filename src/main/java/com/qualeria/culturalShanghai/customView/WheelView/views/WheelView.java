package com.qualeria.culturalShanghai.customView.WheelView.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel the On*Listener contracts of this package report on; nothing in the app places one
 * yet, so it holds no more than a view.
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
