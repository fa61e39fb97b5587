package com.galreren.flutter_CloudStation.util.manager;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    //第一页已显示
    void onInitComplete();

    //离开的页面
    void onPageRelease(boolean isNext, int position);

    //选中的页面; isBottom when it is the last one
    void onPageSelected(int position, boolean isBottom);
}
