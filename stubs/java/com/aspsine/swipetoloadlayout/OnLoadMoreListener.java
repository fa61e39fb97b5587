// Stand-in for SwipeToLoadLayout's OnLoadMoreListener (not the real thing): called when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {

    void onLoadMore();
}
