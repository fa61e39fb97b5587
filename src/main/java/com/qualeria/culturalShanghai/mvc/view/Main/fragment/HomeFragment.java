/*
 * Builds the home screen: it lays out a header of banners, module tiles, a nearby-recommendation
 * card, a content section, a square list and a special-topics pager above a list of suggested
 * events. onActivityCreated runs setViews and then setListeners. setViews creates the adapters and
 * models, and setListeners attaches click handlers to those adapters, so the order matters.
 * setData sends every request, and loadDataSuccess dispatches each response by its request tag
 * into the shared list fields and views. Pull-to-refresh and the first time the fragment becomes
 * visible both call setData. A Timer advances the top banner pager every five seconds until
 * onDestroy cancels it.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseFragment;
import com.qualeria.culturalShanghai.customView.BetterRecyclerView;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.customView.CustomToScrollListView;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.BannerEventBean;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.entity.HomeBannerBean;
import com.qualeria.culturalShanghai.entity.HomeContentBean;
import com.qualeria.culturalShanghai.entity.HomeSquareBean;
import com.qualeria.culturalShanghai.entity.PlaceListBean;
import com.qualeria.culturalShanghai.entity.SpaceListBean;
import com.qualeria.culturalShanghai.mvc.model.Home.HomeBannerModel;
import com.qualeria.culturalShanghai.mvc.model.Home.HomeContentModel;
import com.qualeria.culturalShanghai.mvc.model.Home.HomeLikeEventListModel;
import com.qualeria.culturalShanghai.mvc.model.Home.HomeSquareModel;
import com.qualeria.culturalShanghai.mvc.model.Home.NearEventModel;
import com.qualeria.culturalShanghai.mvc.model.Home.NearPlaceModel;
import com.qualeria.culturalShanghai.mvc.model.Home.NearSpaceModel;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.AreaListActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.HomeAdAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.HomeContentAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.HomeContentGalleryAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.HomeSpecialAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.HomeSpecialGalleryAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.HomeSquareAdapter;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页主界面
 */
public class HomeFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; every findViewById in setViews searches it.
     */
    private View mView;
    private ViewPager mBannerVp;
    /**
     * Host activity, cast in setViews; setListeners wires its commitRv and backRv ripple views.
     */
    private HomeActivity activity;
    private RelativeLayout mBannerRl;
    private LayoutInflater inflater;

    //板块
    private ImageView mModularIv1;
    private ImageView mModularIv2;
    private ImageView mModularIv3;
    private ImageView mModularIv4;
    private ImageView mModularIv5;
    private ImageView mModularIv6;
    private CustomRippleView mModularRv1;
    private CustomRippleView mModularRv2;
    private CustomRippleView mModularRv3;
    private CustomRippleView mModularRv4;
    private CustomRippleView mModularRv5;
    private CustomRippleView mModularRv6;

    //周边推荐
    private LinearLayout mNearRecommendLl;
    private TextView mNearTimeTv;
    private TextView mRecommendUsernameTv;
    private TextView mRecommendAreaTv;

    private ImageView mRecommendIv1;
    private ImageView mRecommendIv2;
    private ImageView mRecommendIv3;

    private TextView mRecommendNameTv1;
    private TextView mRecommendNameTv2;
    private TextView mRecommendNameTv3;

    private TextView mRecommendTypeTv1;
    private TextView mRecommendTypeTv2;
    private TextView mRecommendTypeTv3;

    //广场
    LinearLayout mSquareScoreLL;
    private TextView mSquareUsernameTv;
    private TextView mSquareScoreTv;

    private RelativeLayout mRecommendRl1;
    private RelativeLayout mRecommendRl2;
    private RelativeLayout mRecommendRl3;

    //内容
    private LinearLayout mContentLl;
    private RelativeLayout mContentRl;
    private RelativeLayout mContentChangeRl;
    private CustomToScrollListView mContentLv;
    private BetterRecyclerView mHomeContentGallery;

    private LinearLayout mContentListLl;

    private LinearLayout mSpaceLl;

    private LinearLayout mAquareListLl;
    private CustomToScrollListView mSquareLv;

    private LinearLayout mSpecialLl;
    private RelativeLayout mSpecialRl;
    private ViewPager mSpecialVp;
    private LinearLayout mEventTypeLl;
    private RelativeLayout mEventTypeRl;
    private BetterRecyclerView mHomeSpecialGallery;

    private LinearLayout mYoulikeLl;
    private ListView listView;
    private View headView;

    /**
     * Auto-advance timer for the top banner pager; setBanners creates it at most once (null check)
     * and onDestroy cancels it.
     */
    private Timer timer;

    private CustomSwipeLoadLayout swipeList;

    private HomeAdAdapter vpAdapter;

    private HomeContentGalleryAdapter contentGvAdapter;

    private EventListAdapter likeAdapter;

    /**
     * Set on the first visible call of setUserVisibleHint; afterwards, becoming visible only
     * re-runs setListeners and setLocationGPSInfo instead of reloading everything.
     */
    public boolean hasload = false;

    private HomeSquareAdapter squareAdapter;

    /**
     * Height-to-width ratio of the top banner area; for a stored width of 1080 px the height is
     * (int)(1080 * 0.333) = 359 px.
     */
    public final double BANNER_SIZE = 0.333;

    //顶部banner集合
    ArrayList<HomeBannerBean.DataInfo> bannerInfo = new ArrayList<>();

    //轮播banner集合
    ArrayList<HomeBannerBean.DataInfo> topBanners = new ArrayList<>();

    //专题活动banner集合
    ArrayList<HomeBannerBean.DataInfo> specialBanners = new ArrayList<>();

    /**
     * Content items whose entity type is "3" or "4", shown in the horizontal gallery; cleared and
     * refilled in place, so the gallery adapter keeps the same list object.
     */
    ArrayList<HomeContentBean> contentlist1 = new ArrayList<>();

    /**
     * All other content items; the full pool the change button cycles through three at a time.
     */
    ArrayList<HomeContentBean> contentlist2 = new ArrayList<>();

    /**
     * Rows shown in mContentLv after the change button is pressed; on load it holds the same items
     * in the same order as contentlist2, so id lookups match either way.
     */
    ArrayList<HomeContentBean> contentlist3 = new ArrayList<>();

    /**
     * Index in contentlist2 of the last item of the current three-item window; the next click
     * starts its window right after it.
     */
    int contentIndex = 0;

    /**
     * Replaced by the object each square response returns, then handed to squareAdapter.
     */
    ArrayList<HomeSquareBean> squarelist = new ArrayList<>();

    /**
     * Special gallery items from banner group "C"; gallery clicks index into it by position.
     */
    ArrayList<HomeBannerBean.DataInfo> specialList = new ArrayList<>();

    /**
     * Suggested events for the main list; reassigned on each response, and row clicks index into
     * it by id.
     */
    ArrayList<EventListBean.DataInfo> likeList = new ArrayList<>();

    /**
     * Banners from group "D", converted to the event-list banner type and passed to likeAdapter
     * together with likeList.
     */
    ArrayList<BannerEventBean.DataInfo.BannerInfo> likeBanners = new ArrayList<>();

    HomeContentAdapter contentAdapter;

    private HomeSpecialGalleryAdapter specialGvAdapter;

    private HomeSpecialAdapter specialAdpater;

    //顶部的图片小圆点
    private ImageView[] dots = new ImageView[0];

    /**
     * One dot per page of the special pager, where each page holds four banners.
     */
    private ImageView[] specialDots = new ImageView[0];

    private LinearLayout mDotLl;

    //最近的场馆、活动、平台信息
    public SpaceListBean.DataInfo nearSpace;
    /**
     * First result of the nearby event request; the second recommend card reads it on click.
     */
    public EventListBean.DataInfo nearEvent;
    public PlaceListBean.DataInfo nearPlace;


    //各种请求
    private NearEventModel nearEventModel;
    private NearSpaceModel nearSpaceModel;
    private NearPlaceModel nearPlaceModel;

    private HomeBannerModel homeBannerModel;
    private HomeContentModel homeContentModel;
    private HomeSquareModel homeSquareModel;
    private HomeLikeEventListModel homeLikeModel;

    /**
     * Returns true to BaseFragment, which decides what the default loading means.
     */
    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent; the fragment framework attaches the returned view to its
        // container.
        mView = inflater.inflate(R.layout.fragment_home, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views and listeners are set here rather than in onCreateView because both need the host
        // activity. setListeners also needs the adapters that setViews creates.
        super.onActivityCreated(savedInstanceState);
        setViews();
        setListeners();
    }

    private void setViews() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        activity = (HomeActivity) getActivity();
        inflater = LayoutInflater.from(activity);

        headView = inflater.inflate(R.layout.header_home_fragment, null);

        swipeList = (CustomSwipeLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);

        listView = (ListView) mView.findViewById(R.id.swipe_target);
        // The header goes in before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        // Not selectable, so a tap on the header gives no item click with id -1.
        listView.addHeaderView(headView, null, false);

        // The adapter gets the likeList object that exists now; later loads reassign likeList and
        // pass the new list through setDataChange.
        likeAdapter = new EventListAdapter(activity, likeList, null, null);
        listView.setAdapter(likeAdapter);

        // The list supports pull-to-refresh only; loading more at the bottom stays off.
        swipeList.setLoadMoreEnabled(false);
        swipeList.setRefreshEnabled(true);

        mBannerRl = (RelativeLayout) mView.findViewById(R.id.banner_rl);
        mBannerVp = (ViewPager) mView.findViewById(R.id.banner_vp);
        mDotLl = (LinearLayout) mView.findViewById(R.id.dot_ll);
        mEventTypeRl = (RelativeLayout) mView.findViewById(R.id.event_type_rl);
        mSpecialVp = (ViewPager) mView.findViewById(R.id.special_vp);
        mEventTypeLl = (LinearLayout) mView.findViewById(R.id.event_type_ll);

        mNearRecommendLl = (LinearLayout) mView.findViewById(R.id.near_recommend_ll);
        mNearTimeTv = (TextView) mView.findViewById(R.id.near_time_tv);
        mRecommendUsernameTv = (TextView) mView.findViewById(R.id.recommend_username_tv);
        mRecommendAreaTv = (TextView) mView.findViewById(R.id.recommend_area_tv);

        mRecommendIv1 = (ImageView) mView.findViewById(R.id.recommend_iv1);
        mRecommendNameTv1 = (TextView) mView.findViewById(R.id.recommend_name_tv1);
        mRecommendTypeTv1 = (TextView) mView.findViewById(R.id.recommend_type_tv1);

        mRecommendIv2 = (ImageView) mView.findViewById(R.id.recommend_iv2);
        mRecommendNameTv2 = (TextView) mView.findViewById(R.id.recommend_name_tv2);
        mRecommendTypeTv2 = (TextView) mView.findViewById(R.id.recommend_type_tv2);

        mRecommendIv3 = (ImageView) mView.findViewById(R.id.recommend_iv3);
        mRecommendNameTv3 = (TextView) mView.findViewById(R.id.recommend_name_tv3);
        mRecommendTypeTv3 = (TextView) mView.findViewById(R.id.recommend_type_tv3);

        mRecommendRl1 = (RelativeLayout) mView.findViewById(R.id.recommend_rl1);
        mRecommendRl2 = (RelativeLayout) mView.findViewById(R.id.recommend_rl2);
        mRecommendRl3 = (RelativeLayout) mView.findViewById(R.id.recommend_rl3);

        mModularRv1 = (CustomRippleView) mView.findViewById(R.id.modular_rv1);
        mModularIv1 = (ImageView) mView.findViewById(R.id.modular_iv1);
        mModularRv2 = (CustomRippleView) mView.findViewById(R.id.modular_rv2);
        mModularIv2 = (ImageView) mView.findViewById(R.id.modular_iv2);
        mModularRv3 = (CustomRippleView) mView.findViewById(R.id.modular_rv3);
        mModularIv3 = (ImageView) mView.findViewById(R.id.modular_iv3);
        mModularRv4 = (CustomRippleView) mView.findViewById(R.id.modular_rv4);
        mModularIv4 = (ImageView) mView.findViewById(R.id.modular_iv4);
        mModularRv5 = (CustomRippleView) mView.findViewById(R.id.modular_rv5);
        mModularIv5 = (ImageView) mView.findViewById(R.id.modular_iv5);
        mModularRv6 = (CustomRippleView) mView.findViewById(R.id.modular_rv6);
        mModularIv6 = (ImageView) mView.findViewById(R.id.modular_iv6);

        mContentLl = (LinearLayout) mView.findViewById(R.id.content_ll);
        mContentRl = (RelativeLayout) mView.findViewById(R.id.content_rl);
        mContentLv = (CustomToScrollListView) mView.findViewById(R.id.content_lv);
        mHomeContentGallery = (BetterRecyclerView) mView.findViewById(R.id.home_activity_gallery);
        mContentListLl = (LinearLayout) mView.findViewById(R.id.content_list_ll);
        mContentChangeRl = (RelativeLayout) mView.findViewById(R.id.content_change_rl);

        mSpaceLl = (LinearLayout) mView.findViewById(R.id.space_ll);
        mSquareUsernameTv = (TextView) mView.findViewById(R.id.square_username_tv);
        mSquareScoreTv = (TextView) mView.findViewById(R.id.square_score_tv);

        mSquareScoreLL = (LinearLayout) mView.findViewById(R.id.square_score_ll);

        mAquareListLl = (LinearLayout) mView.findViewById(R.id.aquare_list_ll);
        mSquareLv = (CustomToScrollListView) mView.findViewById(R.id.square_lv);
        mSpecialLl = (LinearLayout) mView.findViewById(R.id.special_ll);
        mSpecialRl = (RelativeLayout) mView.findViewById(R.id.special_rl);
        mHomeSpecialGallery = (BetterRecyclerView) mView.findViewById(R.id.home_special_gallery);
        mYoulikeLl = (LinearLayout) mView.findViewById(R.id.youlike_ll);


        //去除附属效果
        mHomeContentGallery.setOnFlingListener(null);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter keeps contentlist1, which loadDataSuccess clears and refills rather than
        // replaces, so this reference stays the shown data.
        contentGvAdapter = new HomeContentGalleryAdapter(getActivity(), contentlist1);
        mHomeContentGallery.setAdapter(contentGvAdapter);
        mHomeContentGallery.setLayoutManager(llm);

        contentAdapter = new HomeContentAdapter(activity, contentlist2);
        mContentLv.setAdapter(contentAdapter);

        squareAdapter = new HomeSquareAdapter(activity, squarelist);
        mSquareLv.setAdapter(squareAdapter);


        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHomeSpecialGallery.setOnFlingListener(null);
        // Unlike contentlist1, specialList is reassigned by each "C" response, so
        // notifyDataChanged is handed the new list there.
        specialGvAdapter = new HomeSpecialGalleryAdapter(getActivity(), specialList);
        mHomeSpecialGallery.setAdapter(specialGvAdapter);
        mHomeSpecialGallery.setLayoutManager(lm);

        // Models are built once here; setData rebuilds homeBannerModel only if it is null.
        homeBannerModel = new HomeBannerModel();

        nearEventModel = new NearEventModel();
        nearSpaceModel = new NearSpaceModel();
        nearPlaceModel = new NearPlaceModel();

        homeContentModel = new HomeContentModel();
        homeSquareModel = new HomeSquareModel();
        homeLikeModel = new HomeLikeEventListModel();
    }

    private void setListeners() {
        // Search button: opens SearchActivity and marks the home screen as its source.
        activity.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from", "home");
                activity.startActivityHasAnim(intent);
            }
        });
        // Area button: opens the area list with the city name Shanghai.
        activity.backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getActivity(), AreaListActivity.class);
                intent.putExtra("name", "上海");
                activity.startActivityHasAnim2(intent);
            }
        });
        // Pager pages run far past the banner count, because setBanners starts at size * 100, so
        // the modulo maps a page to its dot; with 3 banners, page 301 selects dot 1.
        mBannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setBannerDots(position % topBanners.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The refresh spinner is stopped at once, and then every request is reissued; responses
        // arrive afterwards through loadDataSuccess.
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeList.setRefreshing(false);
                setData();
            }
        });
        mSpecialVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The special pager has one page per dot, so the page position is the dot index
                // with no modulo.
                setSpecialBannerDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Venue card: loadDataSuccess fills nearSpace and enables this card only when the nearby
        // venue request returned at least one item.
        mRecommendRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpMethod.jumpSpaceDetail(activity, nearSpace.getVenueId());
            }
        });

        mRecommendRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpMethod.jumpEventDetail(activity, nearEvent.getActivityId());
            }
        });

        mRecommendRl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tried in order: Android url, then wap url, then place id. The first field for
                // which MyUtil.isNotEmpty returns true decides the jump, and the other two are not
                // checked.
                if (MyUtil.isNotEmpty(nearPlace.getPlaceAndroidUrl())) {
                    JumpMethod.AppUrlJumping(nearPlace.getPlaceAndroidUrl(), activity);
                } else if (MyUtil.isNotEmpty(nearPlace.getPlaceWapUrl())) {
                    Intent intent = new Intent(activity, NativeWebViewActivity.class);
                    intent.putExtra("url", nearPlace.getPlaceWapUrl());
                    activity.startActivityHasAnim(intent);
                } else if (MyUtil.isNotEmpty(nearPlace.getPlaceId())) {
                    Intent intent1 = new Intent(activity, AreaListActivity.class);
                    intent1.putExtra("id", nearPlace.getPlaceId());
                    activity.startActivityHasAnim(intent1);
                }
            }
        });

        contentGvAdapter.setOnItemClickListener(new HomeContentGalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HomeContentGalleryAdapter.MyViewHolder holder) {
                // The gallery adapter is backed by contentlist1, so its adapter position is a
                // direct index into it.
                HomeContentBean bean = contentlist1.get(position);
                JumpMethod.homeContentJump(bean.getEntityType(), bean.getEntityId(), activity);
            }
        });

        mContentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses id, not position, so the lookup does not depend on position indexing. The
                // rows shown are contentlist3, the current window of the change button.
                HomeContentBean bean = contentlist3.get((int) id);
                JumpMethod.homeContentJump(bean.getEntityType(), bean.getEntityId(), activity);
            }
        });

        // Rotates a three-item window through contentlist2, wrapping past the end. For example,
        // with 5 items and contentIndex 2 (its value after a load), one click shows indices 3, 4
        // and 0 and sets contentIndex to 0; the next click shows 1, 2 and 3. setContentInfo hides
        // this button when contentlist2 has three or fewer items.
        mContentChangeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentlist3.clear();
                for (int i = 0; i < 3; i++) {
                    int index = contentIndex + 1 + i;
                    if (index < contentlist2.size()) {
                        contentlist3.add(contentlist2.get(index));
                        if (i == 2) {
                            // contentIndex is updated only on the third item, so the next window
                            // starts right after this one.
                            contentIndex = index;
                        }
                    } else {
                        // One subtraction is enough because contentIndex stays below the list
                        // size, so index is at most size + 2.
                        contentlist3.add(contentlist2.get(index - contentlist2.size()));
                        if (i == 2) {
                            contentIndex = index - contentlist2.size();
                        }
                    }
                }
                // From here on mContentLv shows contentlist3, which its click handler indexes.
                contentAdapter.setDataChange(contentlist3);
            }
        });

        specialGvAdapter.setOnItemClickListener(new HomeSpecialGalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HomeSpecialGalleryAdapter.MyViewHolder holder) {
                // Passes the whole banner object, so JumpMethod decides the target from its
                // fields.
                JumpMethod.homeSpaceBannerJumping(specialList.get(position), activity);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row id rather than position is used because position also counts the header view
                // added in setViews.
                JumpMethod.jumpEventDetail(activity, likeList.get((int) id).getActivityId());
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On the first visible call the load is posted 100 ms later on a Handler bound to the
        // calling thread's looper, and hasload prevents it from running twice.
        if (isVisibleToUser && !hasload) {
            hasload = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            }, 100);
        } else if (isVisibleToUser && hasload) {
            // On later visible calls the listeners are attached again and the location card is
            // refreshed, but nothing is reloaded.
            setListeners();
            setLocationGPSInfo();
        }
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // The four banner groups share homeBannerModel.TAG, and each adds the same letter as the
        // second argument of its post call in setData; each branch is a separate if, so exactly
        // one tag matches per call.
        if (requestTag.equals(homeBannerModel.TAG + "A")) {
            HomeBannerBean bean = (HomeBannerBean) data;
            // Banner, venue, event and like responses count as successful only when their status
            // is "1"; the place response below uses "200".
            if ("1".equals(bean.getStatus())) {
                bannerInfo = bean.getData();
                setBanners();

            }
        }
        if (requestTag.equals(homeBannerModel.TAG + "B")) {
            HomeBannerBean bean = (HomeBannerBean) data;
            if ("1".equals(bean.getStatus())) {
            	specialBanners = bean.getData();
                setSpecialBanners();
            }
        }
        if (requestTag.equals(nearSpaceModel.TAG)) {
        	SpaceListBean bean = (SpaceListBean) data;
            if ("1".equals(bean.getStatus())) {
                // An empty result hides the card with INVISIBLE, which keeps its space in the row,
                // and disables it so its click handler cannot read the old object.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    nearSpace = bean.getData().get(0);
                    mRecommendRl1.setVisibility(View.VISIBLE);
                    MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getData().get(0).getVenueIconUrl()), mRecommendIv1, MyApplication.imgOptions);
                    mRecommendNameTv1.setText(bean.getData().get(0).getVenueName());
                    mRecommendTypeTv1.setText("场馆");
                    mRecommendRl1.setEnabled(true);
                } else {
                    mRecommendRl1.setVisibility(View.INVISIBLE);
                    mRecommendRl1.setEnabled(false);
                }
            }
        }
        if (requestTag.equals(nearEventModel.TAG)) {
        	EventListBean bean = (EventListBean) data;
            if ("1".equals(bean.getStatus())) {
                if (bean.getData() != null && bean.getData().size() > 0) {
                    nearEvent = bean.getData().get(0);
                    mRecommendRl2.setVisibility(View.VISIBLE);
                    MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getData().get(0).getActivityIconUrl()), mRecommendIv2, MyApplication.imgOptions);
                    mRecommendNameTv2.setText(bean.getData().get(0).getActivityName());
                    mRecommendTypeTv2.setText("活动");
                    mRecommendRl2.setEnabled(true);
                } else {
                    mRecommendRl2.setVisibility(View.INVISIBLE);
                    mRecommendRl2.setEnabled(false);
                }
            }
        }
        if (requestTag.equals(nearPlaceModel.TAG)) {
        	PlaceListBean bean = (PlaceListBean) data;
            // The place response signals success with status "200" instead of "1".
            if ("200".equals(bean.getStatus())) {
                if (bean.getData() != null && bean.getData().size() > 0) {
                    nearPlace = bean.getData().get(0);
                    mRecommendRl3.setVisibility(View.VISIBLE);
                    MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getData().get(0).getPlaceImgUrl()), mRecommendIv3, MyApplication.imgOptions);
                    mRecommendNameTv3.setText(bean.getData().get(0).getPlaceName());
                    mRecommendTypeTv3.setText("平台");
                    mRecommendRl3.setEnabled(true);
                } else {
                    mRecommendRl3.setVisibility(View.INVISIBLE);
                    mRecommendRl3.setEnabled(false);
                }


            }
        }

        // The content response has no status check; data is cast straight to a list of items and
        // split by entity type.
        if (requestTag.equals(homeContentModel.TAG)) {
            ArrayList<HomeContentBean> list = (ArrayList<HomeContentBean>) data;

            contentlist1.clear();
            contentlist2.clear();
            contentlist3.clear();
            for (HomeContentBean info : list) {
                if ("3".equals(info.getEntityType()) || "4".equals(info.getEntityType())) {
                    contentlist1.add(info);
                } else {
                    contentlist2.add(info);
                    contentlist3.add(info);
                }
            }
            // Matches the first window, indices 0 to 2, so the first change-button click starts at
            // index 3.
            contentIndex = 2;

            setContentInfo();
        }

        if (requestTag.equals(homeSquareModel.TAG)) {
            squarelist = (ArrayList<HomeSquareBean>) data;
            squareAdapter.setDataChange(squarelist);
        }

        if (requestTag.equals(homeBannerModel.TAG + "C")) {
            HomeBannerBean bean = (HomeBannerBean) data;
            if ("1".equals(bean.getStatus())) {
                specialList = bean.getData();
                specialGvAdapter.notifyDataChanged(specialList);
            }
        }

        if (requestTag.equals(homeLikeModel.TAG)) {
            EventListBean bean = (EventListBean) data;
            if ("1".equals(bean.getStatus())) {
                // Copies each item's available count into the field the list shows, before the
                // list is displayed.
                for (EventListBean.DataInfo info : bean.getData()) {
                    info.setActivityAbleCount(info.getAvailableCount());
                }
                likeList = bean.getData();
                setLikeList();

            }
        }
        if (requestTag.equals(homeBannerModel.TAG + "D")) {
            HomeBannerBean bean = (HomeBannerBean) data;
            // Cleared before the status check, so a response whose status is not "1" leaves
            // likeBanners empty.
            likeBanners.clear();
            if ("1".equals(bean.getStatus())) {
                for (HomeBannerBean.DataInfo info : bean.getData()) {
                    BannerEventBean.DataInfo.BannerInfo banner = new BannerEventBean.DataInfo.BannerInfo();
                    banner.setAdvertImgUrl(info.getAdvertImgUrl());
                    banner.setAdvertSort(info.getAdvertSort());
                    banner.setAdvertUrl(info.getAdvertUrl());
                    likeBanners.add(banner);
                }
                // Either the event list or the banner group can arrive second; each arrival pushes
                // the current pair, so the later one completes the display.
                setLikeList();
            }
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {

        // The same path handles every tag: it dismisses the inherited dialog and shows a
        // network-timeout toast only when that dialog exists; no view state is reset.
        if (dialog != null) {
            dialog.dismiss();
            ContentUtil.makeToast(activity, "网络超时，请刷新重试");
        }
    }

    @Override
    public void setData() {
        if (homeBannerModel == null) {
            homeBannerModel = new HomeBannerModel();
        }
        // The user id falls back to an empty string when none is stored, and every user-based
        // request is still sent.
        String uid = MyApplication.sharepref.getString("userid", "");
        String lat = "";
        String lon = "";
        // Four banner groups: A fills the module tiles and the top pager, B the special pager, C
        // the special gallery and D the banners in the event list.
        requestNetWorkData(homeBannerModel.post("2", "A"), homeBannerModel.TAG + "A");
        requestNetWorkData(homeBannerModel.post("2", "B"), homeBannerModel.TAG + "B");
        requestNetWorkData(homeBannerModel.post("2", "C"), homeBannerModel.TAG + "C");
        requestNetWorkData(homeBannerModel.post("2", "D"), homeBannerModel.TAG + "D");
        // Sends the three nearby requests only when a location in Shanghai is known; otherwise it
        // hides the card.
        setLocationGPSInfo();
        requestNetWorkData(homeContentModel.post(uid), homeContentModel.TAG);
        requestNetWorkData(homeSquareModel.post(uid, "0", "3"), homeSquareModel.TAG);

        setSquareScore();
        // Latitude and longitude go as strings and stay empty when no location is known yet.
        if (MyApplication.locationInfo != null) {
            lat = "" + MyApplication.locationInfo.getLatitude();
            lon = "" + MyApplication.locationInfo.getLongitude();
        }
        requestNetWorkData(homeLikeModel.post(uid, lat, lon), homeLikeModel.TAG);
    }

    /**
     * 设置位置信息
     */
    private void setLocationGPSInfo() {
        // The nearby card appears only when the located city is exactly "上海市"; any other city, or
        // no location, takes the else branch.
        if (MyApplication.locationInfo != null && "上海市".equals(MyApplication.locationInfo.getCity())) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            // "HH" gives the hour from 00 to 23 in the default time zone. Hours 6 to 12 get the
            // morning greeting and 13 to 17 the afternoon one. Any other hour, such as 18 or 3,
            // gets the evening one.
            int hour = Integer.parseInt(sdf.format(new Date()));
            if (hour <= 12 && hour >= 6) {
                mNearTimeTv.setText("上午好 ");
            } else if (hour > 12 && hour < 18) {
                mNearTimeTv.setText("下午好 ");
            } else {
                mNearTimeTv.setText("晚上好 ");
            }

            mNearRecommendLl.setVisibility(View.VISIBLE);
            if (MyApplication.islogin()) {

                mRecommendUsernameTv.setText("" + MyApplication.getUserinfo().getUserName());
            } else {
                mRecommendUsernameTv.setText("");
            }
            mRecommendAreaTv.setText("" + MyApplication.locationInfo.getDistrict());
            String uid = MyApplication.sharepref.getString("userid", "");
            double lat = MyApplication.locationInfo.getLatitude();
            double lon = MyApplication.locationInfo.getLongitude();

            // Offset 0, one item: the nearest event and venue.
            requestNetWorkData(nearEventModel.post("5", "" + lat, "" + lon, "0", "1"), nearEventModel.TAG);
            requestNetWorkData(nearSpaceModel.post("" + lat, "" + lon, "0", "1"), nearSpaceModel.TAG);
            // The place request is keyed by the area code rather than by coordinates.
            requestNetWorkData(nearPlaceModel.post("" + MyApplication.locationInfo.getAdCode()), nearPlaceModel.TAG);


        } else {
            // Starts location setup so that a later call, for example on the next visible hint,
            // can find a location; until then the card stays gone.
            MyApplication.initLocation();
            mNearRecommendLl.setVisibility(View.GONE);
        }
    }


    /**
     * banner 实现banner列表
     */
    public void setBanners() {

        // Sort values 2 to 7 go to the six module tiles in order; every other sort value goes to
        // the rotating top pager. For example, sort 3 loads mModularIv2 and binds its click.
        topBanners.clear();
        for (int i = 0; i < bannerInfo.size(); i++) {
            HomeBannerBean.DataInfo info = bannerInfo.get(i);
            String url = BitmapUtils.checkImgUrl(info.getAdvertImgUrl());
            // String.valueOf lets the switch compare the sort value as text, whatever type the
            // bean returns.
            switch (String.valueOf(info.getAdvertSort())) {
                case "2":
                    MyApplication.imageLoader.displayImage(url, mModularIv1, MyApplication.imgOptions);
                    setBannerClick(mModularIv1, info);
                    break;
                case "3":
                    MyApplication.imageLoader.displayImage(url, mModularIv2, MyApplication.imgOptions);
                    setBannerClick(mModularIv2, info);
                    break;
                case "4":
                    MyApplication.imageLoader.displayImage(url, mModularIv3, MyApplication.imgOptions);
                    setBannerClick(mModularIv3, info);
                    break;
                case "5":
                    MyApplication.imageLoader.displayImage(url, mModularIv4, MyApplication.imgOptions);
                    setBannerClick(mModularIv4, info);
                    break;
                case "6":
                    MyApplication.imageLoader.displayImage(url, mModularIv5, MyApplication.imgOptions);
                    setBannerClick(mModularIv5, info);
                    break;
                case "7":
                    MyApplication.imageLoader.displayImage(url, mModularIv6, MyApplication.imgOptions);
                    setBannerClick(mModularIv6, info);
                    break;
                default:
                    topBanners.add(info);
                    break;
            }
        }
        ViewGroup.LayoutParams lp = mBannerRl.getLayoutParams();
        // The width comes from the stored window width; when none is stored it is 0, and so is the
        // height.
        lp.width = MyApplication.sharepref.getInt("windowWidth", 0);
        lp.height = (int) (lp.width * BANNER_SIZE);
        mBannerRl.setLayoutParams(lp);

        vpAdapter = new HomeAdAdapter(activity, topBanners, this);
        mBannerVp.setAdapter(vpAdapter);
        // Starting at size * 100 keeps the pager far from page 0; with 4 banners it starts on page
        // 400, and 400 % 4 = 0 matches dot 0 set below.
        mBannerVp.setCurrentItem(topBanners.size() * 100);
        mBannerVp.getAdapter().notifyDataSetChanged();
        ContentUtil.makeLog("size", "" + topBanners.size());
        // At least one dot is created even when no banner goes to the pager.
        if (topBanners != null && topBanners.size() > 0) {
            dots = new ImageView[topBanners.size()];
        } else {
            dots = new ImageView[1];
        }
        setBannerDots(0);

        // The timer is created only once and only when more than one banner rotates; a later
        // refresh does not recreate or stop it.
        if (timer == null && topBanners.size() > 1) {
            timer = new Timer();
            TimerTask task2 = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs off the UI thread, so the page change is posted to the
                    // activity's UI thread. It is skipped while the fragment has no activity.
                    Activity a = getActivity();
                    if (a != null) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int current = mBannerVp.getCurrentItem();
                                mBannerVp.setCurrentItem(current + 1);
                            }
                        });
                    }
                }
            };
            // No initial delay, then every 5000 ms.
            timer.schedule(task2, 0, 5000);
        }
    }


    public void setBannerClick(View view, final HomeBannerBean.DataInfo bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is final so the listener keeps the banner it was built for, even after
                // later loads replace bannerInfo.
                JumpMethod.homeSpaceBannerJumping(bean, activity);
            }
        });
    }

    /**
     * Rebuilds every dot view on each call. Each dot is 7 x 5 dp with 1 dp side padding, and only
     * the dot at position uses the selected drawable.
     */
    public void setBannerDots(int position) {
        mDotLl.removeAllViews();
        for (int i = 0; i < dots.length; i++) {

            ImageView dotiv = new ImageView(getActivity());
            dotiv.setLayoutParams(new LinearLayout.LayoutParams(BitmapUtils.dip2px(activity, 7), BitmapUtils.dip2px(activity, 5)));
            dotiv.setPadding(BitmapUtils.dip2px(activity, 1), 0, BitmapUtils.dip2px(activity, 1), 0);
            dots[i] = dotiv;
            mDotLl.addView(dots[i]);
            if (i == position) {
                dotiv.setImageResource(R.drawable.shape_homebanner_dot_sel);
                dotiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                dotiv.setImageResource(R.drawable.shape_homebanner_dot);
                dotiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    public void setSpecialBanners() {

        // A new adapter is built on every "B" response rather than updating the old one.
        specialAdpater = new HomeSpecialAdapter(activity, specialBanners, this);
        mSpecialVp.setAdapter(specialAdpater);

        if (specialBanners != null && specialBanners.size() > 0) {
            // One dot per page of four banners, rounded up; 9 banners give 9 / 4 = 2 plus 1 for
            // the remainder, so 3 dots. An empty or null list still gets one dot.
            if (specialBanners.size() % 4 == 0) {
                specialDots = new ImageView[specialBanners.size() / 4];
            } else {
                specialDots = new ImageView[specialBanners.size() / 4 + 1];
            }
        } else {
            specialDots = new ImageView[1];
        }
        setSpecialBannerDots(0);
    }

    public void setSpecialBannerDots(int position) {
        mEventTypeLl.removeAllViews();
        for (int i = 0; i < specialDots.length; i++) {

            // Same rebuild as setBannerDots, with larger 10 x 6 dp dots and 2 dp padding.
            ImageView dotiv = new ImageView(getActivity());
            dotiv.setLayoutParams(new LinearLayout.LayoutParams(BitmapUtils.dip2px(activity, 10), BitmapUtils.dip2px(activity, 6)));
            dotiv.setPadding(BitmapUtils.dip2px(activity, 2), 0, BitmapUtils.dip2px(activity, 2), 0);
            specialDots[i] = dotiv;
            mEventTypeLl.addView(specialDots[i]);
            if (i == position) {
                dotiv.setImageResource(R.drawable.shape_homebanner_dot_sel);
                dotiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                dotiv.setImageResource(R.drawable.shape_homebanner_dot);
                dotiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    /**
     * 设置内容信息
     */
    public void setContentInfo() {

        // Visibility is only ever set to GONE in this method, and nothing in this class sets these
        // sections back to VISIBLE.
        contentGvAdapter.notifyDataChanged(contentlist1);
        contentAdapter.setDataChange(contentlist2);
        // Three or fewer items fit in one window, so the change button is hidden.
        if (contentlist2.size() <= 3) {
            mContentChangeRl.setVisibility(View.GONE);
        }
        if (contentlist1.size() == 0) {
            mContentRl.setVisibility(View.GONE);
        }
        if (contentlist2.size() == 0) {
            mContentListLl.setVisibility(View.GONE);
        }
        // The whole content block is hidden only when both lists are empty.
        if (contentlist1.size() == 0 && contentlist2.size() == 0) {
            mContentLl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置积分和用户名
     */
    public void setSquareScore() {

        // Shown only for a logged-in user; otherwise the whole name-and-score row is hidden.
        if (MyApplication.islogin()) {
            mSquareScoreLL.setVisibility(View.VISIBLE);
            mSquareUsernameTv.setText("" + MyApplication.getUserinfo().getUserName());
            mSquareScoreTv.setText(MyApplication.getUserinfo().getUserIntegral());
        } else {
            mSquareScoreLL.setVisibility(View.GONE);
        }


    }

    private void setLikeList() {
        // An empty event list is never pushed, so banners that arrive alone wait for the next
        // event list.
        if (likeList.size() > 0) {
            likeAdapter.setDataChange(likeList, likeBanners);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops future banner advances; the timer thread would otherwise keep firing after the
        // fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

}
