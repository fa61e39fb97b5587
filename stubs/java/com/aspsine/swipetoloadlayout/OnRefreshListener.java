// Stand-in for SwipeToLoadLayout's OnRefreshListener (not the real thing): called when a refresh starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {

    void onRefresh();
}
