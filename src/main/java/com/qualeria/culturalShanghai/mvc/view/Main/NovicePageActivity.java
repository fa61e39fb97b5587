/*
 * Shows a paged guide of three images with a row of indicator dots. setupViews() attaches the
 * image adapter and highlights the first dot. The activity listens to its own pager, and each page
 * selection recolours the dots so only the current one is highlighted. start() opens HomeActivity
 * and finishes this screen.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.NoviceAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class NovicePageActivity extends BaseMvcActivity implements ViewPager.OnPageChangeListener {
    private ArrayList<View> views;
    private ViewPager viewPager;
    private NoviceAdapter vpAdapter;
    private LinearLayout linearLayout;
    private int currentIndex;
    private ImageView[] points;
    /**
     * The order and length of this array set the guide pages and how many dots initPoint() binds.
     */
    private static final Integer[] pics = new Integer[]{
            R.mipmap.app_guide1, R.mipmap.app_guide2,
            R.mipmap.app_guide3
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_novicepage;
    }


    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        views = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        vpAdapter = new NoviceAdapter(this, Arrays.asList(pics));
        currentIndex = 0;
        viewPager.setAdapter(vpAdapter);
        // Runs after currentIndex is set to 0, which is the dot it highlights.
        initPoint();


    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    /**
     * 初始化底部导航点
     */
    private void initPoint() {
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        points = new ImageView[pics.length];
        // The layout with id ll must hold at least pics.length ImageView children in page order;
        // otherwise the cast or setTag() fails.
        for (int i = 0; i < pics.length; i++) {
            //从LinearLayout中获取ImageView
            points[i] = (ImageView) linearLayout.getChildAt(i);
            //给每个小圆点设置tag
            points[i].setTag(i);
        }
        points[currentIndex].setImageResource(R.mipmap.novicepage_point_select);//设置当前页面圆点颜色
    }


    //进入首页
    public void start() {
        ContentUtil.makeLog("引导页", "去首页");
        // finish() follows the launch, so pressing back on the home screen does not return to the
        // guide.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivityHasAnim(intent);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 回调函数，position 页面的位置，positionOffset 页面的偏移百分比 positionOffsetPixels 偏移的像素值
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //判断当前的页面位置号并设置颜色
    @Override
    public void onPageSelected(int position) {
        // Every page change goes through setDotColor(), which also keeps currentIndex in step with
        // the pager.
        setDotColor(position);
    }

    /**
     * 设置点点的图片
     */
    private void setDotColor(int position) {
//        配置页码点
        currentIndex = position;
        // Loops over all children of the dot layout, not just pics.length, so every child must be
        // an ImageView. For example, on page 2 the third dot gets the selected image and the
        // others get the normal one.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (i == currentIndex) {
                ((ImageView) linearLayout.getChildAt(i)).setImageResource(R.mipmap.novicepage_point_select);
            } else {
                ((ImageView) linearLayout.getChildAt(i)).setImageResource(R.mipmap.novicepage_point_normal);
            }
        }
    }

}
