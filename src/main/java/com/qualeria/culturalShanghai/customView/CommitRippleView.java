/*
 * Configures a RippleView with a short rectangular ripple and a slight zoom. Only the constructor
 * that takes attributes applies these settings, so views inflated from XML get them and views
 * built in code do not.
 */
package com.qualeria.culturalShanghai.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.andexert.library.RippleView;

public class CommitRippleView extends RippleView {
    /**
     * This is the XML-inflation constructor. The ripple and zoom both last 150 ms, and the view
     * grows to 101% while pressed. The other two constructors keep the library defaults.
     */
    @SuppressWarnings("unused")
    public CommitRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRippleDuration(150);
        setZoomDuration(150);
        setRippleType(RippleType.RECTANGLE);
        setZooming(true);
        setZoomScale(1.01f);
    }

    public CommitRippleView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public CommitRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
