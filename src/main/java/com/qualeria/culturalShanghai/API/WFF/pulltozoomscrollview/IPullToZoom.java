/*
 * Contract for a view with pull-to-zoom behaviour: it exposes its root, zoom and header views,
 * reports its mode flags, and reads its settings from styled attributes.
 */
package com.qualeria.culturalShanghai.API.WFF.pulltozoomscrollview;

import android.content.res.TypedArray;
import android.view.View;

public interface  IPullToZoom<T extends View> {

    T getPullRootView();
    View getZoomView();
    View getHeaderView();

    boolean isParallax();

    boolean isPullToZoomEnabled();

    boolean isHideHeader();

    boolean isZooming();

    void handleStyledAttributes(TypedArray typedArray);
}
