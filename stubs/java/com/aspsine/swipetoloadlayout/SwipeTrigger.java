// Stand-in for SwipeToLoadLayout's SwipeTrigger (not the real thing): the stages of a swipe that
// the layout tells its header or footer view.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {

    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
