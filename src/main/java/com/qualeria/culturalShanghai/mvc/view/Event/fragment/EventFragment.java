/*
 * Drives the events tab of the home screen: a tag pager, an event list with a banner header and
 * six sort buttons, and a map of nearby events that can take the list's place. Views are bound
 * once the host activity exists, but listeners and the first request wait until the fragment first
 * becomes visible. Every network call goes through requestNetWorkData with a model TAG, and
 * loadDataSuccess routes each reply by that tag, so the tag reply leads on to banner and list
 * requests for the chosen tag id. The selected tag id, sort type, page number and map mode are
 * shared fields that the tab, sort, refresh and load-more handlers reset or advance before calling
 * requsetEventList.
 */
package com.qualeria.culturalShanghai.mvc.view.Event.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseFragment;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.BannerEventBean;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.entity.EventTagBean;
import com.qualeria.culturalShanghai.entity.EventTagSubBean;
import com.qualeria.culturalShanghai.mvc.model.Event.BannerEventModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventListModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventSubTagListModel;
import com.qualeria.culturalShanghai.mvc.model.Event.NearEventListModel;
import com.qualeria.culturalShanghai.mvc.model.Event.TagEventModel;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.SelectEventTagActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.EventSubTagGvAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.TagAdapter;
import com.qualeria.culturalShanghai.theThird.Map.Pot;
import com.qualeria.culturalShanghai.theThird.Map.Pots;
import com.qualeria.culturalShanghai.theThird.Map.map.LocationCallback;
import com.qualeria.culturalShanghai.theThird.Map.map.MapController;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

/**
 * Registered with the map controller as the marker-tap listener; the two location callbacks it
 * also implements are left empty.
 */
public class EventFragment extends BaseFragment implements AMap.OnMarkerClickListener, LocationCallback {

    View mView;
    public HomeActivity activity;
    ListView listView;

    ArrayList<EventTagBean.DataInfo> allTags;
    BannerEventBean.DataInfo bannerInfo;
    public ArrayList<EventTagSubBean.DataInfo> sublist;
    private EventSubTagGvAdapter subtagAdapter;

    View headView;
    ImageView headIv1,headIv2,headIv3;
    LinearLayout headll1,headll2;
    RelativeLayout lineRl1;
    CustomRippleView tagRv1, tagRv2, tagRv3, tagRv4,tagRv5,tagRv6;
    private RelativeLayout mainRl;
    private CustomSwipeLoadLayout swipeList;
    private EventListAdapter eventListAdapter;

    private TagEventModel tagModel;
    private BannerEventModel bannerModel;
    private EventListModel eventListModel;
    public EventDetailModel eventDetailModel;
    public EventSubTagListModel eventSubTagModel;
    private NearEventListModel nearEventListModel;

    /**
     * Holds the rows shown by the list adapter; page 0 replaces the reference with the reply's
     * list, and later pages are appended to it.
     */
    private ArrayList<EventListBean.DataInfo> eventList = new ArrayList<>(); // 列表
    /**
     * Last nearby reply, indexed in step with mDotList, so a marker index also picks the event
     * shown in the map card.
     */
    private ArrayList<EventListBean.DataInfo> nearList = new ArrayList<>();


    private ViewPager tagVp;
    private TabLayout tabLayout;
    /**
     * selTag is the tab position; selTagId is the id sent in every request and stays empty until a
     * tab name is matched to a tag.
     */
    public int selTag = 0; // 默认第一个标签
    public String selTagId = "";
    private ImageView selTagIv;
    /**
     * Sort type 0 to 5; it picks both the highlighted sort button and the request branch in
     * requsetEventList.
     */
    public int selsortType = 0;
    ArrayList<String> tagList = new ArrayList<>();
    private TagAdapter tagAdapter;

    ArrayList<BannerEventBean.DataInfo.BannerInfo> bannerlist =new ArrayList<>();

    /**
     * Zero-based page; requests send currentPage*pageSize as the offset, so page 2 asks for rows
     * from 40.
     */
    private int currentPage = 0;
    private int pageSize = 20;

    private RelativeLayout map_rl; // 地图
    public boolean isShowMap = false;
    private AMap aMap;
    private MapView mapView;
    private RelativeLayout mItem; // 地图上活动的dialog
    private TextView mItemTitle, mItemAddress, mItemData,mItemDistance;
    private SupportMapFragment mSupportMapFragment;
    private MarkerOptions markerOption;
    private MapController mController;
    private TextView tv_map_location;
    private double lat, lon;
    private LatLng latlng;

    /**
     * One Pot per nearby event in nearList order; mCurrentIndex is the focused marker, with -1
     * meaning none.
     */
    private ArrayList<Pot> mDotList;
    private int mCurrentIndex;

    private int winWidth;
    /**
     * Set the first time the fragment is shown, so the delayed first load runs only once.
     */
    public boolean hasload = false;

    /**
     * Scroll state for the toolbar: the last first-visible row, whether a touch or fling is under
     * way, whether the toolbar is shown, and the last scroll direction.
     */
    public int lastVisibleItemPosition;
    boolean scrollFlag = false;
    public boolean isshow = true;
    public boolean isUp = true;
    ValueAnimator va;

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_event_list, null);
        mapView = (MapView) mView.findViewById(R.id.activity_map);
        // The MapView must get onCreate with the saved state before use; onResume, onPause and
        // onDestroy below forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setViews needs the host activity, so it runs here rather than in onCreateView.
        setViews();
    }

    private void setViews() {

        // The cast ties this fragment to HomeActivity, whose toolbar, title, search and back
        // buttons the handlers below drive.
        activity = (HomeActivity) getActivity();
        mainRl = (RelativeLayout) mView.findViewById(R.id.main_rl);
        swipeList = (CustomSwipeLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) mView.findViewById(R.id.swipe_target);

        tabLayout = (TabLayout) mView.findViewById(R.id.tabs);
        selTagIv = (ImageView) mView.findViewById(R.id.select_tag_iv);
        headView = LayoutInflater.from(activity).inflate(R.layout.header_event_list, null);
        // The header is added before setAdapter, which older ListView versions require; it also
        // takes list position 0, shifting every row by one.
        listView.addHeaderView(headView);
        headIv1 = (ImageView) headView.findViewById(R.id.head_iv1);
        headIv2 = (ImageView) headView.findViewById(R.id.head_iv2);
        headIv3 = (ImageView) headView.findViewById(R.id.head_iv3);

        headll1 = (LinearLayout) headView.findViewById(R.id.head_ll1);
        headll2 = (LinearLayout) headView.findViewById(R.id.head_ll2);

        lineRl1 = (RelativeLayout) headView.findViewById(R.id.line1);

        tagRv1 = (CustomRippleView) headView.findViewById(R.id.tag_rv1);
        tagRv2 = (CustomRippleView) headView.findViewById(R.id.tag_rv2);
        tagRv3 = (CustomRippleView) headView.findViewById(R.id.tag_rv3);
        tagRv4 = (CustomRippleView) headView.findViewById(R.id.tag_rv4);
        tagRv5 = (CustomRippleView) headView.findViewById(R.id.tag_rv5);
        tagRv6 = (CustomRippleView) headView.findViewById(R.id.tag_rv6);

        map_rl = (RelativeLayout) mView.findViewById(R.id.map);
        tv_map_location = (TextView) mView.findViewById(R.id.map_location);
        tv_map_location.setVisibility(View.VISIBLE);
        mItem = (RelativeLayout) mView.findViewById(R.id.dialog_activity_map);
        mItemTitle = (TextView) mView.findViewById(R.id.dialog_activity_map_title);
        mItemAddress = (TextView) mView.findViewById(R.id.dialog_activity_map_address);
        mItemData = (TextView) mView.findViewById(R.id.dialog_activity_map_data);
        mItemDistance = (TextView) mView.findViewById(R.id.mItemDistance);
        // Builds the map controller only if a location fix exists; otherwise mController stays
        // null until addActivityMakrt tries again.
        initMap();
        // Row height for the six sort buttons: the saved width (default 1080) minus seven 5dp
        // gaps, shared by six. At 3x density that is (1080 - 105) / 6 = 162 px.
        winWidth = MyApplication.sharepref.getInt("windowWidth", 1080);
        ViewGroup.LayoutParams lp = headll2.getLayoutParams();
        lp.height = (winWidth - BitmapUtils.dip2px(activity, 5) * 7) / 6;
        headll2.setLayoutParams(lp);

        // The adapter starts on the empty eventList; replies later hand it new lists through
        // setDataChange.
        eventListAdapter = new EventListAdapter(activity, eventList, null, this);
        listView.setAdapter(eventListAdapter);

        // The pager is built in code and not placed in this layout; it exists so TabLayout gets
        // its tabs from TagAdapter and so tab changes fire onPageSelected.
        tagVp = new ViewPager(getActivity());
        tagAdapter = new TagAdapter(getActivity().getSupportFragmentManager(), tagList, getActivity());
        tagVp.setAdapter(tagAdapter);
        tabLayout.setupWithViewPager(tagVp);

        // Model Init
        tagModel = new TagEventModel();
        // Models are built once here; tagModel is built again in each setData call.
        bannerModel = new BannerEventModel();
        eventListModel = new EventListModel();
        eventSubTagModel = new EventSubTagListModel();
        eventDetailModel = new EventDetailModel();
        nearEventListModel = new NearEventListModel();

    }


    /**
     * Runs on every visible hint. Each call uses a setter, so handlers are replaced, not stacked,
     * and the host activity's search and back buttons are pointed at this fragment again.
     */
    private void setListeners(){
        activity.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //更进详尽的搜索 去搜索列表界面
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from", "activity");
                activity.startActivityHasAnim(intent);
            }
        });


        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the first page, allows paging again, stops the
                // spinner at once and reloads with the current sort.
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                swipeList.setRefreshing(false);
                requsetEventList(selsortType);
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a failed reply in loadDataSuccess or
                // loadDataError steps it back so the next pull asks for the same page.
                currentPage = currentPage + 1;
                swipeList.setLoadingMore(false);
                requsetEventList(selsortType);
            }
        });

        tagVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A new tab resets the tag id, sort type and page, empties the adapter and
                // highlights the first sort button before loading.
                selTagId = "";
                selTag = position;
                selsortType = 0;
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                swipeList.setRefreshEnabled(true);
                eventListAdapter.setDataChange(null,null);
                setsortTypeColor();
                String selStr = tagList.get(position);
                // The tab only knows a name, so the id is found by name; with duplicate names the
                // last match wins, and with none selTagId stays empty.
                for (EventTagBean.DataInfo bean : allTags) {
                    if(selStr.equals(bean.getTagName())) selTagId = bean.getTagId();
                }
                // Banner and list for the new tag are both requested; their replies arrive
                // separately in loadDataSuccess.
                requestNetWorkData(bannerModel.post(selTagId,"0","20"), bannerModel.TAG);
                requsetEventList(selsortType);

                // In map mode the nearby markers are reloaded for the new tag from the current
                // location; in list mode the list is only nudged.
                if(isShowMap){
                    String uid = MyApplication.sharepref.getString("userid", "");
                    requestNetWorkData(nearEventListModel.post(uid, selTagId, "" + MyApplication.locationInfo.getLatitude(), "" + MyApplication.locationInfo.getLongitude(), "", "1", "", "0", "20"), nearEventListModel.TAG);
                }else{
                    listView.smoothScrollByOffset(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each banner image passes its slot, 0, 1 or 2, to bannerClick; taps do nothing until a
        // banner reply has set bannerInfo.
        headIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bannerInfo!=null) bannerClick(bannerInfo,0);
            }
        });
        headIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bannerInfo!=null) bannerClick(bannerInfo,1);
            }
        });
        headIv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bannerInfo!=null) bannerClick(bannerInfo,2);
            }
        });

        // The activity's back button switches between list and map modes.
        activity.backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Leaving the map only swaps visibility and the title; the markers stay for the
                // next visit.
                if(isShowMap){
                    // 返回列表界面
                    activity.titleTv.setTextWithAnim("文化活动");
                    activity.backIv.setImageResource(R.mipmap.icon_maptop);
                    map_rl.setVisibility(View.GONE);
                    swipeList.setVisibility(View.VISIBLE);
                    isShowMap = false;
                }else{
                    // Without a fix the application is asked to start locating and the list stays
                    // up; the user must tap again later.
                    if(MyApplication.locationInfo==null){
                        ContentUtil.makeToast(activity,"定位失败，请稍候重试");
                        MyApplication.initLocation();
                    }else if(!MyUtil.isNotEmpty(selTagId)){
                        ContentUtil.makeToast(activity,"标签错误，请尝试其他标签");
                    }else{
                        // Entering the map swaps the views, sets the title and icon, and asks for
                        // nearby events of the current tag around the current fix.
                        activity.titleTv.setTextWithAnim("附近");
                        activity.backIv.setImageResource(R.mipmap.icon_list);
                        map_rl.setVisibility(View.VISIBLE);
                        swipeList.setVisibility(View.GONE);
                        isShowMap = true;
                        String uid = MyApplication.sharepref.getString("userid", "");
                        requestNetWorkData(nearEventListModel.post(uid, selTagId, "" + MyApplication.locationInfo.getLatitude(), "" + MyApplication.locationInfo.getLongitude(),"", "1", "", "0", "20"), nearEventListModel.TAG);
                    }
                }

            }
        });
        // The tag picker opens only once tags have loaded, and receives the full tag list.
        selTagIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allTags!=null && allTags.size()>0){
                    Intent intent = new Intent(activity, SelectEventTagActivity.class);
                    intent.putExtra("list", allTags);
                    activity.startActivityHasAnim2(intent);
                }
            }
        });

        // Hides the toolbar while scrolling down and shows it when scrolling up or when the list
        // comes to rest at the top.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // When scrolling stops with the first row visible, the toolbar is forced
                        // back into view.
                        scrollFlag = false;
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            //最后一个item
                        }
                        if (listView.getFirstVisiblePosition() == 0){
                            isUp = true;
                            startToolbarAnim();
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction is only read during a touch or fling, by comparing the first visible
                // row with the last recorded one; an unchanged row returns early and keeps the old
                // record.
                if(scrollFlag) {
                    /*** 判断滚动方向 ***/
                    if (firstVisibleItem < lastVisibleItemPosition) {
                        //上滑
                        isUp = true;
                        startToolbarAnim();
                    } else if (firstVisibleItem > lastVisibleItemPosition) {
                        //下滑
                        isUp = false;
                        startToolbarAnim();
                    } else {
                        return;
                    }
                    // Recorded only after a direction change, so the next onScroll compares
                    // against this row.
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });

        // The six buttons map to sort types 0 to 5, the same numbers setsortTypeColor and
        // requsetEventList switch on.
        setTagListeners(tagRv1,0);
        setTagListeners(tagRv2,1);
        setTagListeners(tagRv3,2);
        setTagListeners(tagRv4,3);
        setTagListeners(tagRv5,4);
        setTagListeners(tagRv6,5);

    }
    /**
     * A sort tap keeps the current tag, goes back to page 0, allows paging, highlights the button
     * and reloads.
     */
    public void setTagListeners(CustomRippleView rv, final int index) {
        rv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                selsortType = index;
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                setsortTypeColor();

                requsetEventList(selsortType);
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the fragment is shown, listeners and data load are posted 100 ms later on
        // the calling thread's Handler; later showings only rebind listeners.
        if(isVisibleToUser&&!hasload){
            hasload = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setListeners();
                    setData();
                }
            }, 100);
        }else if(isVisibleToUser&&hasload){
            setListeners();
        }
    }

    @Override
    public void showProgress(String requestTag) {
        // Sub-tag requests run without the loading dialog; other tags use the base behaviour.
        if(!requestTag.equals(eventSubTagModel.TAG)) super.showProgress(requestTag);
    }

    @Override
    public void setData() {
        // Asks for the tag list for the stored user id, empty when absent; the reply goes to
        // setTag.
        String uid = MyApplication.sharepref.getString("userid", "");
        tagModel = new TagEventModel();
        requestNetWorkData(tagModel.post(uid), tagModel.TAG);
        setsortTypeColor();
        // The tag picker button is shown only to logged-in users.
        if(MyApplication.islogin()){
            selTagIv.setVisibility(View.VISIBLE);
        }else{
            selTagIv.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Each branch below checks the tag on its own, so a reply whose tag matches none of them
        // is ignored.
        if(requestTag.equals(tagModel.TAG)){ // 标签
            EventTagBean bean = (EventTagBean) data;
            // The tag reply counts as good only with status "0"; any other leaves the tabs
            // unchanged.
            if ("0".equals(bean.getStatus())) {
                setTag(bean.getData());
            }
        }
        if (requestTag.equals(bannerModel.TAG)){ // banner
            BannerEventBean bean = (BannerEventBean) data;
            // The banner reply counts as good with status "1"; only its first entry is used, and
            // its data list is also handed to the list adapter.
            if ("1".equals(bean.getStatus())) {
                if(bean.getData()!=null && bean.getData().size()>0){
                    bannerInfo = bean.getData().get(0);
                    bannerlist =bean.getData().get(0).getDataList();
                    eventListAdapter.setDataChange(eventList,bannerlist);
                }else{
                    // An empty banner reply clears the clickable banner and the adapter's banner
                    // rows.
                    bannerInfo = null;
                    bannerlist =null;
                    eventListAdapter.setDataChange(eventList,bannerlist);
                }
                setBanner(bean.getData());

            }
        }
        if (requestTag.equals(eventListModel.TAG)) { // 列表
            EventListBean bean = (EventListBean) data;
            if ("0".equals(bean.getStatus())) {
                // A page shorter than pageSize ends paging, e.g. 13 rows against 20.
                if(bean.getData().size()<pageSize) swipeList.setLoadMoreEnabled(false);
                if(currentPage==0){
                    // The first page replaces eventList with the reply's own list, so later pages
                    // are appended into that list.
                    eventList = bean.getData();
                    eventListAdapter.setDataChange(eventList,bannerlist);
                }else{
                    // An empty later page ends paging and tells the user there is nothing more.
                    if(bean.getData().size()==0){
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(activity,"没有更多了");
                        return; }
                    eventList.addAll(bean.getData());
                    eventListAdapter.setDataChange(eventList,bannerlist);
                    // Scrolls to currentPage*pageSize+1, e.g. 21 for the second page, the +1
                    // counting the header view.
                    listView.smoothScrollToPosition(currentPage*pageSize+1); // 加载时跳转最后一个
                }
            } else {
                // A bad status on a later page steps the page back so the next pull asks for it
                // again.
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(activity, "加载失败");
            }
        }
        if (requestTag.equals(eventSubTagModel.TAG)) { // 二级标签
            EventTagSubBean bean = (EventTagSubBean) data;
            // The sub-tag grid lives in the list adapter; it is hidden first and shown only for a
            // non-empty reply with status "200".
            eventListAdapter.gvRl.setVisibility(View.GONE);
            sublist = new ArrayList<>(); //防止为空时出现上次的遗留数据
            if ("200".equals(bean.getStatus()) && bean.getData()!=null && bean.getData().size()>0){
                sublist = bean.getData();
                subtagAdapter = new EventSubTagGvAdapter(activity,sublist);
                eventListAdapter.gvRl.setVisibility(View.VISIBLE);
                eventListAdapter.gv.setAdapter(subtagAdapter);
            }
        }

        // A detail reply opens the detail screen, with a shared-element transition when the
        // adapter has recorded a tapped image.
        if (requestTag.equals(eventDetailModel.TAG)) {
            EventDetailBean bean = (EventDetailBean) data;
            Intent intent = new Intent(activity, EventDetailActivity.class);
            // The map card clears eventListAdapter.iv before its detail request, so details opened
            // from the map take the plain branch.
            if (eventListAdapter.iv!=null){
                ActivityOptionsCompat animOptions =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, eventListAdapter.iv, "eventlist");
                Bitmap bm;
                // The cast assumes the tapped image holds a BitmapDrawable; the bitmap is stored
                // on staticBean for the next screen.
                bm = ((BitmapDrawable)eventListAdapter.iv.getDrawable()).getBitmap();
                MyApplication.staticBean.AnimationBitMap = bm;
                intent.putExtra("bean",bean);
                // 开始预览组件的变换动画效果
                activity.startActivity(intent,animOptions.toBundle());
            }else{
                // 没有变换效果
                intent.putExtra("bean",bean);
                activity.startActivityHasAnim(intent);
            }


        }
        // The nearby reply counts as good with status "1"; it replaces nearList and rebuilds every
        // marker point from it.
        if(requestTag.equals(nearEventListModel.TAG)){ // 附近
            EventListBean bean = (EventListBean) data;
            if("1".equals(bean.getStatus())){

                nearList = bean.getData();
                mDotList =new ArrayList<>();
                for(EventListBean.DataInfo info:nearList){
                    // Coordinates come as strings; Double.parseDouble throws on a null or
                    // non-numeric value.
                    double lat = Double.parseDouble(info.getActivityLat());
                    double lng = Double.parseDouble(info.getActivityLon());
                    Pot pot = new Pot(lat, lng, info.getActivityName(),info.getActivityAddress());
                    mDotList.add(pot);
                }
                if (mDotList.size()>0){
                    // Index -1 draws all markers with none focused and no card, until a marker is
                    // tapped.
                    mCurrentIndex = -1;
                    addActivityMakrt(mCurrentIndex);
                }else{
                    // An empty reply clears any markers from an earlier tag, if a controller
                    // exists.
                    ContentUtil.makeToast(activity,"附近暂无活动");
                    if(mController!=null) mController.clearMarkers(true);
                }
            }

        }

    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // A sub-tag failure quietly hides the sub-tag grid and cancels the loading dialog; any
        // other failure says so and closes the dialog, as every screen does.
        if (requestTag.equals(eventSubTagModel.TAG)){
            eventListAdapter.gvRl.setVisibility(View.GONE);
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        } else {
            // A failed list request on a later page steps the page back, as the bad-status branch
            // of loadDataSuccess does.
            if (requestTag.equals(eventListModel.TAG) && currentPage > 0) currentPage--;
            super.loadDataError(e, requestTag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The flag is set outside this class; when raised, the tag list is reloaded once on return
        // and the flag is cleared.
        if (MyApplication.staticBean.isNeedUpdata_fixtag) {
            MyApplication.staticBean.isNeedUpdata_fixtag = false;
            setData();
        }
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Keeps all tags for id lookups and the picker, but builds the tab names from them.
     */
    public void setTag(ArrayList<EventTagBean.DataInfo> tags) {
        allTags = tags;
        tagList.clear();
        // Logged-in users see only tags with status "1"; guests see every tag.
        for (EventTagBean.DataInfo info : tags) {
            if (MyApplication.islogin()){
                if ("1".equals(info.getStatus()))  tagList.add(info.getTagName());
            }else{
                tagList.add(info.getTagName());
            }
        }
        // A logged-in user with no status "1" tag gets every tag instead, so the tab row is not
        // empty.
        if(MyApplication.islogin() && tagList.size()==0){
            for (EventTagBean.DataInfo info : tags)tagList.add(info.getTagName());
        }
        // The id is that of the first tab shown (for a logged-in user, his first chosen tag).
        String id = null;
        for (EventTagBean.DataInfo info : tags) {
            if (id == null && tagList.size() > 0 && tagList.get(0).equals(info.getTagName())) id = info.getTagId();
        }
        tagAdapter.setDataChanged(tagList);
        selTag = 0;
        // Banner and list requests go out only when there is a tab and its id was found.
        if (tabLayout.getTabCount()!=0) {
            tabLayout.getTabAt(0).select();
            if (id!=null) {
                selTagId = id;
                requestNetWorkData(bannerModel.post(selTagId,"0","20"), bannerModel.TAG);
                requsetEventList(0);
            }
        }

    }

    public void setBanner(ArrayList<BannerEventBean.DataInfo> banners) {
        // All three images are hidden and reset to the default before loading, so a banner lacking
        // an image leaves no stale picture.
        headIv1.setVisibility(View.GONE);
        headIv2.setVisibility(View.GONE);
        headIv3.setVisibility(View.GONE);
        lineRl1.setVisibility(View.GONE);
        headIv1.setImageResource(R.mipmap.app_default_image);
        headIv2.setImageResource(R.mipmap.app_default_image);
        headIv3.setImageResource(R.mipmap.app_default_image);

        // Only the first banner entry is used. The first image is sized 750x250, the other two
        // 748x310, and the divider shows if either of the last two has a URL.
        if(banners!=null && banners.size()>0){
            if(MyUtil.isNotEmpty(banners.get(0).getAdvBannerFImgUrl())){
                headIv1.setVisibility(View.VISIBLE);
                String url = BitmapUtils.checkImgSizeUrl(banners.get(0).getAdvBannerFImgUrl(), 750, 250);
                MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(url),headIv1,MyApplication.imgOptions);
            }
            if(MyUtil.isNotEmpty(banners.get(0).getAdvBannerSImgUrl())){
                headIv2.setVisibility(View.VISIBLE);lineRl1.setVisibility(View.VISIBLE);
                String url = BitmapUtils.checkImgSizeUrl(banners.get(0).getAdvBannerSImgUrl(), 748, 310);
                MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(url),headIv2,MyApplication.imgOptions);
            }
            if(MyUtil.isNotEmpty(banners.get(0).getAdvBannerLImgUrl())){
                headIv3.setVisibility(View.VISIBLE);lineRl1.setVisibility(View.VISIBLE);
                String url = BitmapUtils.checkImgSizeUrl(banners.get(0).getAdvBannerLImgUrl(), 748, 310);
                MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(url),headIv3,MyApplication.imgOptions);
            }
        }
    }


    /**
     * Every button is reset to the plain background before one is highlighted; a sort type outside
     * 0 to 5 leaves none highlighted.
     */
    public void setsortTypeColor(){

        tagRv1.setBackgroundResource(R.drawable.corner_system_4dp_bt);
        tagRv2.setBackgroundResource(R.drawable.corner_system_4dp_bt);
        tagRv3.setBackgroundResource(R.drawable.corner_system_4dp_bt);
        tagRv4.setBackgroundResource(R.drawable.corner_system_4dp_bt);
        tagRv5.setBackgroundResource(R.drawable.corner_system_4dp_bt);
        tagRv6.setBackgroundResource(R.drawable.corner_system_4dp_bt);
        // Case numbers match the index given to each button in setListeners.
        switch (selsortType) {
            case 0:
                tagRv1.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);
                break;
            case 1:
                tagRv2.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);
                break;
            case 2:
                tagRv3.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);
                break;
            case 3:
                tagRv4.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);
                break;
            case 4:
                tagRv5.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);
                break;
            case 5:
                tagRv6.setBackgroundResource(R.drawable.corner_systemlight_4dp_bt);
                break;
        }
    }

    /**
     * Each sort type sends the current tag id, offset currentPage*pageSize and pageSize, with its
     * own fixed arguments; a type outside 0 to 5 sends nothing.
     */
    public void requsetEventList(int type){
        switch (type) {
            case 0:
                requestNetWorkData(eventListModel.post(selTagId, "", "", "1","", "",currentPage*pageSize+"", pageSize+"", "", ""), eventListModel.TAG);
                break;
            case 1:
                // Sort type 1 needs coordinates: the live fix if present, else the saved lastLat
                // and lastLon.
                if(MyApplication.locationInfo!=null){
                    requestNetWorkData(eventListModel.post(selTagId,"","","5", MyApplication.locationInfo.getLatitude()+"", MyApplication.locationInfo.getLongitude()+"",currentPage*pageSize+"", pageSize+"","",""), eventListModel.TAG);
                }else{
                    // Location is restarted here, but this request still uses the saved
                    // coordinates, since a new fix is not waited for.
                    MyApplication.initLocation();
                    String lat = MyApplication.sharepref.getString("lastLat", "");
                    String lon = MyApplication.sharepref.getString("lastLon", "");
                    if(MyUtil.isNotEmpty(lat)&&MyUtil.isNotEmpty(lon))requestNetWorkData(eventListModel.post(selTagId,"","","5", lat ,lon ,currentPage*pageSize+"", pageSize+"","",""), eventListModel.TAG);
                    else{
                        // With no coordinates at all no request is sent; the toast appears only
                        // when checkPermissions returns false, otherwise nothing is shown.
                        if(!activity.checkPermissions("android.permission.ACCESS_FINE_LOCATION")){
                            ContentUtil.makeToast(activity,  "定位失败，请稍候重试");
                        }
                    }
                }
                break;
            case 2:
                requestNetWorkData(eventListModel.post(selTagId, "", "", "2","", "", currentPage*pageSize+"", pageSize+"", "", ""), eventListModel.TAG);
                break;
            case 3:
                requestNetWorkData(eventListModel.post(selTagId, "1", "", "1","", "", currentPage*pageSize+"", pageSize+"", "", ""), eventListModel.TAG);
                break;
            case 4:
                requestNetWorkData(eventListModel.post(selTagId, "", "2", "1","", "", currentPage*pageSize+"", pageSize+"", "", ""), eventListModel.TAG);
                break;
            case 5:
                requestNetWorkData(eventListModel.post(selTagId, "", "", "3","", "", currentPage*pageSize+"", pageSize+"", "", ""), eventListModel.TAG);
                break;
        }
    }

    /**
     * Animates the toolbar height from its current value to 0 or to 60dp, padding the main layout
     * by the same amount so content follows.
     */
    public void  startToolbarAnim(){
        int curheight = activity.toolbar.getHeight();
        AnimatorSet set = new AnimatorSet();
        // isshow makes repeated calls in the same direction return at once, so each scroll event
        // does not restart the animation.
        if(!isUp){
            if(!isshow) return;
            va = ValueAnimator.ofInt(curheight,0);
            isshow = false;
        }else{
            if(isshow) return;
            va = ValueAnimator.ofInt(curheight, BitmapUtils.dip2px(MyApplication.getContext(),60));
            isshow = true;
        }
        // Each frame writes the animated height into the toolbar's layout params and the top
        // padding of mainRl.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                activity.toolbar.getLayoutParams().height = h;
                activity.toolbar.invalidate();
                mainRl.setPadding(0,h,0,0);
                mainRl.invalidate();
            }
        });
        // The curve accelerates with factor 2 over 200 ms.
        va.setInterpolator(new AccelerateInterpolator(2));
        va.setDuration(200);
        va.start();
    }

    /**
     * Slots 0, 1 and 2 read the F, S and L fields of the banner entry.
     */
    public void bannerClick(BannerEventBean.DataInfo info, int index) {
        String uid = MyApplication.sharepref.getString("userid", "");
        String linkType = null;
        String islink = null;
        String url = null;
        switch (index) {
            case 0:
                linkType = info.getAdvBannerFLinkType();
                islink = info.getAdvBannerFIsLink();
                url = info.getAdvBannerFUrl();
                break;
            case 1:
                linkType = info.getAdvBannerSLinkType();
                islink = info.getAdvBannerSIsLink();
                url = info.getAdvBannerSUrl();
                break;
            case 2:
                linkType = info.getAdvBannerLLinkType();
                islink = info.getAdvBannerLIsLink();
                url = info.getAdvBannerLUrl();
                break;
        }
        // An islink of "1" opens the URL in the web view and skips the link-type jumps.
        if ("1".equals(islink)) {
            Intent intent = new Intent(activity, NativeWebViewActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
            return;
        }
        // Otherwise the link type picks a jump and the URL field carries its argument; an unknown
        // link type does nothing.
        if ("0".equals(linkType)) { // 活动列表 =>tagids
            JumpMethod.jumpEventList(activity, url);
        }else if ("1".equals(linkType)) { // 活动详情 => activityid
            JumpMethod.jumpEventDetail(activity,url);
        }else if ("2".equals(linkType)) {// 场馆列表 => tagid
            JumpMethod.jumpSpaceList(activity,url);
        }else if ("3".equals(linkType)) {// 场馆详情 => spaceid
            JumpMethod.jumpSpaceDetail(activity, url);
        }else if ("4".equals(linkType)) {// 演出日历 => 无
            JumpMethod.jumpCalendar(activity);
        }else if ("5".equals(linkType)) {// 筛选活动列表 => 筛选json参数
            JumpMethod.jumpFilterEventList(activity,url,"文化活动");
        }

    }

    // 地图业务
    private void initMap() {
        // With no fix nothing is built, and mController stays null.
        if(MyApplication.locationInfo!=null){
            lat = MyApplication.locationInfo.getLatitude();
            lon = MyApplication.locationInfo.getLongitude();
            //地图控制中心
            mController = new MapController();
            mController.mMap = mapView.getMap();
            mController.init();
            mController.setOnMarkClickListener(this); //设置覆盖物触发事件回调者

            // Starts at zoom 18; the camera moves again only for a single marker.
            mController.mMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        }
    }

    /**
     * Redraws every nearby marker and, if index matches a point, adds a focus marker and fills the
     * card for that event.
     */
    public void addActivityMakrt(int index) {
        // Retries controller setup in case a fix arrived after setViews.
        if (mController==null) initMap();
        // Old markers are removed first so a new reply or tap does not stack duplicates.
        mController.clearMarkers(false);
        int size = mDotList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mController.addMarkersToMap(mDotList.get(i).getLatlng());
            }
            // Only the point at index gets the focus marker; -1 matches none and shows no card.
            for (int i = 0; i < size; i++) {
                if (index == i){
                    mController.addFocuseMarkersToMap(mDotList.get(i).getLatlng());
                    addMyActivity(index);
                }
            }
        }
        if (mDotList.size() == 1) mController.moveTo(mDotList.get(0).getLatlng()); // 当Marker只有一个时，移动图标居中

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tapped marker is matched back to its point by position; -1 means no match and the
        // tap is ignored.
        int index = Pots.findPotIndex(mDotList, marker.getPosition()); // 判断点击的是哪个覆盖物
        if (index != -1) {
            mCurrentIndex = index;
            addActivityMakrt(mCurrentIndex);
        }
        // Returning true tells the map the tap is handled.
        return true;
    }

    private void addMyActivity(final int index) {
        // The card reads the event at the same index in nearList, which mDotList was built from in
        // order.
        final EventListBean.DataInfo eif = nearList.get(index);
        mItem.setVisibility(View.VISIBLE);
        mItemTitle.setText(eif.getActivityName());

        // The venue name is preferred; the street address is shown when it is null or empty.
        if(eif.getActivityLocationName() != null && ! eif.getActivityLocationName().equals("")){
            mItemAddress.setText(eif.getActivityLocationName());
        }else{
            mItemAddress.setText(eif.getActivityAddress());

        }

        if(eif.getActivityStartTime()!=null && eif.getActivityEndTime()!=null){
            String start_time=eif.getActivityStartTime().replaceAll("-", ".");
            // Takes characters 5 to 9 after the dashes become dots, so a yyyy-MM-dd value shows as
            // MM.dd; a string under 10 characters throws.
            start_time =start_time.substring(5, 10);
            String end_time=eif.getActivityEndTime().replaceAll("-", ".");
            end_time =end_time.substring(5, 10);
            mItemData.setText(start_time+"-"+end_time);
        }else if(eif.getActivityStartTime()!=null){
            // With only a start time the card shows that single date.
            String start_time=eif.getActivityStartTime().replaceAll("-", ".");
            start_time =start_time.substring(5, 10);
            mItemData.setText(start_time);

        }else{
            mItemData.setText("");
        }
        // The distance comes in kilometres: "2.37" shows "2.37KM", "0.45" shows "450M". A value of
        // exactly 1 falls to the metre branch and shows "1000M".
        Float distance = Float.valueOf(eif.getDistance());

        // Float.valueOf throws on a null or non-numeric distance.
        if (distance>1){
            mItemDistance.setText(distance+"KM");
        }else{
            mItemDistance.setText(Math.round(distance*1000)+"M");
        }

        // A card tap asks for the event's details; the reply opens the detail screen in
        // loadDataSuccess.
        mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = MyApplication.sharepref.getString("userid", "");
                String aid = eif.getActivityId();
                // Clearing the adapter's image sends this detail through the plain,
                // non-shared-element branch.
                eventListAdapter.iv = null;
                requestNetWorkData(eventDetailModel.post(aid, uid), eventDetailModel.TAG);


            }
        });
    }

    /**
     * Location results are not used here; the fix is read from MyApplication.locationInfo instead.
     */
    @Override
    public void onLcationed(AMapLocation location) {
    }

    /**
     * Location errors are not handled here.
     */
    @Override
    public void onError(AMapLocation location) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 无定位时地图控制器未创建
        if (mController != null) {
            // The controller exists only if a fix was available when the map was set up.
            mController.destroy();
        }
        // References are dropped so the destroyed map objects are not reused.
        mController = null;
        mSupportMapFragment = null;
        // Forwards the last lifecycle call the MapView needs, matching onCreate in onCreateView.
        if (mapView != null) {
            mapView.onDestroy();
        }


    }


}
