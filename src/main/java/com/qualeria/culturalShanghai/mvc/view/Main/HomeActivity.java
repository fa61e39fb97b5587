/*
 * Runs the main screen: five tab fragments sit in a ViewPager, and five bottom buttons switch
 * between them. setupViews() binds the views and creates the first AnimatorSet. initialized() then
 * either builds the fragments and the adapter, or asks the existing fragments to reload.
 * currentIndex is the shared state: the click handler, onResume() and setTagColor() all read it to
 * decide whether a tab change is real. On a real change the bottom icons are recoloured and
 * changeTitleBarAnim() slides the toolbar and rewrites its title and buttons. Tab 4 hides the
 * toolbar by sliding it upward.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseFragment;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CustomChangeAnimImageView;
import com.qualeria.culturalShanghai.customView.CustomChangeAnimTextView;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.galreren.flutter_CultureCloud.customView.pullToRefresh.CustomViewPager;
import com.qualeria.culturalShanghai.mvc.model.User.AddScoreCheckDayModel;
import com.qualeria.culturalShanghai.mvc.view.Event.fragment.EventFragment;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.MainFragmentAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.fragment.HomeFragment;
import com.qualeria.culturalShanghai.mvc.view.Me.fragment.MeFragment;
import com.qualeria.culturalShanghai.mvc.view.Space.fragment.SpaceFragment;
import com.qualeria.culturalShanghai.mvc.view.Square.fragment.SquareFragment;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;

import java.util.ArrayList;

public class HomeActivity extends BaseMvcActivity {
    //fragment
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Pager pages follow the order the fragments are added in initialized(): 0 home, 1 event, 2
     * space, 3 square, 4 me. The bottom buttons and the switch cases use the same indices.
     */
    private CustomViewPager homeVp;
    //utils
    private MainFragmentAdapter fragmentAdapter;
    private HomeFragment homeFragment;
    private EventFragment eventFragment;
    private SpaceFragment spaceFragment;
    private SquareFragment squareFragment;
    private MeFragment meFragment;

    //bottom
    private CustomRippleView bottomRv1, bottomRv2, bottomRv3, bottomRv4, bottomRv5;
    private TextView bottomTv1, bottomTv2, bottomTv3, bottomTv4, bottomTv5;
    private ImageView bottomIv1, bottomIv2, bottomIv3, bottomIv4, bottomIv5;
    /**
     * -1 means no tab is highlighted yet. The first setTagColor() call therefore passes its guard
     * for any page, including page 0.
     */
    public int currentIndex = -1;
    /**
     * Set in setupViews(), so it points at the most recently created instance, and cleared when
     * that instance is destroyed.
     */
    public static HomeActivity instance;
    private Animation fromAlphaAnim, toAlphaAnim;


    public CustomChangeAnimTextView titleTv;

    @Override
    protected int getLayoutId() {
        initTransparentStatusBar();
        return R.layout.activity_app_home;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }


    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Assigned before anything else, so a newer instance replaces an older one here even while
        // the older one is still alive.
        instance = this;
        homeVp = (CustomViewPager) findViewById(R.id.home_main_vp);
        // Must run before any tab is selected, because changeTitleBarAnim() dereferences the
        // toolbar fields bound there.
        setToolbarView();

        bottomRv1 = (CustomRippleView) findViewById(R.id.home_bottom_rv1);
        bottomRv2 = (CustomRippleView) findViewById(R.id.home_bottom_rv2);
        bottomRv3 = (CustomRippleView) findViewById(R.id.home_bottom_rv3);
        bottomRv4 = (CustomRippleView) findViewById(R.id.home_bottom_rv4);
        bottomRv5 = (CustomRippleView) findViewById(R.id.home_bottom_rv5);

        bottomTv1 = (TextView) findViewById(R.id.home_bottom_tv1);
        bottomTv2 = (TextView) findViewById(R.id.home_bottom_tv2);
        bottomTv3 = (TextView) findViewById(R.id.home_bottom_tv3);
        bottomTv4 = (TextView) findViewById(R.id.home_bottom_tv4);
        bottomTv5 = (TextView) findViewById(R.id.home_bottom_tv5);

        bottomIv1 = (ImageView) findViewById(R.id.home_bottom_iv1);
        bottomIv2 = (ImageView) findViewById(R.id.home_bottom_iv2);
        bottomIv3 = (ImageView) findViewById(R.id.home_bottom_iv3);
        bottomIv4 = (ImageView) findViewById(R.id.home_bottom_iv4);
        bottomIv5 = (ImageView) findViewById(R.id.home_bottom_iv5);

        fromAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.title_alphafrom);
        toAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.title_alphato);

        // changeTitleBarAnim() cancels the previous set on every tab switch, so it must exist before
        // any tab is selected.
        animatorSet = new AnimatorSet();


        // Its TAG tells showProgress() which requests are the silent daily check-in.
        scoreCheckDayModel = new AddScoreCheckDayModel();
    }

    private AddScoreCheckDayModel scoreCheckDayModel;

    @Override
    protected void initialized() {
        // isReadyUpdata is not declared here. When it is set, the fragments from an earlier run
        // are kept and only reloaded, and the flag is cleared so the reload happens once.
        if (isReadyUpdata) {
            homeFragment.setData();
            eventFragment.setData();
            spaceFragment.setData();
            squareFragment.setData();
            meFragment.setData();
            isReadyUpdata = false;
        } else {
            // commit() writes the first-open flag synchronously, so it is stored before the
            // fragments are built.
            MyApplication.sharepref.edit().putBoolean("UserInfo_IsFirstOpen", false).commit();
            setCanExit(true);
            homeFragment = new HomeFragment();
            eventFragment = new EventFragment();
            spaceFragment = new SpaceFragment();
            squareFragment = new SquareFragment();
            meFragment = new MeFragment();


            fragments.add(homeFragment);
            fragments.add(eventFragment);
            fragments.add(spaceFragment);
            fragments.add(squareFragment);
            fragments.add(meFragment);

            fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), this, fragments);

            homeVp.setAdapter(fragmentAdapter);
            // With five pages, a limit of four keeps every fragment attached. Each fragment
            // therefore keeps its state, and setData() always has a live target.
            homeVp.setOffscreenPageLimit(4);
        }
    }

    @Override
    protected void setListeners() {

        // These indices must match the pager order and the cases in setTagColor() and
        // changeTitleBarAnim().
        setTagListener(bottomRv1, 0);
        setTagListener(bottomRv2, 1);
        setTagListener(bottomRv3, 2);
        setTagListener(bottomRv4, 3);
        setTagListener(bottomRv5, 4);


    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    @Override
    public void showProgress(String requestTag) {
        // The check-in request started in onResume() runs without the default loading indicator.
        // Every other request tag still shows it.
        if (!requestTag.equals(scoreCheckDayModel.TAG)) {
            super.showProgress(requestTag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setTagColor() runs before currentIndex is updated; otherwise its guard would always
        // fail. On the first resume currentIndex is -1, so page 0 gets highlighted and the toolbar
        // animates. On later resumes the page equals currentIndex, so nothing changes.
        if (homeVp != null && homeVp.getCurrentItem() >= 0) {
            setTagColor(homeVp.getCurrentItem());
            currentIndex = homeVp.getCurrentItem();
        }
        // A non-negative StaticBean.homeIndex is a one-shot request. It is reset to -1 so later
        // resumes do not repeat it, and the requested tab is opened through its click handler.
        if (StaticBean.homeIndex >= 0) {
            int index = StaticBean.homeIndex;
            StaticBean.homeIndex = -1;
            // The index must lie in 0–4, or the array access throws. performClick() goes through
            // the same handler a tap would, so highlight, pager and toolbar all update together.
            new CustomRippleView[]{bottomRv1, bottomRv2, bottomRv3, bottomRv4, bottomRv5}[index].performClick();
        }



          /*首页签到*/
        if (MyApplication.islogin()) {
            // Sent on every resume while logged in, using the current user's id and tagged so
            // showProgress() can recognise it.
            requestNetWorkData(
                    scoreCheckDayModel.post(MyApplication.getUserinfo().getUserId()), scoreCheckDayModel.TAG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here. If an older instance is destroyed after a newer
        // one was created, the newer one's reference survives.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Wires one bottom button to its tab index. Every call also adds another page-change listener
     * to the pager.
     */
    public void setTagListener(CustomRippleView view, final int index) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the already selected tab skips the recolour and the page change but
                // still runs the toolbar-height check below. setTagColor() is called before
                // currentIndex is reassigned because its guard compares against the old value.
                if (index != currentIndex) {
                    resetcolor();
                    setTagColor(index);
                    currentIndex = index;
                    homeVp.setCurrentItem(index, true);
                }
                if (index != 4) {
                    // A toolbar with zero height is grown to 60dp over 200ms. For example, it
                    // animates from 0 to dip2px(60), starting slowly because of the accelerate
                    // factor 2. Tab 4 is excluded because changeTitleBarAnim() slides the toolbar
                    // away for it.
                    if (toolbar.getHeight() == 0) {
                        ValueAnimator va
                                = ValueAnimator.ofInt(toolbar.getHeight(), BitmapUtils.dip2px(MyApplication.getContext(), 60));
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int h = (Integer) animation.getAnimatedValue();
                                // The layout height is written directly on each animation frame,
                                // so the toolbar follows the animated value.
                                toolbar.getLayoutParams().height = h;
                                toolbar.invalidate();
                            }
                        });
                        va.setInterpolator(new AccelerateInterpolator(2f));
                        va.setDuration(200);
                        va.start();
                    }
                }
            }
        });

        // The callbacks are empty, so tab highlights and the toolbar change only through the click
        // handler and onResume(), not through pager callbacks.
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setToolbarView() {
        // The toolbar, title, back and commit fields other than titleTv are not declared in this
        // class; this method only binds them to the layout views.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTv = (CustomChangeAnimTextView) findViewById(R.id.toolbar_title_tv);

        backRv = (CustomRippleView) findViewById(R.id.toolbar_back_rv);
        commitRv = (CustomRippleView) findViewById(R.id.toolbar_commit_rv);

        backIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_back_iv);
        commitIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_commit_iv);


        backTv = (TextView) findViewById(R.id.toolbar_back_tv);
        commitTv = (TextView) findViewById(R.id.toolbar_commit_tv);


    }

    /**
     * Puts all five tabs back to the unselected icon and light text. setTagColor() lights only one
     * tab, so the click handler calls this first.
     */
    private void resetcolor() {
        bottomIv1.setImageResource(R.mipmap.app_home_btn_shouye);
        bottomIv2.setImageResource(R.mipmap.app_home_btn_huodong);
        bottomIv3.setImageResource(R.mipmap.app_home_btn_kongjian);
        bottomIv4.setImageResource(R.mipmap.app_home_btn_square);
        bottomIv5.setImageResource(R.mipmap.app_home_btn_wo);

        bottomTv1.setTextColor(getResources().getColor(R.color.text_light));
        bottomTv2.setTextColor(getResources().getColor(R.color.text_light));
        bottomTv3.setTextColor(getResources().getColor(R.color.text_light));
        bottomTv4.setTextColor(getResources().getColor(R.color.text_light));
        bottomTv5.setTextColor(getResources().getColor(R.color.text_light));
    }

    public void setTagColor(int position) {
        // The guard compares against currentIndex, so callers must invoke this before storing the
        // new index. A position outside 0–4 still runs the toolbar animation but highlights
        // nothing.
        if (position != currentIndex) {
            changeTitleBarAnim(position);

            switch (position) {
                case 0:
                    bottomIv1.setImageResource(R.mipmap.app_home_btn_shouye_on);
                    bottomTv1.setTextColor(getResources().getColor(R.color.text_dark));
                    break;
                case 1:
                    bottomIv2.setImageResource(R.mipmap.app_home_btn_huodong_on);
                    bottomTv2.setTextColor(getResources().getColor(R.color.text_dark));
                    break;
                case 2:
                    bottomIv3.setImageResource(R.mipmap.app_home_btn_kongjian_on);
                    bottomTv3.setTextColor(getResources().getColor(R.color.text_dark));
                    break;
                case 3:
                    bottomIv4.setImageResource(R.mipmap.app_home_btn_square_press);
                    bottomTv4.setTextColor(getResources().getColor(R.color.text_dark));
                    break;
                case 4:
                    bottomIv5.setImageResource(R.mipmap.app_home_btn_wo_on);
                    bottomTv5.setTextColor(getResources().getColor(R.color.text_dark));
                    break;
            }
        }
    }


    private AnimatorSet animatorSet;

    public void changeTitleBarAnim(int position) {

        // Every tab except 4 shows the toolbar. Before that, the event fragment, if it exists and
        // its isshow flag is false, is told to run its own toolbar animation with isUp set.
        if (position != 4) {
            if (eventFragment != null) {
                if (!eventFragment.isshow) {
                    eventFragment.isUp = true;
                    eventFragment.startToolbarAnim();
                }
            }
            toolbar.setVisibility(View.VISIBLE);

            // Starting from the current translationY lets an interrupted slide continue from where
            // it stopped instead of jumping.
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(toolbar, "translationY",
                    toolbar.getTranslationY(), 0);

            // Cancelling the previous set keeps two slides from driving translationY at the same
            // time. This is why the set must exist before the first tab change.
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new AccelerateInterpolator(2));
            animatorSet.play(translationAnim);
            animatorSet.start();

        } else {

            // Tab 4 slides the toolbar up by 70dp, converted to pixels by dip2px(), from wherever
            // it currently is.
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(toolbar, "translationY",
                    toolbar.getTranslationY(), 0 - BitmapUtils.dip2px(this, 70));

            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new AccelerateInterpolator(2));
            animatorSet.play(translationAnim);
            animatorSet.start();
        }
        // Tab 4 has no case, so the title and buttons keep the previous tab's state while the
        // toolbar is hidden.
        switch (position) {
            case 0:
                titleTv.setTextWithAnim("文化云");
                backRv.setVisibility(View.VISIBLE);
                commitRv.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.VISIBLE);
                commitIv.setVisibility(View.VISIBLE);
                backTv.setText("上海");
                backIv.setImageResource(R.mipmap.arrow_new_down);
                commitIv.setImageResource(R.mipmap.sh_activity_search_icon);
                break;
            case 1:
                // Cases 1 and 2 read isShowMap without a null check, so they need the fragments
                // created in initialized(). The title and back icon depend on whether that
                // fragment is in map or list mode.
                if (eventFragment.isShowMap) {
                    titleTv.setTextWithAnim("附近");
                    backIv.setImageResource(R.mipmap.icon_list);
                } else {
                    titleTv.setTextWithAnim("文化活动");
                    backIv.setImageResource(R.mipmap.icon_maptop);
                }

                backRv.setVisibility(View.VISIBLE);
                commitRv.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.GONE);
                commitIv.setVisibility(View.VISIBLE);
                commitIv.setImageResource(R.mipmap.sh_activity_search_icon);
                break;
            case 2:
                if (spaceFragment.isShowMap) {
                    titleTv.setTextWithAnim("附近");
                    backIv.setImageResource(R.mipmap.icon_list);
                } else {
                    titleTv.setTextWithAnim("文化空间");
                    backIv.setImageResource(R.mipmap.icon_maptop);
                }


                backRv.setVisibility(View.VISIBLE);
                commitRv.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.GONE);
                commitIv.setVisibility(View.VISIBLE);
                commitIv.setImageResource(R.mipmap.sh_activity_search_icon);
                break;
            // Tab 3 hides both toolbar button containers and sets only the title.
            case 3:
                titleTv.setTextWithAnim("文化广场");
                backRv.setVisibility(View.GONE);
                commitRv.setVisibility(View.GONE);
                break;
        }
    }


}
