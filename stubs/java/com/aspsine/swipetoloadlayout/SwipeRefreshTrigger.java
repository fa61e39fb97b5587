// Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger (not the real thing): told by the layout that its refresh has started.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {

    void onRefresh();
}
